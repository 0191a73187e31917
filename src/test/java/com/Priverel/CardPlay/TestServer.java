package com.Priverel.CardPlay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cardplay.server.StandInServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in server for a test class and points the app at it through cardplay.server.
 * The port chosen first is kept for the whole run, since the app reads the setting once.
 */
public final class TestServer {

    private TestServer() {
    }

    public static StandInServer start() throws IOException {
        String address = System.getProperty("cardplay.server");
        int port;
        if (address == null) {
            // Port 0 makes the system pick a free port. The socket closes before the server binds
            // it, so another process could take the port first.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // Stays set for the whole JVM, so later test classes reuse this port.
            System.setProperty("cardplay.server", "http://127.0.0.1:" + port + "/");
        } else {
            port = Integer.parseInt(address.replaceAll(".*:(\\d+)/$", "$1"));
        }
        return new StandInServer(port, StandInServer.defaultDataDir()).start();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs main-looper tasks that replies have posted before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The 20 ms pause lets network threads deliver their replies.
            Thread.sleep(20);
        }
    }
}
