/*
 * Checks the offline content list, which shows only packs the app already holds. With no server
 * and nothing kept it stays without an adapter, even after an update-finish broadcast. With packs
 * recorded through Packs.downloaded and video files copied from the server's data folder, each row
 * shows a count of cached videos. A current pack opens VideoListActivity directly, while one not
 * yet held goes through LoadActivity in jump mode 1 first, and a pause and resume recounts the
 * rows.
 */
package com.Priverel.CardPlay.arpack;

import static com.Priverel.CardPlay.TestServer.await;
import static com.Priverel.CardPlay.arpack.Packs.row;
import static com.Priverel.CardPlay.arpack.Packs.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.armodule.activity.ArResListActivity;
import com.Priverel.CardPlay.activity.armodule.activity.LoadActivity;
import com.Priverel.CardPlay.activity.armodule.activity.VideoListActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.VideoList;

import cardplay.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The offline AR content list (J36). */
@RunWith(RobolectricTestRunner.class)
public class ArResListActivityTest {

    @Test
    public void packsShowTheirCachedVideosAndOpenTheirVideosOnceDownloaded() throws Exception {
        Packs.clean();
        // server down, nothing kept: an empty list, and a finish broadcast then changes nothing
        TestServer.start().stop();
        ActivityController<ArResListActivity> offline = Robolectric.buildActivity(ArResListActivity.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LoadActivity.ACTION_UPDATE_FINISH));
        // Runs the main looper for a second so the broadcast and any work it posts complete before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, ((ListView) offline.get().findViewById(R.id.resListView)).getAdapter());

        StandInServer server = TestServer.start();
        try {
            // Records tulou as type 1, version 2; copying one video into its folder makes 1 of its
            // 2 videos cached.
            File videos = Packs.downloaded(1, "2", "tulou");
            Files.copy(new File(StandInServer.defaultDataDir(), "files/ar/tulou.mp4").toPath(), new File(videos, "gate.mp4").toPath());
            ActivityController<ArResListActivity> shown = Robolectric.buildActivity(ArResListActivity.class).setup();
            final ListView packs = (ListView) shown.get().findViewById(R.id.resListView);
            await(() -> packs.getAdapter() != null);
            // Each count is the files present over the videos listed: tulou has 1 of 2, and
            // mingxin, not yet held, 0 of 1.
            assertEquals("已缓存1/2", text(row(packs, 0), R.id.tv_item_num));
            assertEquals("已缓存0/1", text(row(packs, 1), R.id.tv_item_num));

            // a current pack opens its videos; another is downloaded first, then opens its videos
            packs.performItemClick(null, 0, 0);
            Intent intent = shadowOf(shown.get()).getNextStartedActivity();
            assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("tulou", ((VideoList) intent.getSerializableExtra("videoList")).getFor_resource_package());
            assertEquals("AR土楼导览", App.currentResInfo.getName());

            // mingxin has no stored version, so the tap starts LoadActivity in jump mode 1 rather
            // than the video list.
            packs.performItemClick(null, 1, 1);
            intent = shadowOf(shown.get()).getNextStartedActivity();
            assertEquals(1, intent.getIntExtra(LoadActivity.INTENT_JUMP_MODE, 0));
            final LoadActivity load = Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
            await(() -> load.isFinishing());
            // Once the download finishes, the load screen itself starts the video list for
            // mingxin.
            intent = shadowOf(load).getNextStartedActivity();
            assertEquals("mingxin", ((VideoList) intent.getSerializableExtra("videoList")).getFor_resource_package());
            // LoadActivity has now recorded mingxin, so the same tap opens its videos directly.
            packs.performItemClick(null, 1, 1);
            assertEquals(VideoListActivity.class.getName(), shadowOf(shown.get()).getNextStartedActivity().getComponent().getClassName());

            // back on the list, the shown rows count again
            Files.copy(new File(StandInServer.defaultDataDir(), "files/ar/card.mp4").toPath(),
                    new File(Packs.downloaded(2, "1", "mingxin"), "card.mp4").toPath());
            // getChildAt reads the row actually laid out, not a fresh adapter view, so this checks
            // that the resume redrew the shown rows.
            shown.pause().resume();
            assertEquals("已缓存1/1", text(packs.getChildAt(1), R.id.tv_item_num));
        } finally {
            // No teardown method exists here, so the server is stopped in finally, even on
            // failure.
            server.stop();
        }
    }
}
