/*
 * Shares one game started as in BoardTest, keeping module 3 in board, and empties the board before
 * each test with BoardTest's own reset. The tests run in name order.
 */
package game.keno;

import static game.Emulator.RIGHT_SOFT;
import static game.Emulator.key;
import static game.Emulator.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import engine.ui.Resources;
import game.Emulator;
import game.org.Config;
import game.org.Main;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The bet and the play without a server: the game answers its own requests.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    static KenoScreen board;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.startHome("");
        Emulator.choose(0);
        Emulator.await(() -> KenoScreen.balance > 0);
        board = (KenoScreen) Resources.modules[3];
    }

    @Before
    public void emptyBoard() throws Exception {
        new BoardTest().emptyBoard();
    }

    /**
     * Config.messageTitle is private, so it is read by reflection.
     */
    static String message() throws Exception {
        return (String) Emulator.field(null, Config.class, "messageTitle");
    }

    /**
     * As the draw test shows, state 1 is a pick that was not drawn, 2 a drawn spot that was not
     * picked, and 3 a hit.
     */
    static int count(int state) {
        int n = 0;
        for (int i = 0; i < 80; i++)
            if (KenoScreen.getSpotStates()[i] == state)
                n++;
        return n;
    }

    @Test
    public void betMenuSetsTheStake() throws Exception {
        key(RIGHT_SOFT);
        assertSame(Game.mainMenu, shown());
        // Main menu item 1 and then item 0 reach the bet menu. Its third coin runs BetListener,
        // which sets the stake to 200 and goes back to boardMenu.
        Emulator.choose(1);
        Emulator.choose(0);
        assertSame(Main.screen, shown());
        Emulator.choose(2);
        assertSame(Game.boardMenu, shown());
        assertEquals(200, Coins.current);
        key(RIGHT_SOFT);
        key(RIGHT_SOFT);
        assertSame(board, Resources.current);
        // The board takes up the new stake later, hence the await.
        Emulator.await(() -> KenoScreen.multiplier == 200);
    }

    @Test
    public void checkBetRulesApplyForAFlaggedUser() throws Exception {
        Config.userFlag = true;
        int balance = KenoScreen.balance;
        key(49);
        // With no spots picked, key code 49 (the 1 key) plays nothing and shows a message that a
        // key dismisses.
        assertEquals(1, Config.pendingAction);
        assertEquals("CHOOSE SPOTS", message());
        assertEquals(balance, KenoScreen.balance);
        key(Emulator.FIRE);
        BoardTest.pick(7);
        // a 5.00 stake over a 1.50 balance: a lower bet would do
        Emulator.run(() -> {
            Main.cursorSprite.frame = 2;
            KenoScreen.balance = 150;
        });
        Emulator.await(() -> KenoScreen.multiplier == 500);
        key(49);
        // Play instead leads to the bet menu in module 2, where a lower stake can be chosen.
        assertSame(Main.screen, shown());
        assertSame(Resources.modules[2], Resources.current);
        // not even the lowest bet is covered
        Emulator.run(() -> {
            // With the board reopened and no message, a 0.50 balance sends play to the home menu
            // without taking anything.
            Resources.open(3);
            Config.pendingAction = 0;
            KenoScreen.balance = 50;
        });
        key(49);
        assertSame(Game.homeMenu, shown());
        assertEquals(50, KenoScreen.balance);
        // Restores the flag, message, first coin frame and balance for the tests that follow.
        Emulator.run(() -> {
            Config.userFlag = false;
            Config.pendingAction = 0;
            Main.cursorSprite.frame = 0;
            KenoScreen.balance = balance;
            Resources.open(3);
        });
    }

    @Test
    public void theFreePlaysRunOutInTheErrorMessage() throws Exception {
        // With betLevel at 1, a play brings it to 0 and the reply is the error text; FIRE then
        // dismisses the message.
        Main.betLevel = 1;
        BoardTest.pick(9);
        key(49);
        Emulator.await(() -> Config.pendingAction != 0);
        assertEquals(Config.errorText, message());
        assertEquals(0, Main.betLevel);
        key(Emulator.FIRE);
        assertEquals(0, Config.pendingAction);
    }

    @Test
    public void drawOfTwentyPaysTheHits() throws Exception {
        for (int n = 31; n <= 35; n++)
            BoardTest.pick(n);
        int balance = KenoScreen.balance, stake = KenoScreen.multiplier, level = Main.betLevel;
        key(49);
        // The first button stays disabled during the draw, and the empty run lets queued events
        // finish before the states are counted.
        Emulator.await(() -> !KenoScreen.buttons.items[0].enabled);
        Emulator.await(() -> KenoScreen.buttons.items[0].enabled);
        Emulator.run(() -> {});
        int hits = count(3);
        assertEquals(20, hits + count(2));
        assertEquals(5 - hits, count(1));
        // Column 4 is read for five picks, in hundredths of the stake; an entry of 300 on a 200
        // stake pays 300 * 200 / 100 = 600.
        int win = Main.payoutTable[hits][4] * stake / 100;
        assertEquals(balance - stake + win, KenoScreen.balance);
        assertEquals(KenoScreen.balance, Config.balance);
        assertEquals(level - 1, Main.betLevel);
        // UP clears the draw, leaving only the five picks.
        key(Emulator.UP);
        assertEquals(0, count(2) + count(3));
        assertEquals(5, count(1));
    }

    @Test
    public void repliesAreReadField() throws Exception {
        // Replies are '~'-separated fields after a type. An error reply sets the message title,
        // refresh-ok sets the balance from its third field, and an empty reply shows the error
        // text.
        Emulator.run(() -> board.onResponse("error~NO GAME~Not now"));
        assertEquals("NO GAME", message());
        Emulator.run(() -> board.onResponse("refresh-ok~0~5000~0~0~"));
        assertEquals(5000, KenoScreen.balance);
        assertEquals(100, KenoScreen.multiplier);
        Emulator.run(() -> board.onResponse(""));
        assertEquals(Config.errorText, message());
        // Clears the message before the next test.
        Emulator.run(() -> Config.pendingAction = 0);
    }

}
