/*
 * Starts a round: clears extra spot states, checks the bet, disables three buttons, takes the
 * stake from the balance and sends the play request.
 */
package game.keno;

import engine.action.Action;
import game.org.Config;

final class PlayAction implements Action {

    private final KenoScreen owner;

    PlayAction(KenoScreen screen) {
        owner = screen;
    }

    public final void run() {
        for (int i = 0; i < KenoScreen.getSpotStates().length; i++) {
            // States above 1 lose 2, so 3 becomes 1 and 2 becomes 0, while 0 and 1 stay as they
            // are.
            if (KenoScreen.getSpotStates()[i] > 1)
                KenoScreen.getSpotStates()[i] = KenoScreen.getSpotStates()[i] - 2;
        }
        // A failed check only shows the hint, leaving balance and buttons unchanged.
        if (!KenoScreen.checkBet()) {
            KenoScreen.buttons.showHint();
            return;
        }
        Game.setActive(false);
        KenoScreen.buttons.items[1].enabled = false;
        KenoScreen.buttons.items[2].enabled = false;
        KenoScreen.buttons.items[0].enabled = false;
        // The stake is deducted before the request is sent; balance 50 with multiplier 5 leaves
        // 45.
        Config.updateBalance(KenoScreen.balance -= KenoScreen.multiplier);
        owner.sendRequest("play");
        KenoScreen.beginPlay();
    }

}
