package game.org;

import engine.ui.Display;
import engine.ui.Resources;
import game.keno.LoadingScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The start: sets the engine up on a full-screen canvas, loads the settings and images, opens
 * the LoadingScreen and runs the frames. Keys reach the shown module as game actions, digits as
 * their key codes and the soft keys as 3 (left) and 4 (right): onCommand when pressed,
 * onKeyPressed when released.
 */
public class SP_MIDlet extends MIDlet implements Runnable {

    protected void startApp() {
        if (Resources.midlet != null)
            return;
        Resources.midlet = this;
        Resources.display = javax.microedition.lcdui.Display.getDisplay(this);
        Resources.panel = new Canvas() {
            protected void paint(Graphics g) {
                Display.graphics = g;
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, Display.width, Display.height);
                Resources.current.paint();
            }

            protected void sizeChanged(int w, int h) {
                Display.width = w;
                Display.height = h;
            }

            protected void keyPressed(int keyCode) {
                Resources.current.onCommand(key(keyCode));
            }

            protected void keyReleased(int keyCode) {
                Resources.current.onKeyPressed(key(keyCode));
            }

            protected void pointerPressed(int x, int y) {
                Resources.current.onPointerPressed(x, y);
            }

            protected void pointerReleased(int x, int y) {
                Resources.current.onPointerReleased(x, y);
            }

            private int key(int keyCode) {
                if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
                    return keyCode;
                if (keyCode == -6 || keyCode == -7)
                    return keyCode == -6 ? 3 : 4;
                try {
                    return getGameAction(keyCode);
                } catch (Exception e) {
                    return 0;
                }
            }
        };
        Resources.panel.setFullScreenMode(true);
        Display.width = Resources.panel.getWidth();
        Display.height = Resources.panel.getHeight();
        Main.init();
        Main.loadImages();
        Resources.modules[1] = new LoadingScreen();
        Resources.open(1);
        Resources.display.setCurrent(Resources.panel);
        new Thread(this).start();
    }

    // The frame loop: a repaint each frame delay, until the delay is -1.
    public void run() {
        for (int delay = Resources.frameDelay; delay != -1; delay = Resources.frameDelay) {
            Resources.panel.repaint();
            Resources.panel.serviceRepaints();
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {}
        }
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) {
        Resources.frameDelay = -1;
    }

    // The image at the path, or null when there is none.
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

}
