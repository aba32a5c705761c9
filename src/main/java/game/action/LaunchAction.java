package game.action;

import engine.action.Action;
import game.keno.Game;
import game.listeners.MenuListener;

/**
 * The board's Menu button: leaves the board for the main menu.
 */
public final class LaunchAction implements Action {

    public void run() {
        MenuListener.open(Game.mainMenu);
    }

}
