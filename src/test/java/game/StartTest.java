/*
 * Checks that the game opens on the LoadingScreen before Resources.ready is set, then reaches
 * module 2 with the home menu shown, the flag set and a KenoScreen as module 3.
 */
package game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import engine.ui.Resources;
import game.keno.Game;
import game.keno.KenoScreen;
import game.keno.LoadingScreen;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashGivesWayToTheHomeMenu() throws Exception {
        Emulator.start("");
        assertTrue(Resources.current instanceof LoadingScreen);
        assertTrue(!Resources.ready);
        Emulator.await(() -> Resources.current == Resources.modules[2]);
        assertSame(Game.homeMenu, Game.currentScreen);
        assertTrue(Resources.ready);
        assertTrue(Resources.modules[3] instanceof KenoScreen);
    }

}
