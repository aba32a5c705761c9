package engine.ui;

import game.Settings;
import game.keno.Game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The host side of the engine: the MIDlet, its display and full-screen canvas, the modules
 * ([1] the settings listener, [2] the Game, [3] the KenoScreen) and the frame clock.
 */
public final class Resources {

    public static MIDlet midlet;
    public static javax.microedition.lcdui.Display display;
    public static Canvas panel;
    public static boolean ready;
    public static final Object[] modules = new Object[4];
    public static Screen current;
    public static int frameDelay = 40;
    public static long time;
    static int title = -1;

    public static void open(int id) {
        current = (Screen) modules[id];
        current.onShow();
    }

    // Chooses the header title, an index into Config.titles.
    public static void show(int id) {
        title = id;
    }

    // State 2: start-up is over and the game is up.
    public static void setState(int state) {
        ready = state == 2;
    }

    // -1 stops the frames.
    public static void setFrameDelay(int ms) {
        frameDelay = ms;
    }

    // Stamps the time of the frame that the timers read.
    public static void update() {
        time = System.currentTimeMillis();
    }

    // The header title, the bottom bar (one colour a pixel row) and the soft keys.
    public static void paintOverlay() {
        Graphics g = Display.graphics;
        int bar = Display.height - Settings.footerRows.length;
        for (int i = 0; i < Settings.footerRows.length; i++) {
            g.setColor(Settings.footerRows[i]);
            g.drawLine(0, bar + i, Display.width, bar + i);
        }
        Display.drawText(11, current.getTitle(), Display.width >> 1, 12, Graphics.VCENTER | Graphics.HCENTER);
        Game.display.paint();
    }

    public static String getAppProperty(String key, String defaultValue) {
        String value = midlet.getAppProperty(key);
        return value == null ? defaultValue : value;
    }

    public static void exit() {
        frameDelay = -1;
        midlet.notifyDestroyed();
    }

}
