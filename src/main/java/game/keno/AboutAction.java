/*
 * Shows the about alert, adding a version line unless the selected profile is the default one,
 * then opens the about menu.
 */
package game.keno;

import engine.action.Action;
import engine.ui.Resources;
import game.Settings;
import game.listeners.MenuListener;

final class AboutAction implements Action {

    public final void run() {
        if (Game.player.profiles[Game.player.selected] == Game.defaultProfile)
            Game.alerts.show(11, "for more mobile gaming excitement.", Settings.aboutImage);
        else {
            String version = Resources.getAppProperty("MIDlet-Version", "");
            // An empty property leaves no version line; a value of 1.2 gives "Version: 1.2".
            version = version.equals("") ? "" : "Version: " + version;
            Game.alerts.show(11, "for more mobile gaming excitement.\n\n" + version, Settings.aboutImage);
        }
        MenuListener.open(Game.aboutMenu);
    }

}
