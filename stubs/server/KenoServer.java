/*
 * Answers each connection in turn on one daemon thread: it reads only the HTTP request line,
 * chooses a reply by the page name, and writes a plain-text HTTP/1.0 reply whose fields are joined
 * by '~'. Because answer is synchronized, one request at a time touches the maps of balances,
 * request parts and last plays. A request sent in parts is gathered for each user until its last
 * part arrives; then '^' turns back into '~' and it is handled like a single play. A play draws 20
 * distinct numbers from 1 to 80 and pays PAY[hits][count - 1] hundredths of the stake.
 */
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * STAND-IN for the Keno game's server, which can't be had: a small HTTP server on 127.0.0.1
 * that answers the requests the client sends with the lines the client parses. It keeps a
 * balance a user, draws 20 distinct numbers a play and pays by the game's paytable. Not the
 * real server. Run: java stubs/server/KenoServer.java [port] (8765 by default).
 */
public final class KenoServer {

    // PAY[hits][picks - 1], in hundredths of the stake
    static final int[][] PAY = {
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {300, 100, 100, 50, 50, 50, 50, 50, 50, 0, 0, 0, 0, 0, 0},
        {0, 900, 200, 200, 100, 100, 50, 50, 50, 50, 50, 0, 0, 0, 0},
        {0, 0, 1600, 600, 300, 200, 100, 100, 100, 100, 100, 50, 50, 50, 50},
        {0, 0, 0, 1200, 1500, 300, 600, 300, 200, 200, 100, 100, 50, 50, 50},
        {0, 0, 0, 0, 5000, 3000, 1200, 600, 400, 300, 200, 200, 300, 200, 100},
        {0, 0, 0, 0, 0, 7500, 3600, 1900, 800, 500, 600, 400, 400, 300, 200},
        {0, 0, 0, 0, 0, 0, 10000, 9000, 2000, 1000, 1500, 2400, 500, 500, 500},
        {0, 0, 0, 0, 0, 0, 0, 72000, 8000, 3000, 2500, 7200, 2000, 1200, 1500},
        {0, 0, 0, 0, 0, 0, 0, 0, 120000, 60000, 18000, 25000, 8000, 5000, 5000},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 180000, 100000, 50000, 24000, 15000, 15000},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 300000, 200000, 50000, 50000, 30000},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 400000, 300000, 100000, 60000},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 600000, 200000, 120000},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 750000, 250000},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1000000}};

    public final Map<String, Integer> balances = new HashMap<>();
    final Map<String, String[]> parts = new HashMap<>();
    // a user's last play as a refresh gives it back: win~stake~20 numbers~count~picks~
    final Map<String, String> lastPlays = new HashMap<>();
    public final List<String> requests = new ArrayList<>();
    final Random random = new Random();
    final ServerSocket socket;

    public KenoServer(int port) throws Exception {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread serving = new Thread(this::serve);
        serving.setDaemon(true);
        serving.start();
    }

    public static void main(String[] args) throws Exception {
        new KenoServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Keno stand-in server on 127.0.0.1:" + (args.length > 0 ? args[0] : "8765"));
        Thread.currentThread().join();
    }

    void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                String line = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1")).readLine();
                String target = line.split(" ")[1];
                System.out.println("request " + target);
                String body = answer(target);
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length()
                        + "\r\n\r\n" + body).getBytes("ISO-8859-1"));
                out.flush();
            } catch (Exception e) {
                if (!socket.isClosed())
                    System.out.println("failed " + e);
            }
        }
    }

    synchronized String answer(String target) {
        requests.add(target);
        int q = target.indexOf('?');
        String page = target.substring(0, Math.max(q, 0));
        String[] f = target.substring(q + 1).split("~", -1);
        try {
            if (page.endsWith("settings.aspx"))
                return "settings-ok~";
            if (page.endsWith("keno.aspx"))
                return game(f[1], f, 3);
            if (page.endsWith("prq.aspx")) {
                // app6~operator~user~type~count~number~data: parts come numbered from 1
                int count = Integer.parseInt(f[4]), number = Integer.parseInt(f[5]);
                String[] got = number == 1 ? new String[count] : parts.get(f[2]);
                got[number - 1] = f[6];
                parts.put(f[2], got);
                if (number < count)
                    return "partedrequest-ok~" + number;
                String[] whole = String.join("", got).replace('^', '~').split("~", -1);
                return game(f[2], whole, 1);
            }
        } catch (RuntimeException e) {
            System.out.println("unreadable " + e);
        }
        return "error~ERROR~The server could not read the request.";
    }

    // f[at] is the request: refresh, or play~stake~count~picks...
    String game(String user, String[] f, int at) {
        int balance = balances.getOrDefault(user, 100000);
        if (f[at].equals("refresh"))
            return "refresh-ok~0~" + balance + "~" + lastPlays.getOrDefault(user, "0~0~");
        if (!f[at].equals("play"))
            throw new IllegalArgumentException(f[at]);
        int stake = Integer.parseInt(f[at + 1]), count = Integer.parseInt(f[at + 2]);
        List<Integer> picks = new ArrayList<>();
        for (int i = 0; i < count; i++)
            picks.add(Integer.valueOf(f[at + 3 + i]));
        List<Integer> drawn = new ArrayList<>();
        while (drawn.size() < 20) {
            Integer n = 1 + random.nextInt(80);
            if (!drawn.contains(n))
                drawn.add(n);
        }
        int hits = 0;
        for (Integer n : drawn)
            if (picks.contains(n))
                hits++;
        int win = PAY[hits][count - 1] * stake / 100;
        balance += win - stake;
        balances.put(user, balance);
        StringBuilder numbers = new StringBuilder();
        for (Integer n : drawn)
            numbers.append(n).append('~');
        StringBuilder last = new StringBuilder(win + "~" + stake + "~" + numbers + count + "~");
        for (Integer n : picks)
            last.append(n).append('~');
        lastPlays.put(user, last.toString());
        return "play-ok~" + balance + "~" + win + "~" + numbers;
    }

}
