package game.menu;

import engine.action.Action;
import engine.ui.Resources;

/**
 * The OK of the exit prompt and the Exit of error prompts: ends the game.
 */
public final class MainMenu implements Action {

    public void run() {
        Resources.exit();
    }

}
