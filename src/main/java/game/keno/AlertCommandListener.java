/*
 * Handles commands on the alert built in LoadingScreen.initialize: an EXIT-type command quits
 * through Resources.exit, and every other command is ignored.
 */
package game.keno;

import engine.ui.Resources;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class AlertCommandListener implements CommandListener {

    public final void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.EXIT)
            Resources.exit();
    }

}
