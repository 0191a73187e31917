/*
 * Robolectric tests of the signed-in user's video lists and a video's detail screen, reached the
 * way the user centre opens them. NATIVE graphics mode gives real bitmaps, so `Old.code` can read
 * digits from the colours of the code images. Each test starts its own server, which `stop` ends.
 * Rows are counted and built through the adapter, leaving out the header and footer as in
 * `HomeListTest`.
 */
package com.Priverel.CardPlay.old;

import static com.Priverel.CardPlay.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.UnityPlayerNativeActivity;
import com.Priverel.CardPlay.activity.MainActivity;
import com.Priverel.CardPlay.activity.MimaDetailActivity;
import com.Priverel.CardPlay.activity.MimaListActivity;
import com.Priverel.CardPlay.activity.UserActivity;
import com.Priverel.CardPlay.activity.VideoPlayActivity;
import com.Priverel.CardPlay.bean.BVideoInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyVideosTest {
    /**
     * Each test assigns this before anything else, because `stop` calls it without a null check.
     */
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** The lists as the user centre's "my videos" row opens them. */
    private static MimaListActivity open() throws Exception {
        // Signing in first lets the path from home through the user centre lead to the lists
        // screen.
        Old.signIn(1, "小卡", 1, "13800000001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Old.click(home, R.id.button_right);
        UserActivity user = Old.next(home, UserActivity.class);
        Old.click(user, R.id.user_center_layout4);
        return Old.next(user, MimaListActivity.class);
    }

    private static PullToRefreshListView list(MimaListActivity lists, String tag) {
        // The two lists are fragments found by tag. TAG1 is used here for the user's own videos
        // and TAG2 for the collection.
        return (PullToRefreshListView) lists.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static int rows(PullToRefreshListView list) {
        return list.getRefreshableView().getAdapter().getCount() - 2;
    }

    private static View row(PullToRefreshListView list, int index) {
        ListView view = list.getRefreshableView();
        return view.getAdapter().getView(index + 1, null, view);
    }

    /** My videos with their codes, page by page (a failed page asked again); my collection; a long press deletes (and opens nothing). */
    @Test
    public void listsPageSwitchAndDelete() throws Exception {
        server = TestServer.start();
        MimaListActivity lists = open();
        final PullToRefreshListView made = list(lists, "TAG1");
        // The first page holds 10 rows, newest first.
        await(() -> rows(made) == 10);
        assertEquals("谢谢你", Old.text(row(made, 0), R.id.tv_beizhu_info)); // newest first
        assertEquals("新年好", Old.text(row(made, 9), R.id.tv_beizhu_info));
        assertEquals("046323", Old.code(row(made, 9))); // video 2
        server.stop(); // the next page fails, and is asked again
        Old.pull(made, true);
        await(() -> !made.isRefreshing());
        server = TestServer.start();
        Old.pull(made, true);
        // The page asked again after the failure adds one row, taking the list to 11.
        await(() -> rows(made) == 11);

        // Switching tab selects the collect menu, and the TAG2 list then loads a single row.
        Old.click(lists, R.id.mimaTabMenu_Collect);
        assertTrue(lists.findViewById(R.id.mimaTabMenu_Collect).isSelected());
        final PullToRefreshListView collected = list(lists, "TAG2");
        await(() -> rows(collected) == 1);
        assertEquals("056323", Old.code(row(collected, 0))); // video 12, another user's

        Old.click(lists, R.id.mimaTabMenu_Make);
        ListView view = made.getRefreshableView();
        // Calls the long-click listener directly with position 1 (row 0 after the header). It must
        // return true, consuming the press, and the final check confirms that no activity was
        // started.
        assertTrue(view.getOnItemLongClickListener().onItemLongClick(view, row(made, 0), 1, 0));
        Old.answer("是否删除本条记录？", true);
        // Once confirmed, the deletion shows its toast and the list drops back to 10 rows. The
        // next newest row then becomes row 0.
        await(() -> "删除成功".equals(Old.toast()) && rows(made) == 10);
        assertEquals("早安", Old.text(row(made, 0), R.id.tv_beizhu_info));
        assertEquals(null, shadowOf(lists).getNextStartedActivity());
    }

    /** A video's page: its code, play, the memo (20 characters at most, not blank) saved, AR. */
    @Test
    public void detailPlaysSavesTheMemoAndGoesToAr() throws Exception {
        server = TestServer.start();
        MimaListActivity lists = open();
        final PullToRefreshListView made = list(lists, "TAG1");
        await(() -> rows(made) == 10);
        // Position 10 less the header is row 9, the row whose code is 046323.
        made.getRefreshableView().performItemClick(null, 10, 0);
        MimaDetailActivity detail = Old.next(lists, MimaDetailActivity.class);
        assertEquals("密码：046323", Old.text(detail, R.id.tv_mima));
        assertEquals("新年好", Old.text(detail, R.id.editText_memo));

        Old.click(detail, R.id.layout_play);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The play intent carries the video's full URL, built on the server's base URL.
        assertEquals(server.url() + "files/old/video1.mp4", play.getStringExtra("videoPath"));

        EditText memo = (EditText) detail.findViewById(R.id.editText_memo);
        // A single space counts as blank and is refused with a toast.
        memo.setText(" ");
        Old.click(detail, R.id.button_base_right);
        assertEquals("请输入备注信息", Old.toast());
        memo.setText("一二三四五六七八九十一二三四五六七八九十");
        memo.setSelection(20);
        // Twenty characters are set, then one more is inserted at the end. The field keeps only
        // 20, so the 21st is dropped and the counter reads 20/20.
        memo.getText().insert(20, "多");
        assertEquals(20, memo.length());
        assertEquals("20/20", Old.text(detail, R.id.tv_num));
        Old.click(detail, R.id.button_base_right);
        await(detail::isFinishing);
        assertEquals("保存成功", Old.toast());

        // Reopening the lists from home shows the saved memo on row 9.
        final PullToRefreshListView again = list(open(), "TAG1");
        await(() -> rows(again) == 10);
        assertEquals("一二三四五六七八九十一二三四五六七八九十", Old.text(row(again, 9), R.id.tv_beizhu_info));

        BVideoInfo video59 = new BVideoInfo(6420, 1, "", ""); // its code's second digit is 0 too
        video59.setImagePath("files/old/video1.png");
        // `putExtra` changes the detail's own intent and returns it, so the rebuilt screen gets
        // the hand-made video under `bVideoInfo`.
        Intent code59 = detail.getIntent().putExtra("bVideoInfo", video59);
        detail = Robolectric.buildActivity(MimaDetailActivity.class, code59).setup().get();
        // The code 6420 is shown padded to six digits, giving 006420.
        assertEquals("密码：006420", Old.text(detail, R.id.tv_mima));
        // The AR button finishes the detail screen and starts `UnityPlayerNativeActivity`.
        Old.click(detail, R.id.btn_toAR);
        assertTrue(detail.isFinishing());
        assertEquals(UnityPlayerNativeActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
