/*
 * Starts the emulator once without any settings and drives the home menu's items with key presses,
 * checking the screen each shows: options toggling sound and vibration, the paytable image,
 * stepping through help pages, the about text without a version, and the web site message.
 */
package game.org;

import static game.Emulator.FIRE;
import static game.Emulator.RIGHT_SOFT;
import static game.Emulator.choose;
import static game.Emulator.field;
import static game.Emulator.key;
import static game.Emulator.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.Emulator;
import game.keno.Game;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The home menu's items, chosen with the keys.
 */
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.startHome("");
    }

    /**
     * Each test first reopens the home menu, so none depends on where an earlier test left the
     * screen.
     */
    private static void home() throws Exception {
        Emulator.run(() -> game.listeners.MenuListener.open(Game.homeMenu));
    }

    private static String page(Game.Page page) throws Exception {
        return (String) field(page, Game.Page.class, "text");
    }

    @Test
    public void optionsToggleSoundAndVibration() throws Exception {
        home();
        choose(1);
        assertSame(Game.boardMenu, shown());
        // The first DOWN moves to the sound item, and each FIRE flips its value between 0FF and
        // 0N.
        key(Emulator.DOWN);
        key(FIRE);
        assertEquals("0FF", Game.sound.value);
        key(FIRE);
        assertEquals("0N", Game.sound.value);
        key(Emulator.DOWN);
        key(FIRE);
        assertEquals("0N", Game.vibration.value);
        // Turning vibration on is expected to make Main.soundPlayer active, and turning it off to
        // make it inactive.
        assertTrue(Main.soundPlayer.isActive());
        key(FIRE);
        assertEquals("0FF", Game.vibration.value);
        assertFalse(Main.soundPlayer.isActive());
        key(RIGHT_SOFT);
        assertSame(Game.mainMenu, shown());
    }

    @Test
    public void paytableShowsItsImage() throws Exception {
        home();
        choose(2);
        assertSame(Main.screens[0], shown());
        // Waits for the panel's height to reach 188 before closing it with FIRE.
        Emulator.await(() -> PaytablePanel.getInstance().height == 188);
        key(FIRE);
        assertSame(Game.mainMenu, shown());
    }

    @Test
    public void helpPagesStepBackAndForth() throws Exception {
        home();
        choose(3);
        assertSame(Game.toolbar, shown());
        assertTrue(page(Game.help).startsWith(Main.helpPages[0][0]));
        // Item 3 steps forward a page; two more steps after the second help page reach
        // Config.texts[25], and item 2 then brings back the second page.
        choose(3);
        assertTrue(page(Game.help).startsWith(Main.helpPages[1][0]));
        choose(3);
        choose(3);
        assertTrue(page(Game.help).startsWith(Config.texts[25]));
        choose(2);
        assertTrue(page(Game.help).startsWith(Main.helpPages[1][0]));
        // Item 1 leaves help for the main menu.
        choose(1);
        assertSame(Game.mainMenu, shown());
    }

    @Test
    public void aboutWithoutASessionHasNoVersion() throws Exception {
        home();
        choose(4);
        assertSame(Game.aboutMenu, shown());
        // With no session in the start settings, the about text ends before any version line,
        // unlike in ServerTest.
        assertEquals("for more mobile gaming excitement.", page(Game.alerts));
    }

    @Test
    public void webSiteOpensInTheBrowser() throws Exception {
        final Vector seen = new Vector();
        // Collects the text of every emulator message, where the web site item's request to open
        // the browser is expected to show up.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                seen.addElement(text);
            }
        });
        home();
        choose(5);
        Emulator.await(() -> seen.size() > 0);
        assertTrue(seen.elementAt(0).toString().endsWith("http://games.example"));
    }

}
