/*
 * Drives the keno splash screen and the settings exchange with the server, sharing all progress
 * through static fields. In mode 0, paint advances a timed step machine: step 0 waits and sends
 * the settings request, step 1 waits again, and step 2 calls initialize to load Config and build
 * the Game, then restyles the loader once no reply is pending. Modes 1 to 3 draw a logo, a header
 * and message text above the loader instead. startRequest and onResponse set and clear
 * Game.settingsSent, while postData and postPart send long data as numbered parts kept in Config.
 */
package game.keno;

import engine.core.Response;
import engine.net.Net;
import engine.net.ResponseListener;
import engine.ui.Display;
import engine.ui.Item;
import engine.ui.Resources;
import engine.ui.Screen;
import game.Settings;
import game.menu.MainMenu;
import game.org.Main;
import game.org.Config;
import game.org.Panel;
import game.org.SP_MIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends Screen implements ResponseListener {

    /**
     * Mode 0 is the stepped splash; 1 to 3 choose the message and heading in the second half of
     * paint, and startRequest sets 0 or 3.
     */
    private static int mode;
    /**
     * Above -1, paint clips the message to this limit instead of wrapping it.
     */
    private static int textLimit = -1;
    private static Image backgroundImage = null;
    private static Image logoImage;
    private static int topColor;
    private static int bottomColor;
    private static int splitY;
    private static int bottomHeight;
    private static int titleY;
    private static int loaderY;
    private static int statusY;
    private static int headingY;
    private static int panelY;
    private static int messageY;
    private static String title;
    private static String[] statusLines;

    /**
     * Wait of each step in milliseconds, indexed by step; step 0 may set delays[1] to 4000, and
     * because the array is static the change outlives the instance.
     */
    private static final int[] delays = {2000, 2000, 100};
    private static Panel loader;
    private static long startTime;
    /**
     * Splash stage from 0 to 2, advanced only by paint in mode 0.
     */
    private static int step;
    /**
     * 0 means not loaded or failed, 1 loading and 2 Game created; step 2 of paint reads it.
     */
    private static int initState;
    private static boolean plainLayout;

    static {
        String[] secureLines = {"Establishing Secure", "Connection"};
        String[] encryptLines = {"Encrypting Data", ""};
        statusLines = new String[]{"Please Wait"};
        topColor = 15395562;
        bottomColor = 16673048;
        backgroundImage = null;
        logoImage = null;
        title = null;
        startTime = 0;
        step = 0;
        initState = 0;
    }

    /**
     * Resets mode and steps, loads both images and derives positions as percentages of the display
     * height, so a new instance restarts the splash.
     */
    public LoadingScreen() {
        mode = 0;
        initState = 0;
        step = 0;
        backgroundImage = SP_MIDlet.loadImage("/s_bg.r");
        logoImage = SP_MIDlet.loadImage("/logo.r");
        // At height 320, splitY is 201 and bottomHeight 119, the two colour bands of the plain
        // layout.
        splitY = (Display.height * 63) / 100;
        bottomHeight = Display.height - splitY;
        // At height 320 this gives titleY 224 and statusY 275, against 230 and 272 when the
        // background image loads.
        if (backgroundImage == null) {
            plainLayout = true;
            titleY = (Display.height * 70) / 100;
            loaderY = (Display.height * 79) / 100;
            statusY = (Display.height * 86) / 100;
        } else {
            plainLayout = false;
            titleY = (Display.height * 72) / 100;
            loaderY = (Display.height * 79) / 100;
            statusY = (Display.height * 85) / 100;
        }
        title = "Loading Keno";
        startTime = 0;
        // Each width falls in exactly one band; a width of 176 gives dot size 6 and line spacing
        // 3.
        if (Display.width <= 140) {
            Config.indicatorSize = 4;
            Config.lineSpacing = 1;
        } else if (Display.width > 140 && Display.width < 210) {
            Config.indicatorSize = 6;
            Config.lineSpacing = 3;
        } else if (Display.width >= 210 && Display.width < 330) {
            Config.indicatorSize = 8;
            Config.lineSpacing = 4;
        } else if (Display.width >= 330) {
            Config.indicatorSize = 10;
            Config.lineSpacing = 5;
        }
        loader = new Panel();
        loader.color = 16777215;
        loader.gap = loader.dotSize = Config.indicatorSize;
        if (Config.loaderImage != null)
            loader.setImage(Config.loaderImage);
        else
            loader.setImage(null);
        // x starts one dot in, and w is three quarters of the width, 180 at width 240.
        loader.x = loader.dotSize;
        loader.w = (Display.width * 3) / 4;
        loader.y = 3;
        // Heading, loader and message positions for modes 1 to 3, at 42, 50 and 68 percent of the
        // height.
        headingY = (Display.height * 42) / 100;
        panelY = (Display.height * 50) / 100;
        messageY = (Display.height * 68) / 100;
    }

    // True once the delay of the current step has passed; the first call starts the timer.
    private static boolean delayElapsed() {
        if (startTime > 0L) {
            // In step 0 the first call records the time; a call more than 2000 ms later returns
            // true and zeroes startTime, so the next step times from its own first call.
            if (System.currentTimeMillis() > startTime + delays[step]) {
                startTime = 0L;
                return true;
            }
        } else
            startTime = System.currentTimeMillis();
        return false;
    }

    public final void paint() {
        // The whole display is redrawn on every frame.
        Display.fullRepaint = true;
        Display.graphics.setClip(0, 0, Display.width, Display.height);
        if (mode == 0) {
            // The top band and logo are drawn only when the logo loaded; the bottom band and its
            // one-pixel line at splitY are always drawn.
            if (plainLayout) {
                if (logoImage != null) {
                    Display.graphics.setColor(topColor);
                    Display.graphics.fillRect(0, 0, Display.width, splitY);
                    Display.graphics.drawImage(logoImage, Display.width >> 1, splitY >> 1, 3);
                }
                Display.graphics.setColor(bottomColor);
                Display.graphics.fillRect(0, splitY, Display.width, bottomHeight);
                Display.graphics.setColor(0xcccccc);
                Display.graphics.fillRect(0, splitY, Display.width, 1);
            } else if (backgroundImage != null)
                Display.graphics.drawImage(backgroundImage, 0, 0, 20);
            Display.drawText(11, title, Display.width >> 1, titleY, 3);
            switch (step) {
                case 0:
                    if (delayElapsed()) {
                        // With settings already sent or offline mode, nothing is fetched and step
                        // 1 waits 4000 ms instead of 2000.
                        if (Game.settingsSent || !Config.onlineMode)
                            delays[1] = 4000;
                        else
                            startRequest();
                        step = 1;
                    }
                    break;

                case 1:
                    if (delayElapsed())
                        step = 2;
                    break;

                case 2:
                    // With the Game made, the splash waits here for the settings reply.
                    if (Config.sessionId.equals("NA") || initState == 2) {
                        // A failed initialize returns 0 after putting up its alert, and paint
                        // stops here without the status line or loader.
                        if (initState == 0 && initialize() == 0)
                            return;
                        // Runs once the Game exists and no settings reply is pending, hiding the
                        // loader, resetting the player, switching state and restyling the loader
                        // with Main.panelImage.
                        if (initState == 2 && !Game.settingsSent) {
                            Game.hideLoader();
                            Game.setActive(false);
                            Game.player.reset();
                            Resources.setState(2);
                            backgroundImage = null;
                            logoImage = null;
                            loader.color = 16776960;
                            loader.dotSize = Config.indicatorSize;
                            loader.gap = loader.dotSize;
                            loader.setImage(Main.panelImage);
                            loader.x = loader.dotSize;
                            loader.w = (Display.width * 3) / 4;
                            loader.y = 3;
                        }
                    }
                    break;
            }
            Display.drawText(11, statusLines[0], Display.width >> 1, statusY, 3);
            // Subtracting the current translation moves the origin to the absolute point (width/2,
            // loaderY) whatever translation came before, and loader.paint draws relative to it.
            Display.graphics.translate((Display.width >> 1) - Display.graphics.getTranslateX(), loaderY - Display.graphics.getTranslateY());
            loader.paint();
            return;
        }
        // The logo sits at the bottom left above the footer rows; without it a plain background
        // fill is drawn.
        if (Main.logoImage != null)
            Display.graphics.drawImage(Main.logoImage, 0, (Display.height - Settings.footerRows.length) - Main.logoImage.getHeight(), 20);
        else {
            Display.graphics.setColor(Config.backgroundColor);
            Display.graphics.fillRect(0, 0, Display.width, Display.height);
        }
        if (Config.headerImage != null) {
            // A full-width header goes at the top; a narrower one is right-aligned just above the
            // footer rows.
            if (Config.headerImage.getWidth() == Display.width)
                Display.graphics.drawImage(Config.headerImage, 0, 0, 20);
            else
                Display.graphics.drawImage(Config.headerImage, Display.width - Config.headerImage.getWidth(), (Display.height - Settings.footerRows.length) - Config.headerImage.getHeight(), 20);
        }
        Resources.paintOverlay();
        switch (mode) {
        case 1:
            // Mode 1 shows loadingText, mode 2 waitText and mode 3 reloadText.
            if (textLimit > -1)
                Display.drawTextClipped(11, Config.loadingText, Display.width >> 1, messageY, 3, textLimit);
            else
                Display.drawWrappedText(11, Config.loadingText, Display.width >> 1, messageY, Config.lineSpacing, 3);
            Display.drawText(11, "L O A D I N G", Display.width >> 1, headingY, 3);
            break;

        case 2:
            if (textLimit > -1)
                Display.drawTextClipped(11, Config.waitText, Display.width >> 1, messageY, 3, textLimit);
            else
                Display.drawWrappedText(11, Config.waitText, Display.width >> 1, messageY, Config.lineSpacing, 3);
            Display.drawText(0, "PLEASE WAIT", Display.width >> 1, headingY, 3);
            break;

        case 3:
            if (textLimit > -1)
                Display.drawTextClipped(11, Config.reloadText, Display.width >> 1, messageY, 3, textLimit);
            else
                Display.drawWrappedText(11, Config.reloadText, Display.width >> 1, messageY, Config.lineSpacing, 3);
            Display.drawText(11, "L O A D I N G", Display.width >> 1, headingY, 3);
            break;
        }
        Display.graphics.translate((Display.width >> 1) - Display.graphics.getTranslateX(), panelY - Display.graphics.getTranslateY());
        loader.paint();
    }

    public static void startRequest() {
        // Mode 0 keeps the splash for a first online request; otherwise mode 3 shows the reload
        // text.
        if (!Game.settingsSent && Config.onlineMode)
            mode = 0;
        else
            mode = 3;
        Net.busy = false;
        try {
            // Set before the send, so it stays true even when the send throws, and onError then
            // reports a connection failure.
            Game.connecting = true;
            String request = Config.serverUrl + "settings.aspx?app6~" + Config.operatorId + "~" + Config.userId + "~keno";
            Net.connection.send(request, (ResponseListener) Resources.modules[1]);
            // Only a send that does not throw marks the request pending; after an exception
            // settingsSent stays false and step 2 of paint can go on.
            Game.settingsSent = true;
            return;
        }
        catch (Exception e) {
            return;
        }
    }

    // Splits the data after the user id into parts that fit the request length and sends the first one.
    public static final void postData(String request, String type, ResponseListener listener, int maxLength)
    {
        // The type and prefix are kept in Config because postPart builds the later parts from
        // them.
        Config.requestType = type;
        int userAt = request.indexOf(Config.userId);
        Config.requestPrefix = Config.serverUrl + "prq.aspx?app6~" + Config.operatorId + "~" + Config.userId + "~";
        // data is everything after the first occurrence of the user id and the one separator that
        // follows it.
        String data = request.substring(userAt + Config.userId.length() + 1, request.length());
        int headerLength = Config.requestType.length() + 6;
        // With maxLength 255, a 60-character prefix and type "bet", headerLength is 9 and
        // partLength 186; 400 data characters give partCount 3, split at 186 and 372, with the
        // last part taking the rest.
        int partLength = maxLength - (Config.requestPrefix.length() + headerLength);
        Config.requestParts = new String[Config.partCount = data.length() / partLength + 1];
        for (int k = 0; k < Config.partCount; k++) {
            Config.requestParts[k] = data.substring(k * partLength, k == Config.partCount - 1 ? data.length() : (k + 1) * partLength);
            // '~' separates request fields, so any in the data is sent as '^'.
            Config.requestParts[k] = Config.requestParts[k].replace('~', '^');
        }

        // The first request carries the part count and number 1; postPart numbers part i as i+1.
        String first = Config.requestPrefix + Config.requestType + "~" + Config.partCount + "~1~" + Config.requestParts[0];
        try {
            Net.connection.send(first, listener);
        } catch (Exception e) {}
    }

    // The settings reply: an error goes to onError with its text; any reply lets step 2 go on.
    public final void onResponse(String packet) {
        Response reply = new Response(packet);
        // The first field is tested for an error suffix, the second is skipped and the third is
        // the message text.
        if (reply.next().endsWith("error")) {
            reply.next();
            onError(reply.next());
        }
        // Cleared for any reply, which lets the reset branch of step 2 in paint run.
        Game.settingsSent = false;
    }

    /**
     * Sends part i while it exists; once i reaches partCount, it hides the loader, shows the
     * server message and makes the home menu the secondary item.
     */
    public static void postPart(int i, ResponseListener pageListener) {
        if (i < Config.partCount) {
            String request = Config.requestPrefix + Config.requestType + "~" + Config.partCount + "~" + (i + 1) + "~" + Config.requestParts[i];
            try {
                Net.connection.send(request, pageListener);
            } catch (Exception e) {}
            return;
        } else {
            Game.hideLoader();
            Config.showPrompt(Config.titles[19], Config.serverMessage, true, "");
            Game.display.setPrimary(null);
            Game.display.setSecondary(new Item(0, Game.homeMenu));
            return;
        }
    }

    /**
     * Loads Config and stores the new Game in Resources.modules[2], which onError waits for.
     */
    private static synchronized int initialize() {
        // A successful load makes later calls return 2 without loading again; after a failure the
        // state is 0 and the next call retries.
        if (initState != 0)
            return initState;
        try {
            initState = 1;
            Config.load();
            Resources.modules[2] = new Game();
            initState = 2;
        } catch (Exception exception) {
            // On failure the state returns to 0, frames stop and an alert that never times out
            // offers only Exit.
            initState = 0;
        }
        if (initState == 0) {
            // Frames stop, and after a 500 ms pause the connection is closed before the alert
            // replaces the screen.
            Resources.setFrameDelay(-1);
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {}
            Net.connection.close();
            Alert alert = new Alert(Config.titles[19], "Exit the game and try again or\ncontact our 24/7 support at:\n" + Config.supportContact, null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            alert.addCommand(new Command(Config.labels[8], Command.EXIT, 1));
            alert.setCommandListener(new AlertCommandListener());
            Resources.display.setCurrent(alert);
        }
        return initState;
    }

    public final void onError(String errorMessage) {
        // Polls every 200 ms until initialize has stored the Game, because the prompts below use
        // Game.display.
        while (null == Resources.modules[2])
            try {
                Thread.sleep(200L);
            } catch (Exception exception) {}
        // When no connection was made while connecting and the connection mode is not "NA", a
        // fixed connection-failure prompt with the home menu is shown.
        if (!Net.connected && !Config.connectionMode.equals("NA") && Game.connecting) {
            String text = "An error has occured while trying to establish a connection.\n\nThis may be related to internet connection settings on your device.";
            Game.hideLoader();
            Config.showPrompt(Config.titles[19], text, true, "");
            Game.display.setSecondary(new Item(0, Game.homeMenu));
        } else {
            // A null message falls back to the connection text while connecting, otherwise to the
            // server message.
            if (null == errorMessage) {
                if (Game.connecting)
                    errorMessage = "An error has occurred while trying to establish a connection. This may be related to internet connection settings on your device.";
                else
                    errorMessage = Config.serverMessage;
            }
            while (null == Resources.modules[2])
                Thread.yield();
            Config.showPrompt(Config.titles[19], errorMessage, true, "");
            // Only while connecting is a new MainMenu offered as the secondary item.
            if (Game.connecting)
                Game.display.setSecondary(new Item(8, new MainMenu()));
        }
        // Both branches clear the primary item.
        Game.display.setPrimary(null);
    }

    /**
     * Each time the screen shows, the frame delay becomes 150 and the loader animation restarts
     * from frame 0.
     */
    public final void onShow() {
        Resources.setFrameDelay(150);
        loader.frame = 0;
    }

    public final String getTitle() {
        return "";
    }

}
