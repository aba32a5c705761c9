package game;

import engine.ui.Menu;
import engine.ui.Resources;
import game.keno.Game;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator as its launcher does, and plays it with keys and the pointer.
 */
public final class Emulator {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    // Starts the game on a JAD with these extra lines; the splash is then showing.
    public static void start(String properties) throws Exception {
        File jad = File.createTempFile("keno", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-1: Keno, , game.org.SP_MIDlet\nMIDlet-Name: Keno\nMIDlet-Vendor: Games\nMIDlet-Version: 1.0.0\n" + properties);
        out.close();
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "320", "240",
                "game.org.SP_MIDlet", "--propertiesjad", jad.getPath()});
    }

    // Starts the game and waits for the home menu.
    public static void startHome(String properties) throws Exception {
        start(properties);
        await(() -> Resources.current != null && Resources.current == Resources.modules[2]);
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static void key(int code) throws Exception {
        display().keyPressed(code);
        display().keyReleased(code);
        run(() -> {});
    }

    public static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        run(() -> {});
    }

    // Selects item i of the shown menu and chooses it with FIRE.
    public static void choose(int i) throws Exception {
        run(() -> Game.currentScreen.select(i));
        key(FIRE);
    }

    // Runs on the game's event thread, after what is queued there, unless the game ends first.
    public static void run(Runnable task) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Resources.display.callSerially(() -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        });
        for (int wait = 0; !done.await(50, TimeUnit.MILLISECONDS); wait++)
            if (MIDletBridge.getCurrentMIDlet() != Resources.midlet)
                return;
            else if (wait > 200)
                throw new AssertionError("the event thread is stuck");
    }

    public static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    // The value of a private field.
    public static Object field(Object owner, Class type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    public static Menu shown() {
        return Game.currentScreen;
    }

}
