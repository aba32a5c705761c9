package engine.ui;

/**
 * A move over time: points[axis] holds the four control points of a cubic Bezier curve for that
 * axis (0 is x, 1 is y), run over the duration once the delay has passed.
 */
public final class Animation {

    private final int[][] points;
    private final int duration;
    private int delay;
    private long startTime;
    // permille of the duration done
    private int done;

    public Animation(int[][] points, int duration) {
        this.points = points;
        this.duration = duration;
    }

    public void setDelay(int ms) {
        delay = ms;
    }

    public void start() {
        startTime = System.currentTimeMillis() + delay;
        done = 0;
    }

    public void update() {
        long t = System.currentTimeMillis() - startTime;
        done = t <= 0 ? 0 : t >= duration ? 1000 : (int) (t * 1000 / duration);
    }

    public boolean isFinished() {
        return done >= 1000;
    }

    // Percent done.
    public int position() {
        return done / 10;
    }

    public int coord(int axis) {
        long t = done, u = 1000 - done;
        int[] p = points[axis];
        return (int) ((u * u * u * p[0] + 3 * u * u * t * p[1] + 3 * u * t * t * p[2] + t * t * t * p[3]) / 1000000000L);
    }

}
