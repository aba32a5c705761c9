package game;

import engine.ui.Resources;

/**
 * Opens a web page through the phone's browser.
 */
public final class Browser {

    public static boolean openUrl(String url) {
        try {
            return Resources.midlet.platformRequest(url);
        } catch (Exception e) {
            return false;
        }
    }

}
