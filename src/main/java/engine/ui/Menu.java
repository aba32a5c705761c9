package engine.ui;

import game.org.Main;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

/**
 * A set of items. Kind 4 is a bar: cells[i] is the pixel centre of item i. Kind 2 is a page over
 * a row of buttons: rows 1 and on share the line above the bottom bar, side by side. Any other
 * kind is a list: cells[i] = {x, row}, x 0 meaning the screen's middle, rows from the top
 * padding down.
 * history holds the menus the player went through, the shown one on top.
 */
public class Menu {

    public static final Stack history = new Stack();

    public Item[] items = new Item[0];
    public int count;
    public int selected;
    public int[][] cells = new int[0][];

    private final int kind;
    private int offsetX;
    private int offsetY;
    private int top = 40;
    private int gap = 4;
    private int rowHeight = 20;
    private int scroll;
    private boolean pressed;
    private boolean hint;
    private Item footer;

    public Menu(int kind) {
        this.kind = kind;
    }

    public void add(Item item, int x, int y) {
        if (count == items.length) {
            Item[] moreItems = new Item[count + 4];
            int[][] moreCells = new int[count + 4][];
            System.arraycopy(items, 0, moreItems, 0, count);
            System.arraycopy(cells, 0, moreCells, 0, count);
            items = moreItems;
            cells = moreCells;
        }
        items[count] = item;
        cells[count] = new int[] {x, y};
        count++;
    }

    private int x(int i) {
        if (kind == 2 && cells[i][1] > 0)
            return Display.width * (2 * cells[i][1] - 1) / (2 * count - 2);
        return (cells[i][0] == 0 ? Display.width >> 1 : cells[i][0]) + offsetX;
    }

    private int y(int i) {
        if (kind == 2)
            return Display.height - 40;
        return kind == 4 ? cells[i][1] : top + (cells[i][1] - scroll) * rowHeight + offsetY;
    }

    public void paint() {
        for (int i = 0; i < count; i++) {
            if (items[i] == null)
                continue;
            boolean lit = i == selected && (kind != 4 || items[i].focused);
            int push = lit && pressed ? 1 : 0;
            items[i].paint(x(i) + push, y(i) + items[i].y + push, lit);
        }
        if (footer != null)
            footer.paint(Display.width >> 1, Display.height - 40, false);
        if (hint) {
            Display.graphics.setColor(0x000040);
            Display.graphics.fillRect(60, 50, Display.width - 120, 90);
            Display.drawWrappedText(0, Main.helpText, Display.width >> 1, 50, 0, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // Makes the selection one that can take the focus.
    public void layout() {
        measure();
        if (selected >= count) {
            selected = count;
            moveSelection(-1);
        } else if (!items[selected].enabled)
            moveSelection(1);
    }

    // Numbers the sprites in order: the k-th sprite gets frame k.
    public void arrange() {
        int k = 0;
        for (int i = 0; i < count; i++)
            if (items[i] instanceof Sprite)
                ((Sprite) items[i]).frame = k++;
    }

    // The row height fits the tallest item.
    public void measure() {
        rowHeight = 0;
        for (int i = 0; i < count; i++)
            rowHeight = Math.max(rowHeight, items[i].height());
        rowHeight += gap;
    }

    // Scrolls a list so that the selection shows.
    public void update(boolean b) {
        if (!b || kind == 4 || selected >= count)
            return;
        int rows = (Display.height - top - 40) / rowHeight;
        if (cells[selected][1] < scroll)
            scroll = cells[selected][1];
        else if (cells[selected][1] >= scroll + rows)
            scroll = cells[selected][1] - rows + 1;
    }

    // The pressed look of the selection; it also ends the hint.
    public void refresh(boolean b) {
        pressed = b;
        hint = false;
    }

    public void select(int i) {
        setSelected(i, true);
    }

    public void setSelected(int i, boolean b) {
        for (int j = 0; j < count; j++)
            if (items[j] != null)
                items[j].focused = false;
        selected = i;
        if (i < count)
            items[i].focused = b;
    }

    public void setItemEnabled(int i, boolean b) {
        setSelected(i, b);
    }

    // Moves the selection to the next enabled item that way, if there is one.
    public void moveSelection(int d) {
        for (int i = selected + d; i >= 0 && i < count; i += d) {
            if (items[i].enabled) {
                setSelected(i, true);
                update(true);
                return;
            }
        }
    }

    // The item under (x, y), within pad pixels, or -1.
    public int hitIndex(int x, int y, int pad) {
        for (int i = 0; i < count; i++) {
            if (Math.abs(x - x(i)) <= items[i].width() / 2 + pad && Math.abs(y - y(i)) <= items[i].height() / 2 + pad)
                return i;
        }
        return -1;
    }

    public void truncate(int n) {
        for (int i = n; i < count; i++)
            items[i] = null;
        count = n;
    }

    public void resetScroll() {
        scroll = 0;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void setPadding(int top, int gap) {
        this.top = top;
        this.gap = gap;
    }

    public void setFooter(Item item) {
        footer = item;
    }

    // Shows the key help until the next key.
    public void showHint() {
        hint = true;
    }

}
