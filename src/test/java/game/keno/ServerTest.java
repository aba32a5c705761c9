/*
 * Drives the Keno client in the emulator against a KenoServer started once on a free local port,
 * checking the startup settings request, the about page's version, the refresh of a play made
 * earlier, a play sent in parts and an error reply. The server and client are shared by all tests,
 * and server.requests keeps every request from startup on, so a test looks either at its first
 * entry or at the latest ones.
 */
package game.keno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import engine.ui.Menu;
import engine.ui.Resources;
import game.Emulator;
import game.listeners.MenuListener;
import game.org.Config;

import java.net.ServerSocket;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.KenoServer;

/**
 * The game against the stand-in server, with long requests sent in parts.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerTest {

    static KenoServer server;
    static String url;
    static Menu firstShown;

    @BeforeClass
    public static void start() throws Exception {
        // Binding port 0 lets the system pick a free port; it is closed again so KenoServer can
        // bind the same number.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        server = new KenoServer(port);
        url = "http://127.0.0.1:" + port + "/";
        // The Keno-Server entry carries the local server's address, and unlike MenuTest's empty
        // start this one passes a session.
        Emulator.startHome("Keno-Server: " + url + "\nKeno-Operator: demo\nKeno-User: keno-player-0001\n"
                + "Keno-Session: session-0001\nKeno-Connection: http\nKeno-Ssl: 1\nKeno-Online: 1\n");
        firstShown = Emulator.shown();
    }

    @Test
    public void aboutShowsTheVersionWithASession() throws Exception {
        Emulator.run(() -> MenuListener.open(Game.homeMenu));
        Emulator.choose(4);
        assertTrue(((String) Emulator.field(Game.alerts, Game.Page.class, "text")).endsWith("\n\nVersion: 1.0.0"));
    }

    @Test
    public void onlineStartAsksForTheSettingsThenShowsTheHomeMenu() throws Exception {
        // Index 0 is the settings request the client made inside start(), so this holds even
        // though name order runs this test third.
        assertEquals("/settings.aspx?app6~demo~keno-player-0001~keno", server.requests.get(0));
        assertSame(Game.homeMenu, firstShown);
    }

    @Test
    public void lastPlayOfAnEarlierRunIsOnTheBoardAfterPlay() throws Exception {
        // Plays 5, 12 and 40 at stake 100 straight on the server (fields split at '~' give f[1]
        // user, f[3] play, then stake, count and picks), so lastPlays holds them for the client's
        // next refresh.
        new URL(url + "keno.aspx?spin6~keno-player-0001~session-0001~play~100~3~5~12~40~").openStream().close();
        Emulator.run(() -> MenuListener.open(Game.homeMenu));
        Emulator.choose(0);
        Emulator.await(() -> KenoScreen.getPickedSpots().size() == 3);
        assertEquals(BoardTest.spots(5, 12, 40), KenoScreen.getPickedSpots());
        assertEquals(3, PlayTest.count(1));
    }

    @Test
    public void refreshAndPlayInPartsGoToTheServer() throws Exception {
        Emulator.run(() -> MenuListener.open(Game.homeMenu));
        Emulator.choose(0);
        Emulator.await(() -> server.requests.contains("/keno.aspx?spin6~keno-player-0001~session-0001~refresh~"));
        Emulator.await(() -> KenoScreen.buttons.items[0].enabled);
        // Fifteen picks make the play request long enough to go out through prq.aspx in parts.
        for (int n = 66; n <= 80; n++)
            BoardTest.pick(n);
        Emulator.key(49);
        // The first button goes off while the play is under way and on again once it has ended.
        Emulator.await(() -> !KenoScreen.buttons.items[0].enabled);
        Emulator.await(() -> KenoScreen.buttons.items[0].enabled);
        Emulator.run(() -> {});
        String last = server.requests.get(server.requests.size() - 1);
        assertTrue(last.startsWith("/prq.aspx?app6~demo~keno-player-0001~keno~"));
        // The whole target is split, so field 0 is the page with app6 and field 4 is the part
        // count; more than 1 means the play took several parts.
        assertTrue(Integer.parseInt(last.split("~")[4]) > 1);
        // 20 is how many distinct numbers the server draws for each play.
        assertEquals(20, PlayTest.count(2) + PlayTest.count(3));
        assertEquals(server.balances.get("keno-player-0001").intValue(), KenoScreen.balance);
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        // The server answers a request it cannot read with its error line, whose second field,
        // ERROR, is the message expected here.
        Emulator.run(() -> ((KenoScreen) Resources.modules[3]).sendRequest("bogus"));
        Emulator.await(() -> Config.pendingAction != 0);
        assertEquals("ERROR", PlayTest.message());
        // the board takes input again
        assertEquals(0, Emulator.field(null, KenoScreen.class, "phase"));
    }

}
