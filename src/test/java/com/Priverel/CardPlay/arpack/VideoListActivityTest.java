/*
 * Covers a pack's video list, its delete screen and the download service. The test host starts no
 * service, so after each tap Packs.runService delivers the started intents to a DownLoadService.
 * The tests then wait on the adapter items' down state: 3 once a file is complete, 0 while it
 * runs, 2 after the unreachable download fails. Or they poll the DownloadManager record keyed by
 * the video's URL. The helpers pick the list view and tap target by screen type, so tap() toggles
 * a download on the list and a checkbox on the delete screen. The cases are downloads from the
 * local server, a slow server for pause, resume and cancel, and broadcasts for failed, foreign and
 * off-screen rows.
 */
package com.Priverel.CardPlay.arpack;

import static com.Priverel.CardPlay.TestServer.await;
import static com.Priverel.CardPlay.arpack.Packs.row;
import static com.Priverel.CardPlay.arpack.Packs.runService;
import static com.Priverel.CardPlay.arpack.Packs.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.armodule.activity.ArResListActivity;
import com.Priverel.CardPlay.activity.armodule.activity.VideoDeleteActivity;
import com.Priverel.CardPlay.activity.armodule.activity.VideoListActivity;
import com.Priverel.CardPlay.activity.armodule.service.DownLoadService;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.ArResourceInfo;
import com.Priverel.CardPlay.bean.VideoList;
import com.aspsine.multithreaddownload.DownloadManager;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import cardplay.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** A pack's videos: download through DownLoadService (J37), delete or cancel them (J38). */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Before
    public void clean() {
        // Config.RES_ROOTDIR is shared across tests, so it is emptied before each one.
        Packs.clean();
    }

    private static VideoList.ObjectsDataBean video(ListView rows, int position) {
        return (VideoList.ObjectsDataBean) rows.getAdapter().getItem(position);
    }

    private static ListView rows(Activity screen) {
        // The delete screen lists its rows in lv_video, and the video list in videoListView.
        return (ListView) screen.findViewById(screen instanceof VideoListActivity ? R.id.videoListView : R.id.lv_video);
    }

    private static void tap(ListView rows, int position) {
        // On the delete screen the tap ticks the row's checkbox, and on the list it hits the
        // download state icon.
        row(rows, position).findViewById(rows.getId() == R.id.lv_video ? R.id.cb_delete : R.id.iv_video_state).performClick();
    }

    /** The delete screen the list's top-right icon opens. */
    private static VideoDeleteActivity deleteScreen(Activity list) {
        list.findViewById(R.id.top_share).performClick();
        return Robolectric.buildActivity(VideoDeleteActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static void delete(Activity screen) {
        screen.findViewById(R.id.tv_video_delete).performClick();
        // Deleting asks for confirmation; this presses the ok button of the newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Waits until the task's record stops growing. (The host hands the service the list's own item, not
     * a copy, so the list's item says nothing about the service.)
     */
    private static void stopped(final String tag) throws Exception {
        // Starts at -1 so that the first poll can never count as stopped.
        final int[] last = {-1};
        await(() -> {
            int now = DownloadManager.getInstance().getDownloadInfo(tag).getProgress();
            Thread.sleep(300);
            // Compares the previous reading with this one, then stores this one; two equal
            // readings 300 ms apart, such as 40 and 40, end the wait.
            return last[0] == (last[0] = now);
        });
    }

    @Test
    public void videosDownloadAreFoundAgainAndAreDeletedBySelection() throws Exception {
        StandInServer server = TestServer.start();
        try {
            // The returned folder is tulou's assets/video, where the videos are written.
            File folder = Packs.downloaded(1, "2", "tulou");
            Activity packs = Robolectric.buildActivity(ArResListActivity.class).setup().get();
            final ListView packRows = (ListView) packs.findViewById(R.id.resListView);
            await(() -> packRows.getAdapter() != null);
            // tulou is recorded as current, so the tap opens its video list directly.
            packRows.performItemClick(null, 0, 0);
            Intent intent = shadowOf(packs).getNextStartedActivity();
            VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
            final ListView rows = rows(list);
            assertEquals("共2个内容", text(list.getWindow().getDecorView(), R.id.tv_video_num));
            // Before a download, the row shows the video's size.
            assertEquals("0.1KB", text(row(rows, 0), R.id.tv_video_info));

            tap(rows, 0);
            // The tap marks the row as waiting before the service has run.
            assertEquals("等待中", text(row(rows, 0), R.id.tv_video_info));
            runService();
            await(() -> video(rows, 0).getDownState() == 3);
            assertArrayEquals(Files.readAllBytes(new File(StandInServer.defaultDataDir(), "files/ar/tulou.mp4").toPath()),
                    Files.readAllBytes(new File(folder, "gate.mp4").toPath()));
            // A finished row hides its state icon.
            assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.iv_video_state).getVisibility());
            // Start-all queues the remaining video and flips the button's label to pause-all.
            list.findViewById(R.id.tv_down_all).performClick();
            assertEquals("全部暂停", text(list.getWindow().getDecorView(), R.id.tv_down_all));
            runService();
            await(() -> video(rows, 1).getDownState() == 3);
            assertEquals(3032, new File(folder, "hall.mp4").length());

            // the next visit finds both files; "start all" is this visit's own
            ActivityController<VideoListActivity> again = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
            // A new visit finds the files on disk and marks them downloaded.
            assertEquals("已下载", text(row(rows(again.get()), 1), R.id.tv_video_info));
            // The start-all label resets because the running state belongs to the earlier visit.
            assertEquals("全部开始", text(again.get().getWindow().getDecorView(), R.id.tv_down_all));

            // tick both, untick one: the other is deleted; then all that is left
            VideoDeleteActivity delete = deleteScreen(again.get());
            ListView choices = rows(delete);
            // Taps on rows 0, 1 and 1 leave only row 0 ticked, so only gate.mp4 is deleted.
            tap(choices, 0);
            tap(choices, 1);
            tap(choices, 1);
            delete(delete);
            assertFalse(new File(folder, "gate.mp4").exists());
            assertTrue(new File(folder, "hall.mp4").exists());
            // The delete screen's count drops from 2 to 1.
            assertEquals("共1个内容", text(delete.getWindow().getDecorView(), R.id.tv_delete_num));
            delete.findViewById(R.id.tv_video_delete_all).performClick();
            delete(delete);
            assertFalse(new File(folder, "hall.mp4").exists());
            // After the relist the row shows its size again, as an undownloaded video.
            again.pause().resume();
            assertEquals("0.1KB", text(row(rows(again.get()), 0), R.id.tv_video_info));
        } finally {
            server.stop();
        }
    }

    @Test
    public void progressPauseResumeAndCancelOnASlowNetwork() throws Exception {
        // Bytes 0 to 255 repeat, so the final comparison catches any part written out of place.
        byte[] body = new byte[60000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Each request takes about 3 s: 30 parts, 100 ms apart.
        HttpServer slow = Packs.slow(body);
        File folder = Packs.downloaded(1, "2", "tulou");
        // Set by hand because this list is reached without the pack list, which sets it on a tap.
        App.currentResInfo = new Gson().fromJson("{\"name\":\"AR土楼导览\"}", ArResourceInfo.class);
        String gate = Packs.url(slow, "gate.mp4"), hall = Packs.url(slow, "hall.mp4");
        VideoList videos = new Gson().fromJson("{\"for_resource_package\":\"tulou\",\"objects_num\":2,\"objects_data\":["
                + "{\"object_name\":\"gate\",\"object_alias\":\"土楼大门\",\"object_size\":60000,\"object_download_path\":\"" + gate + "\"},"
                + "{\"object_name\":\"hall\",\"object_alias\":\"土楼祖堂\",\"object_size\":60000,\"object_download_path\":\"" + hall + "\"}]}", VideoList.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListActivity.launch(from, videos);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<VideoListActivity> shown = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        final ListView rows = rows(shown.get());

        // Start-all begins both videos.
        shown.get().findViewById(R.id.tv_down_all).performClick();
        runService();
        await(() -> video(rows, 0).getDownState() == 0 && video(rows, 1).getDownState() == 0);
        assertTrue(text(row(rows, 0), R.id.tv_video_info).startsWith("下载中 "));

        // the delete screen cancels a running download: its file and record go
        VideoDeleteActivity delete = deleteScreen(shown.get());
        // Ticks hall, the second row, while it is still downloading.
        tap(rows(delete), 1);
        delete(delete);
        runService();
        // Cancelling removes the download's record as well as its file.
        await(() -> DownloadManager.getInstance().getDownloadInfo(hall) == null);
        shown.pause().resume();
        // gate is untouched by the cancel and still running.
        assertTrue(text(row(rows(shown.get()), 0), R.id.tv_video_info).startsWith("下载中 "));
        await(() -> video(rows(shown.get()), 0).getDownState() == 0);
        assertFalse(new File(folder, "hall.mp4").exists());

        // pause all keeps the partial file and its progress, found on the next visit
        shown.get().findViewById(R.id.tv_down_all).performClick();
        // This runs the pause from the start-all toggle.
        runService();
        // The list's item is the same object the service updates, so only the stalled record
        // proves the pause took.
        stopped(gate);
        int progress = DownloadManager.getInstance().getDownloadInfo(gate).getProgress();
        assertTrue(progress > 0 && progress < 100);
        VideoListActivity again = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        final ListView next = rows(again);
        // The next visit reads the paused record and shows the same percentage.
        assertEquals("已暂停 " + progress + "%", text(row(next, 0), R.id.tv_video_info));
        // hall's partial file and record are gone, so it shows its full size: 60000 / 1024 is
        // about 58.6 KB.
        assertEquals("58.6KB", text(row(next, 1), R.id.tv_video_info));

        // a tap resumes, a tap while it runs pauses, a tap resumes it to the end
        tap(next, 0);
        runService();
        // The first tap resumed it.
        await(() -> video(next, 0).getDownState() == 0);
        tap(next, 0);
        runService();
        // The second tap, made while it ran, paused it.
        stopped(gate);
        tap(next, 0);
        runService();
        // The third tap resumes it to the end.
        await(() -> video(next, 0).getDownState() == 3);
        // The finished file equals the served bytes exactly.
        assertArrayEquals(body, Files.readAllBytes(new File(folder, "gate.mp4").toPath()));
        // A completed download leaves no record behind.
        assertNull(DownloadManager.getInstance().getDownloadInfo(gate));
        slow.stop(0);
    }

    /** A video of this list (or another pack's list) as the download service broadcasts it. */
    private static void broadcast(Activity list, int position, String path, int state) {
        // Only the path is set; the list matches broadcasts by path and position.
        VideoList.ObjectsDataBean video = new Gson().fromJson("{\"object_download_path\":\"" + path + "\"}", VideoList.ObjectsDataBean.class);
        video.setDownState(state);
        list.sendBroadcast(new Intent(DownLoadService.ACTION_DOWNLOAD_BROAD_CAST)
                .putExtra(DownLoadService.EXTRA_POSITION, position).putExtra(DownLoadService.EXTRA_VIDEO_INFO, video));
        // Idles the main looper so the receiver handles the broadcast before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedDownloadShowsPausedProgressMarksItRunningAndOtherListsAreIgnored() throws Exception {
        Packs.downloaded(1, "2", "tulou");
        App.currentResInfo = new Gson().fromJson("{\"name\":\"AR土楼导览\"}", ArResourceInfo.class);
        StringBuilder items = new StringBuilder();
        // Twenty rows on port 1, so the download fails and the list is long enough to scroll.
        for (int i = 0; i < 20; i++) {
            items.append(i == 0 ? "" : ",").append("{\"object_name\":\"v").append(i)
                    .append("\",\"object_size\":100,\"object_download_path\":\"http://127.0.0.1:1/v").append(i).append(".mp4\"}");
        }
        VideoList videos = new Gson().fromJson("{\"for_resource_package\":\"tulou\",\"objects_num\":20,\"objects_data\":[" + items + "]}", VideoList.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListActivity.launch(from, videos);
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        final ListView rows = rows(list);

        list.onItemClick(null, 0, null);
        runService();
        // State 2 marks the failed download.
        await(() -> video(rows, 0).getDownState() == 2);

        // Position 25 is past the 20 rows, and the path belongs to no row here; both broadcasts
        // must be ignored.
        broadcast(list, 25, "http://127.0.0.1:1/other.mp4", 3);
        broadcast(list, 1, "http://127.0.0.1:1/other.mp4", 3);
        // Row 1 keeps its size label because the path did not match it.
        assertEquals("0.1KB", text(row(rows, 1), R.id.tv_video_info));

        // progress of a row scrolled out of sight, then a tap on it pauses it
        rows.setSelection(15);
        shadowOf(Looper.getMainLooper()).idle();
        list.onItemClick(null, 0, null);
        // The broadcast marks row 0 as running while it is out of sight, so the next tap must send
        // a pause.
        broadcast(list, 0, "http://127.0.0.1:1/v0.mp4", 0);
        list.onItemClick(null, 0, null);
        Intent last = null;
        // Drains every started service intent and keeps only the last, which the last tap
        // produced.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            last = next;
        }
        assertEquals(DownLoadService.ACTION_DOWNLOAD_PAUSE, last.getAction());
    }
}
