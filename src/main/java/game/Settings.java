package game;

import game.org.SP_MIDlet;

import javax.microedition.lcdui.Image;

/**
 * Layout and font settings of the 320x240 screen.
 */
public final class Settings {

    // Whether the pick-count font has hex digits; counts 10..15 then show as letters.
    public static boolean hexFont;
    public static boolean showLabels;
    public static int labelWidth;
    // The centres of the four board buttons, which the button cursor follows.
    public static int[] buttonX;
    // One colour a pixel row of the bottom bar; its length is the bar's height.
    public static int[] footerRows;
    public static Image aboutImage;
    public static String[] numberFontWidths;
    public static String[] gameFontWidths;
    public static String[] ballFontWidths;

    public static void init() {
        hexFont = false;
        showLabels = hexFont;
        labelWidth = 200;
        buttonX = new int[] {40, 120, 200, 280};
        footerRows = new int[26];
        for (int i = 0; i < footerRows.length; i++)
            footerRows[i] = 0x102040 + i * 0x000304;
        aboutImage = SP_MIDlet.loadImage("/logo.r");
        numberFontWidths = new String[] {"6", "8", "8", "8", "8", "8", "8", "8", "8", "8"};
        gameFontWidths = new String[] {"8", "10", "10", "10", "10", "10", "10", "10", "10", "10",
                "12", "12", "14", "10", "10", "12", "12", "4"};
        ballFontWidths = new String[] {"22", "22", "22"};
    }

}
