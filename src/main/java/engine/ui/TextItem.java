package engine.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A line of text in a box of the given size; it takes no focus.
 */
public class TextItem extends Item {

    public String value;
    private final int w;
    private final int h;

    public TextItem(String text, int w, int h) {
        super(-1);
        value = text;
        this.w = w;
        this.h = h;
        enabled = false;
    }

    int width() {
        return w;
    }

    int height() {
        return h;
    }

    void paint(int x, int y, boolean lit) {
        Display.drawText(0, value, x, y, Graphics.VCENTER | Graphics.HCENTER);
    }

}
