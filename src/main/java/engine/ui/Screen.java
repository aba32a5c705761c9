package engine.ui;

import game.org.Config;

/**
 * A module the host shows: it paints each frame and takes keys (game actions, digits as their
 * key codes, soft keys as 3 and 4) and pointer events. Keys come to onCommand when pressed and
 * to onKeyPressed when released.
 */
public abstract class Screen {

    public int width;
    public int height;

    public void paint() {}

    public void onShow() {
        Resources.setFrameDelay(40);
    }

    // The header text that Resources.paintOverlay draws: the title chosen with Resources.show.
    public String getTitle() {
        return Resources.title < 0 ? "" : Config.titles[Resources.title];
    }

    public void relayout() {
        Display.dirty = true;
    }

    public void onKeyPressed(int keyCode) {}

    public void onPointerPressed(int x, int y) {}

    public void onPointerReleased(int x, int y) {}

    public void onCommand(int command) {}

    public void reload() {}

}
