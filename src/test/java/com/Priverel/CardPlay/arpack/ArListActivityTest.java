/*
 * Drives the AR pack list screen under Robolectric against a local HTTP server that TestServer
 * starts before each test and stops after it. open() builds the list activity and waits until it
 * shows either an adapter or its retry view, and Packs.row and Packs.text read the rows as the
 * adapter draws them. A tap on a row starts LoadActivity, which load() builds from the recorded
 * intent and runs until it finishes. The tests then check the unpacked folder, App's static
 * current-pack fields and the version stored through PrefUtils. Other tests stop the server or
 * strip its data to reach the retry view, the kept list, and failed or cancelled downloads.
 */
package com.Priverel.CardPlay.arpack;

import static com.Priverel.CardPlay.TestServer.await;
import static com.Priverel.CardPlay.arpack.Packs.row;
import static com.Priverel.CardPlay.arpack.Packs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.armodule.activity.ARCamActivity;
import com.Priverel.CardPlay.activity.armodule.activity.ArListActivity;
import com.Priverel.CardPlay.activity.armodule.activity.LoadActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.ArResourceInfo;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The AR channel list (J27) and downloading a pack (J28). */
@RunWith(RobolectricTestRunner.class)
public class ArListActivityTest {
    /**
     * Reassigned when a test restarts the server, so stop() stops whichever instance is current,
     * and every test must end with one running.
     */
    private StandInServer server;
    /**
     * The list most recently built by open(); each later open() replaces it.
     */
    private ActivityController<ArListActivity> shown;

    @Before
    public void start() throws Exception {
        // Config.RES_ROOTDIR is shared by all tests in a run, so it is emptied before the server
        // starts to drop packs left by earlier tests.
        Packs.clean();
        server = TestServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private ListView open() throws Exception {
        shown = Robolectric.buildActivity(ArListActivity.class).setup();
        final ListView packs = (ListView) shown.get().findViewById(R.id.arListView);
        // Either condition ends the wait, so open() works both when the list loads and when the
        // server is unreachable.
        await(() -> packs.getAdapter() != null || retry(packs) != null);
        return packs;
    }

    /** The retry view of the list's state view when it shows, else null. */
    private static View retry(ListView packs) {
        // Relies on the list's parent holding the state view as its second child, and on that
        // view's second child being the retry control; null unless both are visible.
        ViewGroup state = (ViewGroup) ((ViewGroup) packs.getParent()).getChildAt(1);
        return state.getVisibility() == View.VISIBLE && state.getChildAt(1).getVisibility() == View.VISIBLE ? state.getChildAt(1) : null;
    }

    /** Runs the download screen the tap opened until it closes; returns it. */
    private static LoadActivity load(Activity from) throws Exception {
        // getNextStartedActivity consumes the recorded intent, so each tap is matched by exactly
        // one load() call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), intent.getComponent().getClassName());
        final LoadActivity load = Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
        await(() -> load.isFinishing());
        return load;
    }

    @Test
    public void packsShowTheirStateDownloadOnTapAndThenOpenAtOnce() throws Exception {
        ListView packs = open();
        // The server data holds two packs, and neither is stored yet after clean(), so both rows
        // offer a download.
        assertEquals(2, packs.getCount());
        assertEquals("AR土楼导览", text(row(packs, 0), R.id.tv_ar_name));
        assertEquals("下载", text(row(packs, 0), R.id.tv_ar_state));
        assertEquals("下载", text(row(packs, 1), R.id.tv_ar_state));

        row(packs, 0).performClick();
        // Pausing before the download screen runs mirrors the list going to the background, so the
        // resume below goes through the list's refresh path.
        shown.pause();
        LoadActivity load = load(shown.get());
        assertEquals(100, ((ProgressBar) load.findViewById(R.id.progressBar)).getProgress());
        Intent scan = shadowOf(load).getNextStartedActivity();
        assertEquals(ARCamActivity.class.getName(), scan.getComponent().getClassName());
        File pack = new File(Config.RES_ROOTDIR, "tulou");
        // The pack's web page is reached as a file URL to index.html inside the unpacked folder
        // under Config.RES_ROOTDIR.
        assertEquals("file://" + pack + "/index.html", App.currentWardPath);
        assertTrue(new File(pack, "index.html").isFile() && new File(pack, "help2.png").isFile());
        assertTrue(new File(pack, "assets").isDirectory()); // where the scan saves the videos its page asks for
        // The zip is gone once unpacking succeeds; only the folder stays.
        assertFalse(new File(Config.RES_ROOTDIR, "tulou.zip").exists());
        assertEquals("门票背面", App.currentResInfo.getScanner_image_set().get(1).getImage_name());
        // The version key is "res_version" followed by the pack type, here type 1 at version 2.
        assertEquals("2", PrefUtils.getString("res_version1", null, RuntimeEnvironment.getApplication()));

        // back from the scanner, the list has heard the pack is current: a tap opens the scanner at once
        shown.resume();
        assertEquals("扫描", text(row(packs, 0), R.id.tv_ar_state));
        row(packs, 0).performClick();
        assertEquals(ARCamActivity.class.getName(), shadowOf(shown.get()).getNextStartedActivity().getComponent().getClassName());

        // the server compares the versions the app holds: current, then (a new version out) to update
        packs = open();
        assertEquals("扫描", text(row(packs, 0), R.id.tv_ar_state));
        assertEquals("下载", text(row(packs, 1), R.id.tv_ar_state));
        // Edits the server's in-memory data, so the next list request reports version 3 while the
        // app still holds 2.
        server.data.getAsJsonObject("ar").getAsJsonArray("packs").get(0).getAsJsonObject().addProperty("version_num", "3");
        packs = open();
        assertEquals("更新", text(row(packs, 0), R.id.tv_ar_state));
        row(packs, 0).performClick();
        load(shown.get());
        // The update overwrites the stored version with the new one.
        assertEquals("3", PrefUtils.getString("res_version1", null, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void serverDownShowsTheLastListElseRetry() throws Exception {
        // With the server down and nothing kept after clean(), open() returns on the retry view
        // rather than an adapter.
        server.stop();
        ListView packs = open();
        // A fresh instance is assigned to the field so that stop() in the teardown reaches it.
        server = TestServer.start();
        retry(packs).performClick();
        await(() -> packs.getAdapter() != null && packs.getCount() == 2);
        server.stop();
        // The list fetched after the retry is kept, so a second outage shows it without the retry
        // view.
        ListView kept = open();
        assertNull(retry(kept));
        assertEquals("AR明信片", text(row(kept, 1), R.id.tv_ar_name));
        // Restarted only so that the teardown has a running server to stop.
        server = TestServer.start();
    }

    @Test
    public void anErrorStatusOffersRetry() throws Exception {
        // Removing the packs array makes the list request fail with HTTP 500.
        server.data.getAsJsonObject("ar").remove("packs"); // the list fails: HTTP 500
        assertNotNull(retry(open()));
    }

    /** A zip the server lacks, a reply that is no zip, a cancel while the zip comes: nothing recorded, no scanner. */
    @Test
    public void failedOrCancelledDownloadRecordsNothing() throws Exception {
        String ask = "projects/home/cardplay/communication/recource/CardPlay_App_Recource_Zip_Interface.ashx/download?packId=";
        // 40000 zero bytes served in 30 parts 100 ms apart take about 3 s, long enough for the
        // cancel to land mid-download.
        HttpServer slow = Packs.slow(new byte[40000]);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The three cases pair with the labels below: a file the server lacks, the download
        // endpoint for packId 9 whose reply cannot be unpacked, and the slow server, where null
        // means cancel.
        String[] paths = {"files/ar/none.zip", ask + "9", Packs.url(slow, "tulou.zip")};
        String[] shown = {"下载失败", "解压失败", null};
        for (int i = 0; i < 3; i++) {
            JsonObject pack = new JsonObject();
            pack.addProperty("folderName", "tulou");
            pack.addProperty("type", 1);
            pack.addProperty("downloadPath", paths[i]);
            LoadActivity.launch(from, new Gson().fromJson(pack, ArResourceInfo.class), 0, 0);
            final LoadActivity load = Robolectric.buildActivity(LoadActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            if (shown[i] == null) {
                load.findViewById(R.id.im_loading_cancle).performClick();
                assertTrue(load.isFinishing());
                // Reads the private downTask field and waits for the task to end, so the checks
                // after the loop see no write still in flight.
                await(() -> ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(load, "downTask").getStatus() == AsyncTask.Status.FINISHED);
            } else {
                final View screen = load.findViewById(android.R.id.content);
                final String expected = shown[i];
                // A download failure is shown in the number view, and an unpack failure in the
                // info view.
                final int where = i == 0 ? R.id.tv_loading_num : R.id.tv_loading_info;
                await(() -> expected.equals(text(screen, where)));
                // A failure leaves the screen open instead of finishing it.
                assertFalse(load.isFinishing());
            }
            assertNull(shadowOf(load).getNextStartedActivity());
        }
        slow.stop(0);
        // After all three cases, no pack folder, no stored version and no update-finish broadcast
        // may exist.
        assertFalse(new File(Config.RES_ROOTDIR, "tulou").exists());
        assertNull(PrefUtils.getString("res_version1", null, RuntimeEnvironment.getApplication()));
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(LoadActivity.ACTION_UPDATE_FINISH.equals(sent.getAction()));
        }
    }
}
