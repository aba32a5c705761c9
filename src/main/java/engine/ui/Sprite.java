package engine.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An item that shows an image, beside its label when it has one; visible says whether the image
 * shows. In the bet menu each coin sprite's frame is its coin's index (see Menu.arrange).
 */
public class Sprite extends Item {

    // The default item height.
    public static final int DEFAULT_STYLE = 16;
    public static Image cursorImage;
    public static Image markImage;
    public static int highlightColor;

    public Image image;
    public int frame;

    public Sprite(Image image) {
        this(-1, 0, image);
    }

    public Sprite(int style, int frame, Image image) {
        super(style);
        this.frame = frame;
        this.image = image;
    }

    int width() {
        return image == null ? super.width() : image.getWidth() + (labelIndex < 0 ? 8 : 100);
    }

    int height() {
        return image == null ? super.height() : image.getHeight() + 4;
    }

    void paint(int x, int y, boolean lit) {
        if (image == null || labelIndex >= 0)
            super.paint(image == null ? x : x - 40, y, lit);
        else if (lit) {
            Display.graphics.setColor(highlightColor);
            Display.graphics.fillRect(x - width() / 2, y - height() / 2, width(), height());
        }
        if (image != null && visible)
            Display.graphics.drawImage(image, labelIndex < 0 ? x : x + 40, y, Graphics.VCENTER | Graphics.HCENTER);
    }

}
