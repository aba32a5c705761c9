/*
 * The game starts on a JAD with no extra lines, and emptying KenoScreen.jackpotTiers then makes
 * start-up fail. The test checks the error Alert, its text and that the frame loop has stopped. A
 * Back command leaves the MIDlet running; only Exit ends it, which the last await sees as a
 * different current MIDlet.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import engine.ui.Resources;
import game.keno.KenoScreen;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class InitFailureTest {

    @Test
    public void failedInitialisationShowsTheErrorAlertWhoseExitEnds() throws Exception {
        Emulator.start("");
        // With no bet values the Game can't be built.
        KenoScreen.jackpotTiers = new int[0];
        Emulator.await(() -> Resources.display.getCurrent() instanceof Alert);
        Alert alert = (Alert) Resources.display.getCurrent();
        assertEquals("ERROR", alert.getTitle());
        assertTrue(alert.getString().startsWith("Exit the game and try again"));
        // -1 is the delay at which SP_MIDlet's frame loop ends.
        assertEquals(-1, Resources.frameDelay);
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(new Command("Back", Command.BACK, 1), alert);
        assertSame(Resources.midlet, MIDletBridge.getCurrentMIDlet());
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(new Command("Exit", Command.EXIT, 1), alert);
        Emulator.await(() -> MIDletBridge.getCurrentMIDlet() != Resources.midlet);
    }

}
