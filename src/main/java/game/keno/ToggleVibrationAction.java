package game.keno;

import engine.action.Action;
import game.org.Main;

final class ToggleVibrationAction implements Action {

    public final void run() {
        // The stored value follows the bootstrap's running state, not the previous value.
        if (Main.bootstrap.isActive()) {
            Main.bootstrap.stop();
            Game.vibration.value = "0FF";
        } else {
            Main.bootstrap.start(Main.resourceNames);
            Game.vibration.value = "0N";
        }
    }

}
