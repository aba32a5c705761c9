/*
 * Clears the current picks after copying them into the saved list that QuickPickAction restores,
 * then zeroes every spot state, sets the buttons and redraws.
 */
package game.keno;

import engine.action.Action;

final class ResetPicksAction implements Action {

    private final KenoScreen owner;

    ResetPicksAction(KenoScreen screen) {
        owner = screen;
    }

    public final void run() {
        // Only the latest picks are kept; resetting with no picks saves an empty list.
        KenoScreen.getSavedSpots().removeAllElements();
        for (int i = 0; i < KenoScreen.getPickedSpots().size(); i++)
            KenoScreen.getSavedSpots().addElement(KenoScreen.getPickedSpots().elementAt(i));
        KenoScreen.setPickCount(0);
        KenoScreen.getPickedSpots().removeAllElements();
        for (int i = 0; i < KenoScreen.getSpotStates().length; i++)
            KenoScreen.getSpotStates()[i] = 0;
        KenoScreen.buttons.items[1].enabled = true;
        KenoScreen.buttons.items[2].enabled = false;
        KenoScreen.resetSelector();
        KenoScreen.buttons.setItemEnabled(3, false);
        KenoScreen.renderFrom(owner);
    }

}
