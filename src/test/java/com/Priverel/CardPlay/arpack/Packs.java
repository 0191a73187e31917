package com.Priverel.CardPlay.arpack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Priverel.CardPlay.activity.armodule.service.DownLoadService;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/** Helpers of the pack tests. */
final class Packs {
    /**
     * Shared across calls, but rebuilt when the application changes, that is, in a new test.
     */
    private static ServiceController<DownLoadService> service;

    private Packs() {
    }

    /** Empties the pack root: its path is fixed once per run, so packs of earlier tests are still there. */
    static void clean() {
        delete(new File(Config.RES_ROOTDIR));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing path, which is treated as having no
        // children.
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        file.delete();
    }

    /** A pack as LoadActivity leaves it: its folder there, its version recorded among the known packs. */
    static File downloaded(int type, String version, String folder) {
        PrefUtils.putInt("resnum", 2, RuntimeEnvironment.getApplication());
        PrefUtils.putString("res_version" + type, version, RuntimeEnvironment.getApplication());
        // The root is joined by plain concatenation, so it must end with a separator. mkdirs also
        // creates the pack folder above.
        File videos = new File(Config.RES_ROOTDIR + folder + "/assets/video");
        videos.mkdirs();
        return videos;
    }

    /** The list's row as its adapter draws it. */
    static View row(ListView list, int position) {
        // A fresh view from the adapter, not the drawn child, so it reflects the adapter's data
        // even before the list redraws.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The host starts no service: hands the started intents to one DownLoadService, as the system does. */
    static void runService() {
        Intent intent;
        // Loops until nothing is pending, so starts queued while earlier intents ran are handled
        // too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null || service.get().getApplication() != RuntimeEnvironment.getApplication()) {
                service = Robolectric.buildService(DownLoadService.class).create();
            }
            service.withIntent(intent).startCommand(0, 0);
        }
    }

    /** Serves the same bytes at every path, in 30 parts 100 ms apart (a slow network). */
    static HttpServer slow(final byte[] body) throws IOException {
        // Port 0 picks a free port, which url() reads back.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One thread per request, so parallel downloads don't wait behind each other's 3 s.
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 30; i++) {
                    // Part i covers bytes i*n/30 up to (i+1)*n/30. With n = 40000, part 0 is
                    // 0..1333 and part 1 is 1333..2666, and the last part ends at exactly n, so
                    // every byte is sent even when n doesn't divide by 30.
                    out.write(body, i * body.length / 30, (i + 1) * body.length / 30 - i * body.length / 30);
                    out.flush();
                    // 30 parts × 100 ms makes about 3 s per response.
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException stopped) {
                // the app closed the connection
            }
        });
        http.start();
        return http;
    }

    static String url(HttpServer http, String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + name;
    }
}
