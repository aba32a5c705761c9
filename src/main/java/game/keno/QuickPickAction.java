/*
 * Restores the picks that ResetPicksAction saved by moving the saved spots back into the picked
 * list, rebuilding the spot states from them, then setting the buttons and selector and redrawing.
 */
package game.keno;

import engine.action.Action;

final class QuickPickAction implements Action {

    private final KenoScreen owner;

    QuickPickAction(KenoScreen screen) {
        owner = screen;
    }

    public final void run() {
        KenoScreen.getPickedSpots().removeAllElements();
        for (int i = 0; i < KenoScreen.getSavedSpots().size(); i++)
            KenoScreen.getPickedSpots().addElement(KenoScreen.getSavedSpots().elementAt(i));
        // The saved list is emptied, so a second call before another reset leaves no picks at all.
        KenoScreen.getSavedSpots().removeAllElements();
        KenoScreen.setPickCount(KenoScreen.getPickedSpots().size());
        for (int i = 0; i < KenoScreen.getSpotStates().length; i++)
            KenoScreen.getSpotStates()[i] = 0;
        for (int i = 0; i < KenoScreen.getPickedSpots().size(); i++)
            KenoScreen.getSpotStates()[Integer.parseInt(KenoScreen.getPickedSpots().elementAt(i).toString()) - 1] = 1;
        KenoScreen.buttons.items[1].enabled = false;
        KenoScreen.buttons.items[2].enabled = true;
        KenoScreen.resetSelector();
        KenoScreen.buttons.setItemEnabled(3, false);
        KenoScreen.renderFrom(owner);
    }

}
