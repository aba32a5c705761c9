/*
 * Chooses the exit item twice from a plain start: the right soft key cancels, clearing the pending
 * action and keeping the MIDlet current on the main menu, while the left soft key confirms, so the
 * MIDlet stops being current and frameDelay ends at -1.
 */
package game.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import engine.ui.Resources;
import game.Emulator;
import game.keno.Game;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitAsksThenBackStaysAndOkEnds() throws Exception {
        Emulator.startHome("");
        Emulator.choose(6);
        assertEquals(1, Config.pendingAction);
        Emulator.key(Emulator.RIGHT_SOFT);
        assertEquals(0, Config.pendingAction);
        assertSame(Game.mainMenu, Emulator.shown());
        assertSame(Resources.midlet, MIDletBridge.getCurrentMIDlet());
        Emulator.choose(6);
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.await(() -> MIDletBridge.getCurrentMIDlet() != Resources.midlet);
        assertEquals(-1, Resources.frameDelay);
    }

}
