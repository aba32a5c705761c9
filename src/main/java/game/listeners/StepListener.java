package game.listeners;

import engine.action.Action;
import game.keno.Game;
import game.org.Main;

/**
 * The help pages' Prev (step 0) and Next (step 1): shows the page before or after the shown one.
 */
public final class StepListener implements Action {

    private static int page;
    private final int step;

    public StepListener(int step) {
        this.step = step;
    }

    public void run() {
        page = Math.max(0, Math.min(Main.helpPages.length - 1, page + step * 2 - 1));
        Game.help.show(11, Main.helpPages[page][0] + "\n\n" + Main.helpPages[page][1], null);
    }

}
