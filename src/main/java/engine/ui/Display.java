package engine.ui;

import game.keno.KenoScreen;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The drawing side of the engine: the screen size, the frame's Graphics and the bitmap fonts.
 * Font k is a strip image fontImages[k] whose glyphs are fontChars[k] in order, each
 * fontWidths[k][i] pixels wide (equal widths where fontWidths[k] is null). A font with no image
 * draws with the device font.
 */
public final class Display {

    public static int width = 320;
    public static int height = 240;
    public static Graphics graphics;
    public static boolean dirty;
    public static boolean fullRepaint;
    public static Image[] fontImages;
    public static String[] fontChars;
    public static String[][] fontWidths;

    private static final int VERTICAL = Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM | Graphics.BASELINE;

    // The data file holds the glyphs on its first line and their widths, comma separated, on
    // the second.
    public static void loadFont(int k, Image image, String dataPath) {
        fontImages[k] = image;
        if (image == null)
            return;
        try {
            InputStream in = Display.class.getResourceAsStream(dataPath);
            StringBuffer data = new StringBuffer();
            for (int c = in.read(); c != -1; c = in.read())
                data.append((char) c);
            in.close();
            String[] lines = split(data.toString().trim(), '\n');
            fontChars[k] = lines[0].trim();
            fontWidths[k] = split(lines[1].trim(), ',');
        } catch (Exception e) {
            fontImages[k] = null;
        }
    }

    public static void shareFont(int k, Image image, int fromK) {
        fontImages[k] = image;
        fontChars[k] = fontChars[fromK];
        fontWidths[k] = fontWidths[fromK];
    }

    private static String[] split(String s, char separator) {
        Vector parts = new Vector();
        int start = 0;
        for (int end = s.indexOf(separator); end >= 0; end = s.indexOf(separator, start)) {
            parts.addElement(s.substring(start, end));
            start = end + 1;
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    private static boolean bitmap(int k) {
        return fontImages[k] != null && fontChars[k] != null;
    }

    public static int textWidth(int k, String s) {
        if (!bitmap(k))
            return Font.getDefaultFont().stringWidth(s);
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            int glyph = fontChars[k].indexOf(s.charAt(i));
            w += frameWidth(glyph < 0 ? 0 : glyph, k);
        }
        return w;
    }

    public static int lineHeight(int k) {
        return bitmap(k) ? fontImages[k].getHeight() : Font.getDefaultFont().getHeight();
    }

    public static void drawText(int k, String s, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0)
            x -= textWidth(k, s) / 2;
        else if ((anchor & Graphics.RIGHT) != 0)
            x -= textWidth(k, s);
        if ((anchor & Graphics.VCENTER) != 0)
            y -= lineHeight(k) / 2;
        else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0)
            y -= lineHeight(k);
        if (!bitmap(k)) {
            graphics.setFont(Font.getDefaultFont());
            graphics.setColor(0xffffff);
            graphics.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        for (int i = 0; i < s.length(); i++) {
            int glyph = fontChars[k].indexOf(s.charAt(i));
            if (glyph >= 0)
                drawFrame(k, glyph, x, y, Graphics.TOP | Graphics.LEFT);
            x += frameWidth(glyph < 0 ? 0 : glyph, k);
        }
    }

    // Breaks the text at newlines and between words to fit the screen, one line under another
    // from y, with spacing pixels between lines; gives the y under the last line.
    public static int drawWrappedText(int k, String s, int x, int y, int spacing, int anchor) {
        String[] paragraphs = split(s, '\n');
        for (int p = 0; p < paragraphs.length; p++) {
            String rest = paragraphs[p];
            do {
                int cut = rest.length();
                while (textWidth(k, rest.substring(0, cut)) > width - 16 && rest.lastIndexOf(' ', cut - 1) > 0)
                    cut = rest.lastIndexOf(' ', cut - 1);
                drawText(k, rest.substring(0, cut), x, y, anchor);
                y += lineHeight(k) + spacing;
                rest = rest.substring(cut).trim();
            } while (rest.length() > 0);
        }
        return y;
    }

    public static void drawTextClipped(int k, String s, int x, int y, int anchor, int limit) {
        drawText(k, s.length() > limit ? s.substring(0, limit) : s, x, y, anchor);
    }

    public static void drawFrame(int k, int frame, int x, int y, int anchor) {
        Image image = fontImages[k];
        if (image == null)
            return;
        int left = 0;
        for (int i = 0; i < frame; i++)
            left += frameWidth(i, k);
        if ((anchor & VERTICAL) == Graphics.BASELINE)
            anchor = anchor - Graphics.BASELINE + Graphics.BOTTOM;
        graphics.drawRegion(image, left, 0, frameWidth(frame, k), image.getHeight(), 0, x, y, anchor);
    }

    public static int frameWidth(int frame, int k) {
        if (fontWidths[k] != null)
            return Integer.parseInt(fontWidths[k][frame]);
        return fontImages[k].getWidth() / fontChars[k].length();
    }

    // A coin showing the value, for the bet menu.
    public static Image imageOf(int value) {
        Image coin = Image.createImage(56, 20);
        Graphics g = coin.getGraphics();
        g.setColor(0x1c2a4a);
        g.fillRect(0, 0, 56, 20);
        g.setColor(0xe8b020);
        g.fillRoundRect(0, 0, 56, 20, 18, 18);
        g.setColor(0);
        g.drawString(formatValue(value), 28, 3, Graphics.TOP | Graphics.HCENTER);
        return coin;
    }

    // The bet value of the coin sprite with this frame.
    public static int multiplierFor(int frame) {
        return KenoScreen.jackpotTiers[frame];
    }

    // Cents as coins, e.g. 1234567 as "12345.67".
    public static String formatValue(int cents) {
        int rest = cents % 100;
        return cents / 100 + (rest < 10 ? ".0" : ".") + rest;
    }

}
