package game.org;

import engine.ui.Display;
import engine.ui.Resources;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's texts, its server settings (from the JAD), the session (balance, pending message)
 * and the screen texts and colours.
 */
public final class Config {

    public static final String[] titles = new String[44];
    public static final String[] texts = new String[26];
    public static final String[] labels = new String[33];

    static {
        titles[10] = "KENO";
        titles[19] = "ERROR";
        titles[43] = "EXIT GAME";
        texts[1] = "Choose your bet";
        texts[25] = "ABOUT THE CASINO";
        labels[0] = "Menu";
        labels[2] = "OK";
        labels[4] = "More";
        labels[5] = "Back";
        labels[7] = "Bet";
        labels[8] = "Exit";
        labels[9] = "Options";
        labels[10] = "Paytable";
        labels[11] = "Help";
        labels[12] = "About";
        labels[13] = "Web Site";
        labels[14] = "Sound";
        labels[15] = "Vibration";
        labels[17] = "Resume Game";
        labels[21] = "Play";
        labels[22] = "Undo";
        labels[23] = "Clear";
        labels[29] = "Next";
        labels[32] = "Prev";
    }

    // The server settings come from the JAD; the splash's settings request needs them before
    // load(). "NA" in sessionId and connectionMode: no server, the game answers itself.
    public static String serverUrl = Resources.getAppProperty("Keno-Server", "");
    public static String operatorId = Resources.getAppProperty("Keno-Operator", "");
    public static String userId = Resources.getAppProperty("Keno-User", "NA");
    public static String sessionId = "NA";
    public static String connectionMode = Resources.getAppProperty("Keno-Connection", "NA");
    public static String sslMode = Resources.getAppProperty("Keno-Ssl", "0");
    public static boolean onlineMode = Resources.getAppProperty("Keno-Online", "0").equals("1");
    public static String requestType;
    public static String requestPrefix;
    public static String[] requestParts;
    public static int partCount;
    public static String serverMessage = "Your request could not be completed. Please try again later.";
    public static String supportContact = "support@games.example";
    public static String errorText = "THE GAME CAN'T GO ON";
    public static boolean userFlag;
    // The balance in cents: the starting one, then the last one pushed.
    public static int balance = 100000;
    // 0: no message; 1: a message that a key dismisses; 2: a prompt that waits for a soft key.
    public static int pendingAction;

    public static String loadingText = "Loading the game";
    public static String waitText = "Connecting to the server";
    public static String reloadText = "Loading the game settings";
    public static Image headerImage;
    public static Image loaderImage;
    public static int backgroundColor = 0x0a1a3a;
    public static int accentColor;
    public static int indicatorSize;
    public static int lineSpacing;
    // The module that Back on the main menu returns to: the board.
    public static int homeScreen = 3;

    private static String messageTitle;
    private static String messageText;
    private static int shownBalance;

    // Loads the session; the splash initialises the game only while there is none.
    public static void load() {
        sessionId = Resources.getAppProperty("Keno-Session", sessionId);
    }

    public static void showMessage(String title, String text, boolean prompt) {
        messageTitle = title;
        messageText = text;
        pendingAction = prompt ? 2 : 1;
    }

    public static void showPrompt(String title, String text, boolean prompt, String more) {
        showMessage(title, text + more, prompt);
    }

    // Pushes the balance.
    public static void updateBalance(int value) {
        balance = value;
    }

    // Draws the pending message.
    public static void dispatch() {
        Graphics g = Display.graphics;
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Display.width, Display.height);
        g.setColor(accentColor);
        g.fillRect(4, 40, Display.width - 8, 150);
        g.setColor(0xffffff);
        g.drawRect(4, 40, Display.width - 9, 149);
        Display.drawText(11, messageTitle, Display.width >> 1, 52, Graphics.VCENTER | Graphics.HCENTER);
        Display.drawWrappedText(11, messageText, Display.width >> 1, 66, lineSpacing, Graphics.TOP | Graphics.HCENTER);
    }

    // Draws the balance, the shown figure moving towards the pushed one: halfway on each coarse
    // tick, a cent on each fine one.
    public static void updateSpin(boolean coarse, int now, boolean fine) {
        if (coarse)
            shownBalance += (balance - shownBalance) / 2;
        if (fine && shownBalance != balance)
            shownBalance += shownBalance < balance ? 1 : -1;
        Display.drawText(10, Display.formatValue(shownBalance), 100, 13, Graphics.VCENTER | Graphics.HCENTER);
    }

}
