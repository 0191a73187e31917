/*
 * Checks the AR gallery, which lists screenshots from the app's external files directory and
 * recordings from a cache directory on external storage, newest first, and pages through them with
 * left and right. Each test starts the local server itself, and the server is stopped after the
 * test. Files are written with their own names as content and with set modification times, so both
 * the order and the uploaded content can be checked. Shares are read back as the last UMShare log
 * entry.
 */
package com.Priverel.CardPlay.old;

import static com.Priverel.CardPlay.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.Priverel.CardPlay.Constants;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.Share4ARActivity;
import com.Priverel.CardPlay.activity.VideoPlayActivity;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class Share4ARTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Creates the directory if needed, writes the file's name as its content, and sets its
     * modification time, which decides the gallery order.
     */
    private static File write(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes("UTF-8"));
        }
        file.setLastModified(modified);
        return file;
    }

    private static String shared() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMShare");
        // Returns an empty string when nothing has been shared, which the empty-gallery test
        // compares against.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /**
     * The AR screenshots and recordings newest first, paged; a recording plays, and is uploaded once
     * for its address when shared; a screenshot is shared as it is.
     */
    @Test
    public void galleryPagesPlaysAndShares() throws Exception {
        server = TestServer.start();
        Old.signIn(1, "小卡", 1, "13800000001");
        File shots = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // The times rise from ar1 to ar2 to the recording ar3. Newest first, the gallery therefore
        // opens on ar3, then shows ar2, then ar1.
        write(shots, "ar1.png", 1000000000000L);
        File newerShot = write(shots, "ar2.png", 1100000000000L);
        File video = write(new File(Environment.getExternalStorageDirectory(), "Mob/com.Priverel.CardPlay/cache/videoes"),
                "ar3.mp4", 1200000000000L);
        Share4ARActivity gallery = Robolectric.buildActivity(Share4ARActivity.class).setup().get();
        View play = gallery.findViewById(R.id.layout_arshare_play);
        // The play control shows only for a recording, and pressing left on the first item gives
        // the first-item toast.
        assertEquals(View.VISIBLE, play.getVisibility());
        Old.click(gallery, R.id.layout_arshare_left);
        assertEquals("已经到第一张了!", Old.toast());

        Old.click(gallery, R.id.layout_arshare_play);
        Intent playing = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), playing.getComponent().getClassName());
        assertEquals(video.getPath(), playing.getStringExtra("localVideoPath"));

        Old.click(gallery, R.id.layout_share_weibo);
        await(() -> shared().startsWith("SINA: "));
        // Cuts the address out of the log entry, from "http" up to the next space, so the entry
        // must have a space after the address.
        String url = shared().substring(shared().indexOf("http"), shared().indexOf(' ', shared().indexOf("http")));
        try (InputStream in = new URL(url).openStream()) {
            // The fetched file's first word is ar3.mp4, the recording's own name, so the address
            // serves the recording.
            assertEquals("ar3.mp4", new Scanner(in, "UTF-8").next());
        }
        Old.click(gallery, R.id.layout_share_weixin);
        // WeChat gets the same address followed by a space, which shows the recording was uploaded
        // only once.
        assertTrue(shared(), shared().startsWith("WEIXIN: ") && shared().contains(url + " "));

        Old.click(gallery, R.id.layout_arshare_right);
        // One step right is the screenshot ar2, so the play control is hidden.
        assertEquals(View.GONE, play.getVisibility());
        Old.click(gallery, R.id.layout_share_pengyouqun);
        assertTrue(shared(), shared().startsWith("WEIXIN_CIRCLE: ") && shared().contains(Constants.SHARE_PAGE)
                && shared().endsWith(newerShot.getPath()));
        // Of two more steps, the first reaches ar1 and the second passes the end, giving the
        // last-item toast.
        Old.click(gallery, R.id.layout_arshare_right);
        Old.click(gallery, R.id.layout_arshare_right);
        assertEquals("已经到最后一张了!", Old.toast());
    }

    /** With no screenshots or recordings, a share button does nothing. */
    @Test
    public void emptyGalleryShareDoesNothing() throws Exception {
        server = TestServer.start();
        Share4ARActivity gallery = Robolectric.buildActivity(Share4ARActivity.class).setup().get();
        Old.click(gallery, R.id.layout_share_weixin);
        assertEquals("", shared());
    }
}
