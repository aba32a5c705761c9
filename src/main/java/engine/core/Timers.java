package engine.core;

import engine.ui.Resources;

/**
 * Repeating timers on the frame clock: ready(i) is true once each period of timer i.
 */
public final class Timers {

    private final long[] due = new long[8];
    private final int[] periods = new int[8];

    public void set(int i, int ms) {
        periods[i] = ms;
        due[i] = Resources.time + ms;
    }

    public boolean ready(int i) {
        if (Resources.time < due[i])
            return false;
        due[i] = Resources.time + periods[i];
        return true;
    }

    // The time of the current frame in milliseconds.
    public int get() {
        return (int) Resources.time;
    }

}
