/*
 * Opens the screen stored in Config.homeScreen through Resources.open.
 */
package game.keno;

import engine.action.Action;
import engine.ui.Resources;
import game.org.Config;

final class OpenScreenAction implements Action {

    public final void run() {
        Resources.open(Config.homeScreen);
    }

}
