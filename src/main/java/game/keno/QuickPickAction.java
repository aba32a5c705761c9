package game.keno;

import engine.action.Action;

final class QuickPickAction implements Action {

    private final KenoScreen owner;

    QuickPickAction(KenoScreen screen) {
        owner = screen;
    }

    public final void run() {
        // Restores the picks saved by ResetPicksAction, then empties the saved list; with nothing
        // saved, the picks stay empty.
        KenoScreen.picks().removeAllElements();
        for (int i = 0; i < KenoScreen.savedPicks().size(); i++)
            KenoScreen.picks().addElement(KenoScreen.savedPicks().elementAt(i));
        KenoScreen.savedPicks().removeAllElements();
        KenoScreen.setPickCount(KenoScreen.picks().size());
        for (int i = 0; i < KenoScreen.marks().length; i++)
            KenoScreen.marks()[i] = 0;
        for (int i = 0; i < KenoScreen.picks().size(); i++)
            KenoScreen.marks()[Integer.parseInt(KenoScreen.picks().elementAt(i).toString()) - 1] = 1;
        KenoScreen.controls.buttons[1].enabled = false;
        KenoScreen.controls.buttons[2].enabled = true;
        KenoScreen.refresh();
        KenoScreen.controls.setButton(3, false);
        KenoScreen.update(owner);
    }

}
