package engine.net;

import engine.ui.Resources;
import game.keno.KenoScreen;
import game.org.Config;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The game's transport. With a server, send() does an HTTP GET on its own thread and hands the
 * body to the listener's onResponse, a failure to its onError. Without one (connection mode
 * "NA"), the game answers itself: after the current event, so after the caller has set its
 * request type, KenoScreen.buildResponse() makes the reply, which arrives as a server's would.
 */
public final class Net implements Runnable {

    public static final Net connection = new Net();
    public static boolean refreshing;
    public static boolean connected;
    public static boolean busy;

    private String url;
    private ResponseListener listener;
    private HttpConnection http;

    public void send(String url, ResponseListener listener) {
        this.url = url;
        this.listener = listener;
        busy = true;
        if (Config.connectionMode.equals("NA"))
            Resources.display.callSerially(this);
        else
            new Thread(this).start();
    }

    public void run() {
        ResponseListener target = listener;
        String reply;
        try {
            if (Config.connectionMode.equals("NA"))
                reply = ((KenoScreen) target).buildResponse();
            else
                reply = get(url);
        } catch (Exception e) {
            busy = false;
            target.onError(e.toString());
            return;
        }
        busy = false;
        target.onResponse(reply);
    }

    private String get(String address) throws Exception {
        http = (HttpConnection) Connector.open(address);
        try {
            InputStream in = http.openInputStream();
            StringBuffer body = new StringBuffer();
            for (int c = in.read(); c != -1; c = in.read())
                body.append((char) c);
            in.close();
            connected = true;
            return body.toString().trim();
        } finally {
            close();
        }
    }

    public void close() {
        try {
            if (http != null)
                http.close();
        } catch (Exception e) {}
        http = null;
    }

}
