/*
 * Tests the find tab's news feed on the home screen against a local server. It covers the banner
 * header, paging, pull-to-refresh, opening articles, and what shows when the server is down or
 * failing. Each test starts its own server as needed, and @After stops whichever one the field
 * still holds, so a test that stops its server itself sets the field to null. Server replies and
 * image downloads are polled for with await.
 */
package com.Priverel.CardPlay.news;

import static com.Priverel.CardPlay.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.findmodule.NewsDetailActivity;
import com.Priverel.CardPlay.activity.othermodule.MainActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.NewsFind;
import com.Priverel.CardPlay.customview.listview.ListViewLoadMore;
import com.Priverel.CardPlay.fragment.FindFragment;
import com.Priverel.CardPlay.home.Home;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** The find tab of the home screen, as the launcher starts it: its list once the tab is tapped. */
    private static ListViewLoadMore showFind(MainActivity main) {
        return (ListViewLoadMore) Home.tab(main, R.id.uv_buttom_find, FindFragment.class).getView()
                .findViewById(R.id.listView);
    }

    private static View find(MainActivity main) {
        return Home.fragment(main, FindFragment.class).getView();
    }

    /** The banner (turning by itself), paging to the end, pull to refresh, opening an article. */
    @Test
    public void feedPagesRefreshesAndOpensArticles() throws Exception {
        server = TestServer.start();
        MainActivity main = Home.launch();
        final ListViewLoadMore list = showFind(main);
        // The counts here include the banner header row.
        await(() -> list.getHeaderViewsCount() == 1 && list.getCount() == 12);
        // Row 0 is the banner: its view holds a pager of 3 pages and one page-number dot per page.
        View banner = list.getAdapter().getView(0, null, list);
        final ViewPager pager = (ViewPager) banner.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) banner.findViewById(R.id.ll_pager_num)).getChildCount());
        assertEquals("卡播AR卡片上线：扫一扫，卡片动起来", ((NewsFind) list.getItemAtPosition(1)).getNews_title());
        final String picture = ((NewsFind) list.getItemAtPosition(1)).getNews_image_path();
        await(() -> ImageLoader.getInstance().getDiskCache().get(picture).isFile()); // kept for offline

        // Each load more adds 2 rows. The second finds no more and changes only the footer text,
        // leaving 14.
        News.loadMore(list, 1500);
        await(() -> list.getCount() == 14);
        assertEquals(12, ((NewsFind) list.getItemAtPosition(12)).getNews_id());
        News.loadMore(list, 1500);
        await(() -> "没有更多数据了".equals(News.footer(list)));
        assertEquals(14, list.getCount());

        // Reads the refresh listener from SwipeRefreshLayout's private mListener field and calls
        // it directly, in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.reFresh))).onRefresh();
        // The refresh finishes on the main looper after a delay, so 1.5 s of looper time passes
        // first. The list then returns to its first page with the footer reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        await(() -> list.getCount() == 12 && "上拉加载更多".equals(News.footer(list)));

        // a tap on the banner's dot strip reaches the list as row 0, the header: it opens nothing
        list.performItemClick(banner, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        // Position 2 is the second article, id 2. It goes into App.newsFind before
        // NewsDetailActivity starts.
        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, App.newsFind.getNews_id());
        // Waiting for page 2 shows the banner turns by itself.
        await(() -> pager.getCurrentItem() == 2);
        // Cleared so the next check shows that the banner click set it.
        App.newsFind = null;
        pager.getChildAt(0).performClick(); // a banner page opens its article
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(App.newsFind);
    }

    /**
     * Server down: with nothing kept, the retry view; once it is up, retry loads. Down again, the
     * last good banner and page come from the cache, and a page never fetched shows the retry view.
     */
    @Test
    public void offlineUsesTheLastGoodListsElseRetry() throws Exception {
        // Starting and at once stopping a server leaves nothing answering, so the first load fails
        // with nothing cached.
        TestServer.start().stop();
        MainActivity main = Home.launch();
        final ListViewLoadMore list = showFind(main);
        await(() -> News.retry(find(main)) != null);

        // A fresh server answers the retry, and the list loads.
        server = TestServer.start();
        News.retry(find(main)).performClick();
        await(() -> list.getHeaderViewsCount() == 1 && list.getCount() == 12);
        // Set to null after stopping so @After does not stop it again.
        server.stop();
        server = null;

        // Page 2 was never fetched, so with the server down it has no cache and the retry view
        // shows over the list.
        News.loadMore(list, 1500);
        await(() -> News.retry(find(main)) != null);
        assertEquals(Color.WHITE, ((ColorDrawable) News.retry(find(main)).getBackground()).getColor()); // readable over the list
        // A retry with the server still down keeps the cached banner and first page: the state
        // view hides and the 12 rows stay.
        News.retry(find(main)).performClick();
        await(() -> News.stateView(find(main)).getVisibility() == View.GONE);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(12, list.getCount());

        // A new home screen launched offline gets the last good banner and first page from the
        // cache, with article 1 in row 1.
        final ListViewLoadMore again = showFind(Home.launch());
        await(() -> again.getHeaderViewsCount() == 1 && again.getCount() == 12);
        assertEquals(1, ((NewsFind) again.getItemAtPosition(1)).getNews_id());
    }

    /** The server failing (HTTP 500) on the list and the banner: the retry view, which loads once it works. */
    @Test
    public void anHttpErrorShowsRetry() throws Exception {
        server = TestServer.start();
        JsonObject news = server.data.getAsJsonObject("news");
        // Without these entries the server answers HTTP 500 for the list and the banner; both are
        // kept to be added back.
        JsonElement articles = news.remove("articles"), carouse = news.remove("carouse");
        MainActivity main = Home.launch();
        final ListViewLoadMore list = showFind(main);
        await(() -> News.retry(find(main)) != null);
        // No banner header is added when its request fails.
        assertEquals(0, list.getHeaderViewsCount());
        news.add("articles", articles);
        news.add("carouse", carouse);
        // With the data back, retry loads the banner and the first page.
        News.retry(find(main)).performClick();
        await(() -> list.getHeaderViewsCount() == 1 && list.getCount() == 12);
    }
}
