package game.listeners;

import engine.action.Action;
import engine.ui.Item;
import engine.ui.Menu;
import engine.ui.Resources;
import game.keno.Game;
import game.org.CommonListener;

/**
 * Opens its menu in the Game module, over the ones in Menu.history.
 */
public final class MenuListener implements Action {

    private final Menu menu;

    public MenuListener(Menu menu) {
        this.menu = menu;
    }

    public void run() {
        open(menu);
    }

    public static void open(Menu menu) {
        Menu.history.push(menu);
        show(menu);
    }

    // Shows the menu with the soft keys OK and Back; Back on the main menu goes to the board.
    public static void show(Menu menu) {
        Game.previousScreen = Game.currentScreen;
        Game.currentScreen = menu;
        Game.display.setPrimary(new Item(2, null));
        Game.display.setSecondary(new Item(5, menu == Game.mainMenu ? Game.back : CommonListener.getInstance()));
        if (Resources.current != Resources.modules[2])
            Resources.open(2);
    }

}
