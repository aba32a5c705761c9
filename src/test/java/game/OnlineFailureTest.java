/*
 * With online mode on, the server URL points at a port nothing listens on, so the settings request
 * fails and leaves a prompt over module 2. FIRE leaves the prompt up, while the right soft key
 * clears it and shows the home menu.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import engine.ui.Resources;
import game.keno.Game;
import game.org.Config;

import java.net.ServerSocket;

import org.junit.Test;

public class OnlineFailureTest {

    @Test
    public void unreachableServerPromptsAndItsSoftKeyGoesHome() throws Exception {
        // Port 0 takes a free port, and closing the socket at once leaves that port unbound.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Emulator.start("Keno-Online: 1\nKeno-Connection: http\nKeno-Server: http://127.0.0.1:" + closed.getLocalPort() + "/\n");
        Emulator.await(() -> Config.pendingAction == 2 && Resources.current == Resources.modules[2]);
        assertTrue(Game.settingsSent);
        assertTrue(((String) Emulator.field(null, Config.class, "messageText")).startsWith("An error has occured while trying to establish a connection"));
        Emulator.key(Emulator.FIRE);
        assertEquals(2, Config.pendingAction);
        Emulator.key(Emulator.RIGHT_SOFT);
        assertEquals(0, Config.pendingAction);
        assertSame(Game.homeMenu, Emulator.shown());
    }

}
