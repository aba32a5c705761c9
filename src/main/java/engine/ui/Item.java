package engine.ui;

import engine.action.Action;
import game.listeners.MenuListener;
import game.org.Config;

import javax.microedition.lcdui.Graphics;

/**
 * A menu entry named by its label, an index into Config.labels. Choosing it runs its action,
 * then its listener; a target given to the constructor is one of them (a Menu is opened).
 */
public class Item {

    public boolean enabled = true;
    public boolean focused;
    public boolean visible = true;
    public int y;
    public int labelIndex;
    public Action action;
    public Action listener;

    public Item(int label) {
        labelIndex = label;
    }

    public Item(int label, Object target) {
        this(label);
        if (target instanceof Menu)
            listener = new MenuListener((Menu) target);
        else
            action = (Action) target;
    }

    String label() {
        return labelIndex < 0 ? "" : Config.labels[labelIndex];
    }

    int width() {
        return Display.textWidth(0, label()) + 16;
    }

    int height() {
        return Display.lineHeight(0) + 4;
    }

    // Draws the item centred on (x, y), lit when it has the focus.
    void paint(int x, int y, boolean lit) {
        Graphics g = Display.graphics;
        if (lit) {
            g.setColor(Sprite.highlightColor);
            g.fillRoundRect(x - width() / 2, y - height() / 2, width(), height(), 8, 8);
            if (Sprite.markImage != null)
                g.drawImage(Sprite.markImage, x - width() / 2, y, Graphics.VCENTER | Graphics.RIGHT);
        }
        g.setColor(enabled ? 0xffffff : 0x808080);
        g.drawString(label(), x, y - Display.lineHeight(0) / 2, Graphics.TOP | Graphics.HCENTER);
    }

}
