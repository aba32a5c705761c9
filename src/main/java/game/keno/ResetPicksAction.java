package game.keno;

import engine.action.Action;

final class ResetPicksAction implements Action {

    private final KenoScreen owner;

    ResetPicksAction(KenoScreen screen) {
        owner = screen;
    }

    public final void run() {
        // Copies the current picks into the saved list before clearing them, so QuickPickAction
        // can restore this exact set.
        KenoScreen.savedPicks().removeAllElements();
        for (int i = 0; i < KenoScreen.picks().size(); i++)
            KenoScreen.savedPicks().addElement(KenoScreen.picks().elementAt(i));
        KenoScreen.setPickCount(0);
        KenoScreen.picks().removeAllElements();
        for (int i = 0; i < KenoScreen.marks().length; i++)
            KenoScreen.marks()[i] = 0;
        // With no picks, button 1 is enabled and button 2 disabled; QuickPickAction sets the
        // reverse.
        KenoScreen.controls.buttons[1].enabled = true;
        KenoScreen.controls.buttons[2].enabled = false;
        KenoScreen.refresh();
        KenoScreen.controls.setButton(3, false);
        KenoScreen.update(owner);
    }

}
