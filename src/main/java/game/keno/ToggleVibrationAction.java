package game.keno;

import engine.action.Action;
import game.org.Assets;

final class ToggleVibrationAction implements Action {

    public final void run() {
        // The stored value follows the bootstrap's running state, not the previous value.
        if (Assets.bootstrap.isActive()) {
            Assets.bootstrap.stop();
            Game.vibration.value = "0FF";
        } else {
            Assets.bootstrap.start(Assets.resourcePaths);
            Game.vibration.value = "0N";
        }
    }

}
