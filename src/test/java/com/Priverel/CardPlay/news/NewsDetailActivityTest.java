/*
 * Robolectric tests of the article detail screen against one test server that lives for the whole
 * class. Before each test, article 3 is loaded from the server into `App.newsFind`, whose text
 * path the activity is shown to load. The tests cover the loaded page with its error and retry
 * state, the share board, liking then unliking with the server keeping the count, and commenting
 * sending signed-out users to login. State the server keeps carries across the tests in this
 * class.
 */
package com.Priverel.CardPlay.news;

import static com.Priverel.CardPlay.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.findmodule.CommentActivity;
import com.Priverel.CardPlay.activity.findmodule.EditCommentActivity;
import com.Priverel.CardPlay.activity.findmodule.NewsDetailActivity;
import com.Priverel.CardPlay.activity.usermodule.LoginActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;

import cardplay.server.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    /**
     * Started once before all tests and stopped once after them, so every test shares the same
     * server data.
     */
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void article() throws Exception {
        // Fetched fresh before every test, so the like count in `App.newsFind` matches the server
        // at that moment.
        App.newsFind = News.article(3);
    }

    private static NewsDetailActivity open() {
        // `setup` runs create, start and resume, so views exist and the page load has begun when
        // this returns.
        return Robolectric.buildActivity(NewsDetailActivity.class).setup().get();
    }

    private static String started(NewsDetailActivity activity, int view) {
        activity.findViewById(view).performClick();
        // `getNextStartedActivity` removes the intent it returns. Each call therefore consumes one
        // started intent, and a click that starts nothing leaves a null here.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The page the server serves for the article; a failed load shows retry, which reloads. */
    @Test
    public void loadsTheArticlePageWithRetryOnError() throws Exception {
        NewsDetailActivity activity = open();
        WebView web = (WebView) activity.findViewById(R.id.webView);
        // Robolectric's WebView records `loadUrl` instead of rendering, so the test reads the URL
        // back and fetches the page itself to check its contents.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(App.newsFind.getNews_text_path(), url);
        try (InputStream in = new URL(url).openStream()) {
            // The `\A` delimiter matches only at the start of input, so `next()` returns the whole
            // stream as one token.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("<h2>新卡包“星空”开放下载</h2>"));
        }

        WebViewClient client = shadowOf(web).getWebViewClient();
        // An error that is not for the main frame must not put the page into its error state; the
        // GONE check below confirms it stays hidden.
        client.onReceivedError(web, request(false), null); // an image of the page
        client.onPageFinished(web, url);
        assertEquals(View.GONE, News.stateView(activity.findViewById(android.R.id.content)).getVisibility());
        // A main-frame error followed by the page finishing shows the state view with its retry
        // child visible.
        client.onReceivedError(web, request(true), null);
        client.onPageFinished(web, url);
        View retry = News.retry(activity.findViewById(android.R.id.content));
        assertNotNull(retry);
        retry.performClick();
        // Retry must call reload exactly once. A clean start-then-finish afterwards hides the
        // state view again.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        assertEquals(View.GONE, News.stateView(activity.findViewById(android.R.id.content)).getVisibility());
    }

    /**
     * Every answer is fixed except `isForMainFrame`, which is the only thing the error tests vary.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(App.newsFind.getNews_text_path()); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void sharesTheArticleOnTheBoard() {
        open().findViewById(R.id.top_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择分享平台", shadowOf(board).getTitle());
        // The board has three items. Item 2 is checked through its toast and through the first log
        // line under tag UMShare, which must begin with the platform, the article title and the
        // page URL.
        assertEquals(3, shadowOf(board).getItems().length);
        shadowOf(board).clickOnItem(2);
        assertEquals("分享到QQ", ShadowToast.getTextOfLatestToast());
        String shared = ShadowLog.getLogsForTag("UMShare").get(0).msg;
        assertTrue(shared, shared.startsWith("QQ: 新卡包“星空”开放下载 " + App.newsFind.getNews_text_path()));
    }

    /** Like then unlike: count and icon follow, the server keeps the count, the liked state stays. */
    @Test
    public void likeAndUnlike() throws Exception {
        // Captured before opening. The unlike at the end brings both the shown count and the
        // server's count back to this value.
        final int likes = App.newsFind.getNews_like_number();
        NewsDetailActivity activity = open();
        final ImageView icon = (ImageView) activity.findViewById(R.id.iv_enjoy);
        assertFalse(icon.isSelected());
        activity.findViewById(R.id.real_enjoy).performClick();
        // The like goes to the server, so the test polls until the icon is selected before
        // checking both the shown count and the server's count (`likes + 1`).
        await(icon::isSelected);
        assertEquals("" + (likes + 1), ((TextView) activity.findViewById(R.id.tv_enjoy_count)).getText().toString());
        assertEquals(likes + 1, News.article(3).getNews_like_number());

        // A freshly built activity must read the liked state back as selected; clicking it then
        // unlikes.
        NewsDetailActivity again = open();
        final ImageView iconAgain = (ImageView) again.findViewById(R.id.iv_enjoy);
        assertTrue(iconAgain.isSelected());
        again.findViewById(R.id.real_enjoy).performClick();
        await(() -> !iconAgain.isSelected());
        assertEquals("" + likes, ((TextView) again.findViewById(R.id.tv_enjoy_count)).getText().toString());
        assertEquals(likes, News.article(3).getNews_like_number());
    }

    @Test
    public void commentingNeedsLogin() {
        NewsDetailActivity activity = open();
        TextView box = (TextView) activity.findViewById(R.id.et_commint); // its hint 写评论... fits
        // The box's inner height (height less top and bottom padding) must hold at least one line
        // of text.
        assertTrue(box.getHeight() - box.getPaddingTop() - box.getPaddingBottom() >= box.getLineHeight());
        assertEquals(LoginActivity.class.getName(), started(activity, R.id.et_commint));
        assertEquals(LoginActivity.class.getName(), started(activity, R.id.re_comment));
        // Setting the stored login flag directly is enough to switch both entry points to the
        // comment screens, without rebuilding the activity.
        PrefUtils.putBoolean(Config.PRE_USER_IS_LOGIN, true, activity);
        assertEquals(EditCommentActivity.class.getName(), started(activity, R.id.et_commint));
        assertEquals(CommentActivity.class.getName(), started(activity, R.id.re_comment));
    }
}
