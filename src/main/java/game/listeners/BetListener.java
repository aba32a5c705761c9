package game.listeners;

import engine.action.Action;
import engine.ui.Display;
import engine.ui.Menu;
import engine.ui.Sprite;
import game.keno.Coins;
import game.org.CommonListener;
import game.org.Main;

/**
 * A coin chosen in the bet menu becomes the bet: the cursor sprite takes its frame, whose value
 * is the stake of the next play; then the menu closes.
 */
public final class BetListener implements Action {

    private final Menu menu;
    private final Sprite cursor;

    public BetListener(Menu menu, Sprite cursor) {
        this.menu = menu;
        this.cursor = cursor;
    }

    public void run() {
        Sprite coin = (Sprite) menu.items[menu.selected];
        Coins.current = Display.multiplierFor(coin.frame);
        cursor.frame = coin.frame;
        Main.updateSelection(false);
        CommonListener.getInstance().run();
    }

}
