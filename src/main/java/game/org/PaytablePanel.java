/*
 * Paints the paytable page for whichever Main.screens menu is current. It loads that page's image
 * on demand and keeps it, so the file is read again only when the page changes. The menus built in
 * initScreens share the one instance returned by getInstance.
 */
package game.org;

import engine.ui.Display;
import engine.ui.Resources;
import engine.ui.Screen;

import game.Settings;
import game.keno.Game;

import javax.microedition.lcdui.Image;

final class PaytablePanel extends Screen {
	private static PaytablePanel instance;

	private Image image;

	/**
	 * The page whose image is cached; -1 means none yet.
	 */
	private int index;

	PaytablePanel() {
		this.image = null;
		this.index = -1;
	}

	public static PaytablePanel getInstance() {
		if (PaytablePanel.instance == null)
			PaytablePanel.instance = new PaytablePanel();
		return PaytablePanel.instance;
	}

	public final void paint() {
		int i = -1;
		Display.graphics.setColor(14202);
		Display.graphics.fillRect(0, 0, Display.width, Display.height - Settings.footerRows.length);
		// find the paytable page that is currently shown
		for (int j = 0; j < Main.screens.length; j++) {
			if (Game.currentScreen == Main.screens[j]) {
				i = j;
				break;
			}
		}
		// Drops the old image and runs gc before loading, so both images are not held at once.
		// Page 0 loads "/pt1.r".
		if (i != index) {
			if (i > -1) {
				image = null;
				System.gc();
				image = SP_MIDlet.loadImage("/pt" + (i + 1) + ".r");
			}
		}
		if (image != null) {
			index = i;
			width = image.getWidth();
			height = image.getHeight();
			relayout();
			// Bottom-aligns the image above the footer rows: with height 220, two footer rows and
			// a 150-pixel image, k is 68. Anchor 20 is TOP | LEFT.
			int k = Display.height - Settings.footerRows.length - image.getHeight();
			Display.graphics.drawImage(image, 0, k, 20);
		}
	}
}
