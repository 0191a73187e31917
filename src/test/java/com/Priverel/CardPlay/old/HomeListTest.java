/*
 * Robolectric tests of the home card list. Each test starts its own test server, and `stop` ends
 * it afterwards. Cards are read through the pull-to-refresh list's adapter, pages are loaded or
 * refreshed with `Old.pull`, and `await` polls until network results have settled. The tests cover
 * likes and the counts the server keeps, the list kept when the server is gone, a failed next
 * page, and a server with no cards.
 */
package com.Priverel.CardPlay.old;

import static com.Priverel.CardPlay.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.MainActivity;
import com.Priverel.CardPlay.activity.findmodule.NewsDetailActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.NewsFind;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cardplay.server.StandInServer;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    /**
     * Null when a test has stopped the server on purpose, which `stop` checks for.
     */
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private static PullToRefreshListView list(MainActivity home) {
        return (PullToRefreshListView) home.findViewById(R.id.listView_main);
    }

    /** Rows of cards: the list's count less the pull-to-refresh header and footer. */
    private static int cards(PullToRefreshListView list) {
        return list.getRefreshableView().getAdapter().getCount() - 2;
    }

    private static View card(PullToRefreshListView list, int index) {
        ListView view = list.getRefreshableView();
        // Position `index + 1` skips the header row. Passing no convertView builds a fresh row
        // bound to the adapter's current data.
        return view.getAdapter().getView(index + 1, null, view);
    }

    private static int likes(int newsId) throws Exception {
        // Same lookup as `News.article`: page 1 with up to 100 items, failing when the id is
        // missing.
        for (NewsFind news : ApiFactory.getNewApiSingleton().getListNews(1, 100).execute().body().getData()) {
            if (news.getNews_id() == newsId) {
                return news.getNews_like_number();
            }
        }
        throw new AssertionError();
    }

    /** Pages of cards with their codes, like and unlike (counted with the news), an article, leaving. */
    @Test
    public void cardsPageLikeOpenAndBackAsks() throws Exception {
        // Started before signing in and building the home screen, so the first load reaches it.
        server = TestServer.start();
        Old.signIn(1, "小卡", 1, "13800000001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final PullToRefreshListView list = list(home);
        // Waits for both the first 10 cards and the dialog shown at start.
        await(() -> cards(list) == 10 && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()); // offered at start
        View first = card(list, 0);
        String code = "";
        // Reads the six code digit views in order into one string.
        for (int id : new int[]{R.id.tv_main_mima1, R.id.tv_main_mima2, R.id.tv_main_mima3,
                R.id.tv_main_mima4, R.id.tv_main_mima5, R.id.tv_main_mima6}) {
            code += Old.text(first, id);
        }
        assertEquals("046322", code);
        assertEquals("7", Old.text(first, R.id.tv_zang));

        // The shown count moves to 8 at once. The await then checks that the server's count
        // reached 8 as well.
        first.findViewById(R.id.layout_zang).performClick();
        assertEquals("8", Old.text(first, R.id.tv_zang));
        await(() -> likes(1) == 8);
        View second = card(list, 1); // liked by this user before
        second.findViewById(R.id.layout_zang).performClick();
        assertEquals("13", Old.text(second, R.id.tv_zang));
        await(() -> likes(2) == 13);

        // Pulling up adds a page, so 10 cards become 12. Pulling down reloads page one only, back
        // to 10, and card 0 still shows the 8 the server kept.
        Old.pull(list, true);
        await(() -> cards(list) == 12 && !list.isRefreshing());
        Old.pull(list, false);
        await(() -> cards(list) == 10 && !list.isRefreshing());
        assertEquals("8", Old.text(card(list, 0), R.id.tv_zang));

        // List position 3 less the header is card index 2. Clicking it stores article 3 in
        // `App.newsFind` and starts the detail screen.
        list.getRefreshableView().performItemClick(null, 3, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, App.newsFind.getNews_id());
        assertEquals(server.url() + "files/news/3.html", App.newsFind.getNews_text_path());

        // Each back press only asks. Answering no keeps the activity; answering yes finishes it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Old.answer("是否退出CardPlay", false);
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Old.answer("是否退出CardPlay", true);
        assertTrue(home.isFinishing());
    }

    /**
     * Offline, the last list comes from the cache and a pull ends instead of spinning; signed out,
     * a like is refused with the server's word.
     */
    @Test
    public void offlineShowsTheSavedCardsAndSignedOutLikesAreRefused() throws Exception {
        server = TestServer.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final PullToRefreshListView online = list(home);
        await(() -> cards(online) == 10);
        // No one is signed in here, so the like is refused with a toast and the server's count
        // stays at 7.
        card(online, 0).findViewById(R.id.layout_zang).performClick();
        await(() -> "请先登录".equals(Old.toast()));
        assertEquals(7, likes(1));
        server.stop();
        // Cleared so that `stop` does not stop the same server twice.
        server = null;

        // A new home screen with no server still shows 10 cards, taken from what the first screen
        // saved. A refresh then ends without error and leaves the same 10.
        final PullToRefreshListView offline = list(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(10, cards(offline));
        Old.pull(offline, false);
        await(() -> !offline.isRefreshing());
        assertEquals(10, cards(offline));
    }

    /** A next page that fails is asked again; a first page with no cards empties the list. */
    @Test
    public void failedNextPageIsAskedAgainAndAnEmptyFirstPageEmptiesTheList() throws Exception {
        server = TestServer.start();
        final PullToRefreshListView list = list(Robolectric.buildActivity(MainActivity.class).setup().get());
        await(() -> cards(list) == 10);
        // With the server down, the first next-page pull fails. After a restart the same pull
        // gives 12, so the failed page was not counted as loaded.
        server.stop();
        Old.pull(list, true);
        await(() -> !list.isRefreshing());
        server = TestServer.start();
        Old.pull(list, true);
        await(() -> !list.isRefreshing());
        assertEquals(12, cards(list));

        // Removes every card from the server's data in place, so the refresh gets an empty first
        // page and no card row may remain in the list.
        JsonArray cards = server.data.getAsJsonObject("old").getAsJsonArray("cards");
        while (cards.size() > 0) {
            cards.remove(0);
        }
        Old.pull(list, false);
        await(() -> !list.isRefreshing());
        assertEquals(null, list.getRefreshableView().findViewById(R.id.layout_item_content)); // no card left showing
    }
}
