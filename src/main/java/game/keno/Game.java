package game.keno;

import engine.action.Action;
import engine.audio.Player;
import engine.ui.Callback;
import engine.ui.Display;
import engine.ui.Item;
import engine.ui.Menu;
import engine.ui.Resources;
import engine.ui.Screen;
import engine.ui.TextItem;
import game.listeners.MenuListener;
import game.listeners.StepListener;
import game.org.CommonListener;
import game.org.Config;
import game.org.Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menus module: builds the home menu, Options, the paytable, help and About pages and the
 * board, shows the current menu with the soft keys and the pending message, and takes the keys.
 */
public final class Game extends Screen {

    // The player's profile: the default (guest) one without a session, else the user's.
    public static Game player;
    public static final Object defaultProfile = "guest";
    public Object[] profiles;
    public int selected;

    public static Page alerts;
    public static Page help;
    public static SoftKeys display;
    public static TextItem sound;
    public static TextItem vibration;
    public static final Player audio = new Player();
    public static Menu mainMenu;
    public static Menu homeMenu;
    public static Menu aboutMenu;
    public static Menu boardMenu;
    public static Menu toolbar;
    public static Menu currentScreen;
    public static Menu previousScreen;
    public static final Callback screenHolder = new Callback(null);
    public static boolean settingsSent;
    public static boolean connecting;
    // Back on the main menu: nothing until a game is under way, then the board.
    public static Action back = CommonListener.getInstance();

    public Game() {
        player = this;
        profiles = new Object[] {defaultProfile, Config.userId};
        display = new SoftKeys();
        alerts = new Page();
        help = new Page();
        mainMenu = homeMenu = new Menu(1);
        boardMenu = new Menu(1);
        aboutMenu = new Menu(1);
        toolbar = new Menu(2);
        aboutMenu.add(new Callback(alerts), 0, 0);
        toolbar.add(new Callback(help), 0, 0);
        aboutMenu.items[0].listener = toolbar.items[0].listener = CommonListener.getInstance();
        Main.createGameScreen();
        Main.screen.select(1);
        Main.updateSelection(true);
        Main.initScreens();
        boardMenu.add(new Item(14, new ToggleSoundAction()), 100, 1);
        boardMenu.add(sound = new TextItem("0N", 60, 16), 230, 1);
        boardMenu.add(new Item(15, new ToggleVibrationAction()), 100, 2);
        boardMenu.add(vibration = new TextItem(Main.soundPlayer.isActive() ? "0N" : "0FF", 60, 16), 230, 2);
        mainMenu.add(new Item(21, new Action() {
            public void run() {
                KenoScreen.startGame();
                ((Screen) Resources.modules[3]).reload();
                back = new OpenScreenAction();
            }
        }), 0, 0);
        mainMenu.add(new Item(9, boardMenu), 0, 1);
        mainMenu.add(new Item(10, Main.screens[0]), 0, 2);
        mainMenu.add(new Item(11, toolbar), 0, 3);
        mainMenu.add(new Item(12, new AboutAction()), 0, 4);
        mainMenu.add(new Item(13, new OpenWebsiteAction()), 0, 5);
        mainMenu.add(new Item(8, new ExitAction()), 0, 6);
        new StepListener(0).run();
        Resources.modules[3] = new KenoScreen();
    }

    public void reset() {
        selected = Config.sessionId.equals("NA") ? 0 : 1;
    }

    // The bet can't change while a play is under way.
    public static void setActive(boolean active) {
        Main.cursorSprite.enabled = active;
    }

    // Leaves the loading screens for the home menu.
    public static void hideLoader() {
        MenuListener.open(homeMenu);
    }

    // Drawn instead of the board while the screen is too small for it.
    public static void showLoading() {
        Display.graphics.setColor(Config.backgroundColor);
        Display.graphics.fillRect(0, 0, Display.width, Display.height);
        Display.drawText(11, "Please Wait", Display.width >> 1, Display.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
    }

    public static void showMessage(String title, String text) {
        Config.showMessage(title, text, false);
    }

    // The bet is over the balance but a lower one is not: to the bet menu.
    public static void openStart() {
        MenuListener.open(Main.screen);
        showMessage("INSUFFICIENT FUNDS", "Please choose a lower bet.");
    }

    // Not even the lowest bet is covered: back to the home menu.
    public static void openFail() {
        MenuListener.open(homeMenu);
        showMessage("INSUFFICIENT FUNDS", "Your balance is too low to play.");
    }

    public void paint() {
        Display.graphics.setColor(Config.backgroundColor);
        Display.graphics.fillRect(0, 0, Display.width, Display.height);
        currentScreen.paint();
        Resources.paintOverlay();
        if (Config.pendingAction != 0)
            Config.dispatch();
    }

    // UP and DOWN move the selection, FIRE and the left soft key choose it, the right soft key
    // chooses the Back item. A message goes at a key, running the left soft key's item if that
    // key was it; a prompt waits for a soft key and runs its item.
    public void onKeyPressed(int keyCode) {
        boolean left = keyCode == 3 || keyCode == 8;
        if (Config.pendingAction != 0) {
            Item chosen = left ? display.items[0] : keyCode == 4 && Config.pendingAction == 2 ? display.items[1] : null;
            if (Config.pendingAction == 2 && chosen == null)
                return;
            Config.pendingAction = 0;
            MenuListener.show(currentScreen);
            choose(chosen);
        } else if (keyCode == 1 || keyCode == 6)
            currentScreen.moveSelection(keyCode == 1 ? -1 : 1);
        else if (left && currentScreen.count > 0)
            choose(currentScreen.items[currentScreen.selected]);
        else if (keyCode == 4)
            choose(display.items[1]);
    }

    private static void choose(Item item) {
        if (item == null || !item.enabled)
            return;
        if (item.action != null)
            item.action.run();
        if (item.listener != null)
            item.listener.run();
    }

    /**
     * The two soft keys: item 0 on the left, item 1 on the right.
     */
    public static final class SoftKeys extends Menu {

        SoftKeys() {
            super(4);
            add(null, 0, 0);
            add(null, 0, 0);
        }

        public void setPrimary(Item item) {
            items[0] = item;
            cells[0] = new int[] {40, 227};
        }

        public void setSecondary(Item item) {
            items[1] = item;
            cells[1] = new int[] {280, 227};
        }

    }

    /**
     * A page of text under an image, scrolling by itself when it is too long to show whole.
     */
    public static final class Page extends Screen {

        private int font;
        private String text = "";
        private Image image;
        private int tall;

        public void show(int font, String text, Image image) {
            this.font = font;
            this.text = text;
            this.image = image;
        }

        public void paint() {
            Graphics g = Display.graphics;
            int area = Display.height - 80;
            int y = 30 - (tall > area ? (int) (System.currentTimeMillis() / 80 % (tall - area + 40)) : 0);
            g.setClip(0, 26, Display.width, area);
            int start = y;
            if (image != null) {
                g.drawImage(image, Display.width >> 1, y, Graphics.TOP | Graphics.HCENTER);
                y += image.getHeight() + 4;
            }
            tall = Display.drawWrappedText(font, text, Display.width >> 1, y, 0, Graphics.TOP | Graphics.HCENTER) - start;
            g.setClip(0, 0, Display.width, Display.height);
        }

    }

}
