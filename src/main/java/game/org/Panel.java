package game.org;

import engine.ui.Display;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The loader: a row of dots w pixels wide, centred on the origin, that light up one more a frame.
 * With an image, each lit dot is drawn as that image.
 */
public final class Panel {

    public int color;
    public int gap;
    public int dotSize;
    public int x;
    public int y;
    public int w;
    public int frame;
    private Image image;

    public void setImage(Image image) {
        this.image = image;
    }

    public void paint() {
        Graphics g = Display.graphics;
        int dots = w / (dotSize + gap);
        int lit = frame++ % (dots + 1);
        g.setColor(color);
        for (int i = 0; i < dots; i++) {
            int left = x - w / 2 + i * (dotSize + gap);
            if (i >= lit)
                g.drawRect(left, y, dotSize - 1, dotSize - 1);
            else if (image != null)
                g.drawImage(image, left, y, Graphics.TOP | Graphics.LEFT);
            else
                g.fillRect(left, y, dotSize, dotSize);
        }
    }

}
