/*
 * Shows the exit confirmation message, then moves the display's second item, centres its cell,
 * sets padding and puts a new MainMenu in the primary item.
 */
package game.keno;

import engine.action.Action;
import engine.ui.Display;
import engine.ui.Item;
import game.menu.MainMenu;
import game.org.Config;

final class ExitAction implements Action {

    public final void run() {
        Config.showMessage(Config.titles[43], "\n\nPress OK to exit the game", false);
        Game.display.items[1].y = 3;
        // Horizontal centre of the display, for example 120 at width 240.
        Game.display.cells[1][0] = Display.width >> 1;
        Game.display.setPadding(55, 3);
        Game.display.setPrimary(new Item(2, new MainMenu()));
    }

}
