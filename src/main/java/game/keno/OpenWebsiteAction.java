/*
 * Opens a fixed website address through Browser.openUrl.
 */
package game.keno;

import engine.action.Action;
import game.Browser;

final class OpenWebsiteAction implements Action {

    public final void run() {
        Browser.openUrl("http://games.example");
    }

}
