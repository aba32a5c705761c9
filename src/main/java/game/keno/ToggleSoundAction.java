/*
 * Flips Game.sound.value between "0N" and "0FF"; any value other than "0N" becomes "0N".
 */
package game.keno;

import engine.action.Action;

final class ToggleSoundAction implements Action {

    public final void run() {
        if (Game.sound.value.equals("0N"))
            Game.sound.value = "0FF";
        else
            Game.sound.value = "0N";
    }

}
