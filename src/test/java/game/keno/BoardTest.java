/*
 * One game serves every test: @BeforeClass goes through the home menu's first item to the board
 * and waits for a positive balance, and each test starts from a board emptied on the event thread.
 */
package game.keno;

import static game.Emulator.FIRE;
import static game.Emulator.key;
import static org.junit.Assert.assertEquals;

import game.Emulator;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Picking spots on the board with keys and the pointer, clearing and restoring them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BoardTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.startHome("");
        Emulator.choose(0);
        Emulator.await(() -> KenoScreen.balance > 0);
    }

    @Before
    public void emptyBoard() throws Exception {
        // Resets the picks, saved picks, states and pick count together on the game's event
        // thread; PlayTest calls this method too.
        Emulator.run(() -> {
            KenoScreen.getPickedSpots().removeAllElements();
            KenoScreen.getSavedSpots().removeAllElements();
            Arrays.fill(KenoScreen.getSpotStates(), 0);
            KenoScreen.setPickCount(0);
        });
    }

    static void pick(int number) throws Exception {
        // Spots sit ten to a row on a 22-pixel pitch from (90, 40); spot 44 is column 3, row 4, so
        // it is tapped at (156, 128).
        Emulator.tap(90 + (number - 1) % 10 * 22, 40 + (number - 1) / 10 * 22);
    }

    /**
     * Vector.equals compares element by element, so this matches KenoScreen's spot lists.
     */
    static Vector spots(int... numbers) {
        Vector v = new Vector();
        for (int n : numbers)
            v.addElement(new Integer(n));
        return v;
    }

    @Test
    public void keysPickAndUnpickSpots() throws Exception {
        // from the buttons, UP goes to the board's bottom line
        key(Emulator.UP);
        key(FIRE);
        key(Emulator.RIGHT);
        key(FIRE);
        assertEquals(spots(71, 72), KenoScreen.getPickedSpots());
        // A second FIRE unpicks 72, and UP then moves to 62 on the line above.
        key(FIRE);
        key(Emulator.UP);
        key(FIRE);
        assertEquals(spots(71, 62), KenoScreen.getPickedSpots());
        // States are indexed from zero, so index 61 is spot 62, and state 1 marks a pick.
        assertEquals(1, KenoScreen.getSpotStates()[61]);
        assertEquals(0, KenoScreen.getSpotStates()[71]);
    }

    @Test
    public void pointerPicksUpToFifteen() throws Exception {
        for (int n = 1; n <= 16; n++)
            pick(n);
        // The sixteenth tap is refused, leaving spot 16 at state 0; a tap on a picked spot unpicks
        // it.
        assertEquals(15, KenoScreen.getPickedSpots().size());
        assertEquals(0, KenoScreen.getSpotStates()[15]);
        pick(3);
        assertEquals(14, KenoScreen.getPickedSpots().size());
        assertEquals(0, KenoScreen.getSpotStates()[2]);
    }

    @Test
    public void tapsBesideTheGridPickNothing() throws Exception {
        // right of spot 10 and left of spot 11
        Emulator.tap(305, 40);
        Emulator.tap(50, 62);
        assertEquals(spots(), KenoScreen.getPickedSpots());
    }

    @Test
    public void restoreBringsBackTheClearedPicks() throws Exception {
        pick(5);
        pick(44);
        // Key code 51, the 3 key, clears the picks into the saved list; 50, the 2 key, restores
        // them and empties that list.
        key(51);
        assertEquals(spots(), KenoScreen.getPickedSpots());
        assertEquals(spots(5, 44), KenoScreen.getSavedSpots());
        assertEquals(0, KenoScreen.getSpotStates()[4]);
        key(50);
        assertEquals(spots(5, 44), KenoScreen.getPickedSpots());
        assertEquals(spots(), KenoScreen.getSavedSpots());
        assertEquals(1, KenoScreen.getSpotStates()[43]);
    }

}
