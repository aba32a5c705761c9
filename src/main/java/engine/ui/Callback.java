package engine.ui;

/**
 * An item that paints a whole Screen, for pages such as the paytable.
 */
public class Callback extends Item {

    private Screen screen;

    public Callback(Screen screen) {
        super(-1);
        this.screen = screen;
    }

    public void setCallback(Screen screen) {
        this.screen = screen;
    }

    int width() {
        return 0;
    }

    void paint(int x, int y, boolean lit) {
        if (screen != null)
            screen.paint();
    }

}
