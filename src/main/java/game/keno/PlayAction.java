package game.keno;

import engine.action.Action;
import game.org.Config;

final class PlayAction implements Action {

    private final KenoScreen owner;

    PlayAction(KenoScreen screen) {
        owner = screen;
    }

    public final void run() {
        // Any mark above 1 drops by 2, so 3 becomes 1 and 2 becomes 0, before canPlay is checked.
        for (int i = 0; i < KenoScreen.marks().length; i++) {
            if (KenoScreen.marks()[i] > 1)
                KenoScreen.marks()[i] = KenoScreen.marks()[i] - 2;
        }
        if (!KenoScreen.canPlay()) {
            KenoScreen.controls.showHint();
            return;
        }
        Game.setActive(false);
        KenoScreen.controls.buttons[1].enabled = false;
        KenoScreen.controls.buttons[2].enabled = false;
        KenoScreen.controls.buttons[0].enabled = false;
        // The stake comes off the credits locally before the play request is sent.
        Config.updateBalance(KenoScreen.credits -= KenoScreen.multiplier);
        owner.request("play");
        KenoScreen.startDraw();
    }

}
