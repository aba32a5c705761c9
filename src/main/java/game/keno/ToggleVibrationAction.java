package game.keno;

import engine.action.Action;
import game.org.Main;

final class ToggleVibrationAction implements Action {

    public final void run() {
        // The stored value follows the sound player's running state, not the previous value.
        if (Main.soundPlayer.isActive()) {
            Main.soundPlayer.stop();
            Game.vibration.value = "0FF";
        } else {
            Main.soundPlayer.start(Main.resourceNames);
            Game.vibration.value = "0N";
        }
    }

}
