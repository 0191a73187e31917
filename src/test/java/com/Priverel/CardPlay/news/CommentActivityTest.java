/*
 * Exercises a news article's comment list and comment editor against a local server started once
 * for the class. The article is picked by setting App.newsFind before an activity is built, and
 * server replies are polled for with await. One test removes the server's comments data to force
 * an error and puts it back in a finally block, since every test shares the server.
 */
package com.Priverel.CardPlay.news;

import static com.Priverel.CardPlay.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.findmodule.CommentActivity;
import com.Priverel.CardPlay.activity.findmodule.EditCommentActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.Comment;
import com.Priverel.CardPlay.customview.listview.ListViewLoadMore;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.google.gson.JsonElement;

import cardplay.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** 15 a page, load more until none is left; back on the screen, page 1 again and paging from page 2. */
    @Test
    public void commentsPageAndLoadMore() throws Exception {
        // CommentActivity reads its article from App.newsFind, so it is set before the activity is
        // built.
        App.newsFind = News.article(1);
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class).setup();
        final ListViewLoadMore list = (ListViewLoadMore) controller.get().findViewById(R.id.listView);
        // 16 rows: the 15 comments of page 1 plus one more row counted by the list.
        await(() -> list.getCount() == 16);
        assertEquals("扫了一下真的动起来了（18）", ((Comment) list.getItemAtPosition(0)).getComment_text());
        assertEquals(View.GONE, controller.get().findViewById(R.id.tv_empty_tishi).getVisibility());
        // Page 2 adds 3 rows. The next load finds nothing, and the footer text changes instead of
        // the count.
        News.loadMore(list, 3000);
        await(() -> list.getCount() == 19);
        News.loadMore(list, 3000);
        await(() -> "没有更多评价哦".equals(News.footer(list)));

        // Pausing and resuming reloads page 1, so the count drops back to 16 and the next load
        // must ask for page 2 again, not page 3.
        controller.pause().resume();
        await(() -> list.getCount() == 16);
        News.loadMore(list, 3000);
        await(() -> list.getCount() == 19);
        // Row 17 is the last comment of page 2, the 18th in all.
        assertEquals("好玩！（1）", ((Comment) list.getItemAtPosition(17)).getComment_text());
    }

    /** The server failing (HTTP 500): no comments, and the screen stays. */
    @Test
    public void anHttpErrorLeavesTheListEmpty() throws Exception {
        App.newsFind = News.article(1);
        // Without the comments data the server answers HTTP 500; remove returns the element so the
        // finally can restore it.
        JsonElement comments = server.data.getAsJsonObject("news").remove("comments");
        try {
            CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
            // A failure adds nothing to wait for, so a second of real time passes before checking
            // the list stayed empty.
            long end = System.currentTimeMillis() + 1000;
            await(() -> System.currentTimeMillis() > end);
            assertEquals(0, ((ListViewLoadMore) activity.findViewById(R.id.listView)).getCount());
            assertFalse(activity.isFinishing());
        } finally {
            server.data.getAsJsonObject("news").add("comments", comments);
        }
    }

    /** An empty comment is refused on the spot; a written one is sent and heads the list after. */
    @Test
    public void writtenCommentShowsInTheList() throws Exception {
        App.newsFind = News.article(2);
        EditCommentActivity edit = Robolectric.buildActivity(EditCommentActivity.class).setup().get();
        // The comment is sent under this user id, and the list later shows it as 用户90.
        PrefUtils.putInt(Config.PRE_USER_ID, 90, edit);
        // Empty text is refused with a toast before any request, and the editor stays open.
        edit.findViewById(R.id.iv_submit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.editText)).setText("扫了三张卡，都动起来了");
        edit.findViewById(R.id.iv_submit).performClick();
        // The editor closes once the server accepts the comment.
        await(edit::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        final ListViewLoadMore list = (ListViewLoadMore) comments.findViewById(R.id.listView);
        await(() -> list.getCount() == 3);
        Comment comment = (Comment) list.getItemAtPosition(0);
        assertEquals("扫了三张卡，都动起来了", comment.getComment_text());
        assertEquals("用户90", comment.getUser_name());
    }
}
