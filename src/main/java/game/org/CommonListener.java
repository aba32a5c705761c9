package game.org;

import engine.action.Action;
import engine.ui.Menu;
import game.listeners.MenuListener;

/**
 * Back: leaves the shown menu for the one under it in Menu.history.
 */
public final class CommonListener implements Action {

    private static CommonListener instance;

    public static CommonListener getInstance() {
        if (instance == null)
            instance = new CommonListener();
        return instance;
    }

    public void run() {
        if (Menu.history.size() < 2)
            return;
        Menu.history.pop();
        MenuListener.open((Menu) Menu.history.pop());
    }

}
