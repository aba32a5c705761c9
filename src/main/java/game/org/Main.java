/*
 * Holds the shared state and setup for a keno game: the payout table, images, font slots, the bet
 * menu with its cursor sprite, and the paytable screens. init allocates the Display font arrays
 * and loads font 11, and loadImages then writes into those arrays, so init has to run first.
 * createGameScreen builds the bet menu, adds the cursor sprite to the board and appends three
 * toolbar sprites. updateSelection then works on that menu and sprite. initScreens builds the
 * paytable menus once, each holding the PaytablePanel singleton as its content.
 */
package game.org;

import engine.audio.Player;
import engine.ui.Callback;
import engine.ui.Display;
import engine.ui.Item;
import engine.ui.Menu;
import engine.ui.Resources;
import engine.ui.Sprite;
import engine.ui.TextItem;

import game.Settings;
import game.keno.Coins;
import game.keno.Game;
import game.keno.KenoScreen;
import game.listeners.BetListener;
import game.listeners.MenuListener;
import game.listeners.StepListener;

import javax.microedition.lcdui.Image;

public final class Main {

	public static String defaultCode = "10000000";
	public static int rect[] = { 0, 0, 172, 31 };
	public static boolean winSoundPending = true;
	public static String helpText = "\nUse 1 to Play\n2 for Clear\n3 for Undo\n";
	/**
	 * Sixteen rows of fifteen entries each. Row 0 is all zero, and in each later row r every entry
	 * before column r - 1 is zero, so row 3 starts at column 2 with 1600 and row 15 has only its
	 * last entry, 1000000.
	 */
	public static final int payoutTable[][] = {
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 300, 100, 100, 50, 50, 50, 50, 50, 50, 0, 0, 0, 0, 0, 0 },
			{ 0, 900, 200, 200, 100, 100, 50, 50, 50, 50, 50, 0, 0, 0, 0 },
			{ 0, 0, 1600, 600, 300, 200, 100, 100, 100, 100, 100, 50, 50, 50,
					50 },
			{ 0, 0, 0, 1200, 1500, 300, 600, 300, 200, 200, 100, 100, 50, 50,
					50 },
			{ 0, 0, 0, 0, 5000, 3000, 1200, 600, 400, 300, 200, 200, 300, 200,
					100 },
			{ 0, 0, 0, 0, 0, 7500, 3600, 1900, 800, 500, 600, 400, 400, 300, 200 },
			{ 0, 0, 0, 0, 0, 0, 10000, 9000, 2000, 1000, 1500, 2400, 500, 500,
					500 },
			{ 0, 0, 0, 0, 0, 0, 0, 72000, 8000, 3000, 2500, 7200, 2000, 1200,
					1500 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 120000, 60000, 18000, 25000, 8000, 5000,
					5000 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 180000, 100000, 50000, 24000, 15000,
					15000 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 300000, 200000, 50000, 50000, 30000 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 400000, 300000, 100000, 60000 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 600000, 200000, 120000 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 750000, 250000 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1000000 } };
	public static int betLevel = 5;
	/**
	 * Starts at 0, but init resets it to -1.
	 */
	public static int selectedIndex = 0;

	public static String labels[] = { "A", "B", "C", "D", "E", "F" };
	public static int columns = 8;
	public static int rows = 9;
	public static int cellSize = 16;

	public static Image logoImage;
	public static Image backgroundImage;
	private static Image iconImage;
	public static Image lobbyBackground;
	public static Image overlayImage;
	public static Image panelImage;

	public static String helpPages[][] = {
			{
					"PLAYING THE GAME",
					"On the game board, navigate to a desired spot and press OK to select it. You can select up to fifteen numbers.\n"
							+ "Press Clear on the tool bar to clear the game board. Press Undo on the tool bar to undo the clear action.\n"
							+ "\nPress Play to start playing.\n\n"
							+ "To change the number of Coins you want to bet go to Menu > Options.\nPress Resume Game in the Main menu to return to the game." },
			{
					"ABOUT THE GAME",
					"The objective of the game is to predict which of the twenty balls numbered 1 through 80 will be drawn from the basket and win!\n\n"
							+ "You may choose to bet on up to fifteen of the eighty numbers on the board in one play.\n\n"
							+ "Note: the numbers on the board change their color when matched with a drawn number.\n\n"
							+ "The maximum payout is 10,000 coins." },
			{
					Config.texts[25],
					"Vexton Demo Mobile Casino is a mobile casino for demonstration purposes only.\n"
							+ "\n"
							+ "Vexton is the provider of the leading wireless casino system which powers Vexton Demo Mobile Casino.\n"
							+ "\n"
							+ "Vexton has partnered with Microgaming, the leading supplier of online gaming solutions since 1994, to provide a complete mobile gaming platform, utilizing Microgaming's world-leading interactive Casino Management Systems.\n"
							+ "\n"
							+ "Vexton is widely regarded as the pioneer in top-quality, fully-functional mobile gaming." } };

	public static Menu screen;
	public static Menu screens[];

	public static Sprite cursorSprite;
	public static Player soundPlayer;

	public static final String[] resourceNames = { "/w", "/m", "/b" };

	/**
	 * The arrays get 25 slots each, which covers every font index used here, the highest being 24
	 * in loadImages.
	 */
	public static void init() {
		Main.selectedIndex = -1;
		Display.fontImages = new Image[25];
		Display.fontChars = new String[25];
		Display.fontWidths = new String[25][];
		Settings.init();
		Display.loadFont(11, SP_MIDlet.loadImage("/sr.r"), "/s.d");
		Sprite.highlightColor = 0x1c77ff;
		Config.accentColor = 0x45ae;
	}

	/**
	 * Loads the remaining images, fills the fixed font slots and creates the sound player; its
	 * only return is true.
	 */
	public static final boolean loadImages() {
		Main.backgroundImage = SP_MIDlet.loadImage("/g_bg.r");
		Main.iconImage = SP_MIDlet.loadImage("/w.r");
		Sprite.cursorImage = SP_MIDlet.loadImage("/c.r");
		Sprite.markImage = SP_MIDlet.loadImage("/v.r");
		Main.lobbyBackground = SP_MIDlet.loadImage("/l_bg.r");
		// Slot 10 gets its own image but refers to font 11, which init has already loaded.
		Display.shareFont(10, SP_MIDlet.loadImage("/ss.r"), 11);
		Display.loadFont(13, SP_MIDlet.loadImage("/bn.r"), "/bn.d");
		Display.loadFont(3, SP_MIDlet.loadImage("/ne.r"), "/n.d");
		// Slot 4 refers to font 3, which the line above loads, so these two lines must stay in
		// this order.
		Display.shareFont(4, SP_MIDlet.loadImage("/nd.r"), 3);
		Display.fontImages[6] = SP_MIDlet.loadImage("/b.r");
		Display.fontImages[14] = SP_MIDlet.loadImage("/cc.r");
		Display.fontImages[15] = SP_MIDlet.loadImage("/gn.r");
		Display.fontImages[17] = SP_MIDlet.loadImage("/spts.r");
		Display.fontImages[18] = SP_MIDlet.loadImage("/n_nrm.r");
		Display.fontImages[19] = SP_MIDlet.loadImage("/n_slct.r");
		Display.fontImages[20] = SP_MIDlet.loadImage("/n_msd.r");
		Display.fontImages[21] = SP_MIDlet.loadImage("/n_bng.r");
		Display.fontImages[22] = SP_MIDlet.loadImage("/gn_b.r");
		Display.fontImages[23] = SP_MIDlet.loadImage("/blls.r");
		Display.fontImages[24] = SP_MIDlet.loadImage("/abc.r");
		// characters contained in each font image, in glyph order
		Display.fontChars[6] = "1234";
		Display.fontChars[14] = "123456789";
		Display.fontChars[15] = "1234567890GAMETUR.";
		Display.fontChars[17] = "1234";
		Display.fontChars[18] = "1234567890";
		Display.fontChars[19] = "1234567890";
		Display.fontChars[20] = "1234567890";
		Display.fontChars[21] = "1234567890";
		// Slot 22 gets a sixteen-glyph hex set when Settings.hexFont is on and ten digits
		// otherwise; the width choice below tests the same flag so the widths match the glyph
		// list.
		if (Settings.hexFont)
			Display.fontChars[22] = "0123456789ABCDEF";
		else
			Display.fontChars[22] = "1234567890";
		Display.fontChars[23] = "012";
		Display.fontChars[24] = "123";
		// Slots 6, 14 and 17 get no width table, while the four number slots 18 to 21 share
		// Settings.numberFontWidths.
		Display.fontWidths[6] = null;
		Display.fontWidths[14] = null;
		Display.fontWidths[15] = Settings.gameFontWidths;
		Display.fontWidths[17] = null;
		Display.fontWidths[18] = Settings.numberFontWidths;
		Display.fontWidths[19] = Settings.numberFontWidths;
		Display.fontWidths[20] = Settings.numberFontWidths;
		Display.fontWidths[21] = Settings.numberFontWidths;
		if (Settings.hexFont)
			Display.fontWidths[22] = null;
		else
			Display.fontWidths[22] = Settings.numberFontWidths;
		Display.fontWidths[23] = Settings.ballFontWidths;
		Main.soundPlayer = new Player();
		return true;
	}

	/**
	 * With flag false, it selects the tier item whose value equals Coins.current, at index i + 1
	 * because item 0 is the bet label; for tiers {1, 5, 10} and 5 coins, i is 1 and item 2 is
	 * selected, and if nothing matches the selection is left alone. With flag true, it rebuilds
	 * the tier items and lays the menu out again. Either way the cursor sprite then takes the
	 * image of the selected item.
	 */
	public static void updateSelection(boolean flag) {
		if (!flag) {
			for (int i = 0; i < KenoScreen.jackpotTiers.length; i++) {
				if (Coins.current != KenoScreen.jackpotTiers[i])
					continue;
				screen.setSelected(i + 1, true);
				screen.update(true);
				break;
			}

		} else {
			// Keeps only item 0, the label added by createGameScreen, so rebuilding never
			// duplicates tier sprites.
			screen.truncate(1);
			screen.cells[0][1] = 0;
			for (int i = 0; i < KenoScreen.jackpotTiers.length; i++) {
				screen.add(new Sprite(Display.imageOf(KenoScreen.jackpotTiers[i])), 0, screen.count);
				screen.items[screen.count - 1].visible = true;
				// Each tier sprite shares item 0's listener, the BetListener set in
				// createGameScreen.
				screen.items[screen.count - 1].listener = screen.items[0].listener;
			}

			screen.arrange();
			screen.measure();
			screen.update(true);
			screen.resetScroll();
			screen.setOffset(40, -3);
			screen.setPadding(55, 3);
		}
		// The cast assumes the selected item is a Sprite, which holds for the tier items at index
		// 1 and up.
		Main.cursorSprite.image = ((Sprite) screen.items[screen.selected]).image;
	}

	public static final void drawLogo() {
		// Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the icon is centred on the point
		// (286, 13).
		Display.graphics.drawImage(Main.iconImage, 286, 13, 3);
	}

	public static final void setCursorVisible(boolean visible) {
		Main.cursorSprite.visible = visible;
	}

	/**
	 * Must run before updateSelection, which reads screen and cursorSprite. The cursor starts with
	 * the image of the first jackpot tier, and its MenuListener is tied to the new bet menu.
	 */
	public static final void createGameScreen() {
		screen = new Menu(6);
		cursorSprite = new Sprite(7, 0, Display.imageOf(KenoScreen.jackpotTiers[0]));
		Game.boardMenu.add(cursorSprite, 0, Game.boardMenu.count);
		cursorSprite.listener = new MenuListener(screen);
		// Display.width >> 1 is half the display width, for example 88 on a 176-pixel-wide
		// display.
		screen.add(new TextItem(Config.texts[1], Settings.labelWidth, cellSize), Display.width >> 1,
				screen.count);
		((TextItem) screen.items[0]).y = 3;
		screen.items[0].listener = new BetListener(screen, cursorSprite);
		// The constructor's second argument is taken from the toolbar count before the add, so it
		// is one more than the index the sprite lands at.
		Game.toolbar.add(new Sprite(5, Game.toolbar.count + 1, null), 0,
				Game.toolbar.count);
		Game.toolbar.items[Game.toolbar.count - 1].listener = CommonListener.getInstance();
		Game.toolbar.add(new Sprite(32, 0, null), 0,
				Game.toolbar.count);
		// The two step sprites differ only in the StepListener argument, 0 or 1.
		Game.toolbar.items[Game.toolbar.count - 1].listener = new StepListener(0);
		Game.toolbar.add(new Sprite(29, 0, null), 0,
				Game.toolbar.count);
		Game.toolbar.items[Game.toolbar.count - 1].listener = new StepListener(1);
	}

	/**
	 * Returns at once when the screens already exist, so repeated calls keep the first menus. Each
	 * page holds the PaytablePanel singleton as a callback. Only the last page gets a null footer,
	 * and with one page that page is also the last.
	 */
	public static void initScreens() {
		if (screens != null) {
			return;
		}
		screens = new Menu[1];
		new TextItem("1/2", 60, Sprite.DEFAULT_STYLE);
		for (int i = 0; i < screens.length; i++) {
			screens[i] = new Menu(3);
			screens[i].add(new Callback(PaytablePanel.getInstance()), 0,
					screens[i].count);
			screens[i].items[0].listener = CommonListener.getInstance();
			if (i == screens.length - 1)
				screens[i].setFooter(null);
			else
				screens[i].setFooter(new Item(4, null));
		}

	}

}
