/*
 * Drives the splash screen and the home screen through Robolectric as the launcher would, with one
 * local server for the whole class answering the splash image, version check and login requests.
 * Timed behaviour is checked by advancing the main looper's clock, and server replies are polled
 * for with await or given time by settle. Before each launch, the rating and update prompts are
 * steered by writing the two saved dates into preferences. Tests that change the server's version
 * data restore it in a finally block, because every test shares the server and its data.
 */
package com.Priverel.CardPlay.home;

import static com.Priverel.CardPlay.TestServer.await;
import static com.Priverel.CardPlay.home.Home.colour;
import static com.Priverel.CardPlay.home.Home.fragment;
import static com.Priverel.CardPlay.home.Home.next;
import static com.Priverel.CardPlay.home.Home.tab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.armodule.activity.ArListActivity;
import com.Priverel.CardPlay.activity.armodule.activity.ArResListActivity;
import com.Priverel.CardPlay.activity.armodule.activity.GuiteActivity;
import com.Priverel.CardPlay.activity.othermodule.MainActivity;
import com.Priverel.CardPlay.activity.othermodule.WebActivity;
import com.Priverel.CardPlay.activity.othermodule.WelcomeActivity;
import com.Priverel.CardPlay.activity.usermodule.LoginActivity;
import com.Priverel.CardPlay.activity.usermodule.SetActivity;
import com.Priverel.CardPlay.activity.usermodule.SuggestionActivity;
import com.Priverel.CardPlay.activity.usermodule.UpdateUserInfo;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.fragment.ARFragment;
import com.Priverel.CardPlay.fragment.FindFragment;
import com.Priverel.CardPlay.fragment.MeFragment;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.DateUtils;
import com.Priverel.CardPlay.utils.PrefUtils;

import cardplay.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;

/** The splash and the home screen with its tabs, started as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Centre colours of a tab icon when not selected and when selected, as read by Home.colour.
     */
    private static final int NORMAL = 0xFF9E9E9E, PRESSED = 0xFFFF6A3D;
    /**
     * Shared by all tests: started before the first and stopped after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main-looper tasks due within the given time by advancing its clock, so countdowns
     * pass without real waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** J1: the server's splash image, the countdown, and after 4 s the home screen, started once. */
    @Test
    public void splashCountsDownThenOpensHomeOnce() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView label = (TextView) welcome.findViewById(R.id.tv_welcome_tishi);
        ImageView image = (ImageView) welcome.findViewById(R.id.iv_guanggao);
        // One second of looper time in, the label shows 跳过(2).
        idleFor(1000);
        assertEquals("跳过(2)", label.getText().toString());
        // The image is fetched from the server, so it is polled for in real time; the home screen
        // must not have started meanwhile.
        await(() -> colour(image) == 0xFF00897B);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // At 4 s in all, the label switches to 正在跳转 and MainActivity has been started.
        idleFor(3000);
        assertEquals("正在跳转", label.getText().toString());
        next(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        // More time must start nothing else, so the home screen opens only once.
        idleFor(4000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** J1: a tap skips to the home screen at once; the 4 s timeout then starts no second one. */
    @Test
    public void tapSkipsOnce() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The tap starts MainActivity at once, without advancing the clock.
        welcome.findViewById(R.id.tv_welcome_tishi).performClick();
        next(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        // 5 s passes the 4 s timeout, which must find the screen already started and start
        // nothing.
        idleFor(5000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** J2: the AR tab first; the icons swap the tab and its icon state; back asks before leaving. */
    @Test
    public void tabsSwapAndBackAsks() {
        MainActivity main = Home.launch();
        ImageView find = (ImageView) main.findViewById(R.id.uv_buttom_find);
        ImageView ar = (ImageView) main.findViewById(R.id.uv_buttom_ar);
        ImageView me = (ImageView) main.findViewById(R.id.uv_buttom_me);
        // The AR tab shows first, and only its icon has the pressed colour.
        assertTrue(fragment(main, ARFragment.class).isVisible());
        assertArrayEquals(new int[]{NORMAL, PRESSED, NORMAL}, new int[]{colour(find), colour(ar), colour(me)});

        // Each tap shows its fragment, hides the one before it and moves the pressed colour to its
        // own icon.
        assertTrue(tab(main, R.id.uv_buttom_find, FindFragment.class).isVisible());
        assertTrue(fragment(main, ARFragment.class).isHidden());
        assertArrayEquals(new int[]{PRESSED, NORMAL, NORMAL}, new int[]{colour(find), colour(ar), colour(me)});
        assertTrue(tab(main, R.id.uv_buttom_me, MeFragment.class).isVisible());
        assertTrue(fragment(main, FindFragment.class).isHidden());
        assertArrayEquals(new int[]{NORMAL, NORMAL, PRESSED}, new int[]{colour(find), colour(ar), colour(me)});
        assertTrue(tab(main, R.id.uv_buttom_ar, ARFragment.class).isVisible());
        assertTrue(fragment(main, MeFragment.class).isHidden());

        // Back raises an exit confirmation instead of finishing the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否退出程序", content(dialog));
        // its 确定 calls System.exit(0): only 取消 is pressed here
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    /** J3: storage access is asked for at start. */
    @Test
    public void asksForStorageAtStart() {
        MainActivity main = Home.launch();
        // Home.launch clears the started intents but not the permission request, so the request
        // made at start is still visible here, with request code 1.
        assertArrayEquals(Config.PERMISS_WIRITE_READ, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    /**
     * Reads the message of one of the app's dialogs through its tv_dialog_content view.
     */
    private static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString();
    }

    /**
     * Date in LocalDate's ISO form yyyy-MM-dd, for example daysAgo(3) on the 10th of a month gives
     * the 7th.
     */
    private static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).toString();
    }

    /**
     * Writes the date the rating prompt counts from and the date the update check counts from;
     * each launch reads both.
     */
    private static void dates(String rated, String updated) {
        PrefUtils.putString(Config.PRE_SAVE_DATE, rated, App.getContext());
        PrefUtils.putString(Config.PRE_UPDATE_DATE, updated, App.getContext());
    }

    /** Lets a reply from the local server arrive, if one was asked for. */
    private static void settle() throws InterruptedException {
        // The reply arrives on a network thread, so half a second of real time passes before the
        // main looper runs what it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog the home screen shows now, or null. */
    private static Dialog prompt() {
        // Only the newest dialog counts, and only while it is showing, so a dismissed one reads as
        // null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** First launch only saves both dates: no prompt, no update check (the server has a newer version). */
    @Test
    public void firstLaunchOnlySavesTheDates() throws Exception {
        // With no dates saved, the launch writes today to both keys. It neither prompts nor
        // checks, even though the server offers 1.1.
        Home.launch();
        settle();
        assertNull(prompt());
        assertEquals(DateUtils.getCurrentData(), PrefUtils.getString(Config.PRE_SAVE_DATE, null, App.getContext()));
        assertEquals(DateUtils.getCurrentData(), PrefUtils.getString(Config.PRE_UPDATE_DATE, null, App.getContext()));
    }

    /** J4: three days after the saved date the prompt asks; "later" saves today, so the next start doesn't ask. */
    @Test
    public void ratingPromptLaterPostpones() {
        // Two days after the saved date is too early and three is enough. Each Home.launch builds
        // a new MainActivity over the same preferences.
        dates(daysAgo(2), DateUtils.getCurrentData());
        Home.launch();
        assertNull(prompt());
        dates(daysAgo(3), DateUtils.getCurrentData());
        Home.launch();
        assertEquals("欢迎来吐槽", content(prompt()));
        // The later button, cancel_02, saves today as the new date, so the third launch is under
        // three days again.
        prompt().findViewById(R.id.cancel_02).performClick();
        assertNull(prompt());
        assertEquals(DateUtils.getCurrentData(), PrefUtils.getString(Config.PRE_SAVE_DATE, null, App.getContext()));
        Home.launch();
        assertNull(prompt());
    }

    /** J4: feedback opens the feedback screen, rate the store page; after either the prompt never returns. */
    @Test
    public void ratingPromptFeedbackAndRate() {
        dates(daysAgo(3), DateUtils.getCurrentData());
        MainActivity main = Home.launch();
        // Here cancel is the feedback choice: it opens SuggestionActivity, and as the next launch
        // shows, no prompt follows.
        prompt().findViewById(R.id.cancel).performClick();
        next(main, SuggestionActivity.class);
        assertNull(prompt());
        Home.launch();
        assertNull(prompt());

        // Clears the flag the feedback choice set so the prompt returns for the rate path; the
        // saved date is still three days old.
        PrefUtils.putBoolean(Config.PRE_IS_COMMENT, false, App.getContext());
        main = Home.launch();
        // btn_ok opens the store page for the app's package.
        prompt().findViewById(R.id.btn_ok).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.Priverel.CardPlay", market.getDataString());
        assertNull(prompt());
        Home.launch();
        assertNull(prompt());
    }

    /** J5: a day after the saved date the server is asked; its newer version is offered and opens its download. */
    @Test
    public void updateOfferedWhenTheServerHasANewerVersion() throws Exception {
        // The rating date is today, so only the update check is due, its date being one day old.
        dates(DateUtils.getCurrentData(), daysAgo(1));
        MainActivity main = Home.launch();
        // The version reply arrives asynchronously, so the prompt is polled for.
        await(() -> prompt() != null);
        assertEquals("发现新版本1.1，是否更新", content(prompt()));
        prompt().findViewById(R.id.btn_ok).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The offered download lives on the local server, and requesting it answers 200, so the
        // link the dialog opens resolves.
        assertEquals(server.url() + "files/download/CardPlay.apk", download.getDataString());
        assertEquals(200, ((HttpURLConnection) new URL(download.getDataString()).openConnection()).getResponseCode());
    }

    /** J5: no offer when the server's version is not newer than the app's. */
    @Test
    public void noUpdateWhenTheServerIsNotNewer() throws Exception {
        // Lowers the server's version to 1.0 for this test only; the finally restores the 1.1 the
        // other tests expect.
        server.data.getAsJsonObject("versions").getAsJsonObject("android").addProperty("server_versionNum", "1.0");
        try {
            dates(DateUtils.getCurrentData(), daysAgo(1));
            Home.launch();
            settle();
            assertNull(prompt());
        } finally {
            server.data.getAsJsonObject("versions").getAsJsonObject("android").addProperty("server_versionNum", "1.1");
        }
    }

    /** J5: versions compare part by part as numbers: the server's 1.10 is newer than the app's 1.9. */
    @Test
    public void updateOfferedForATwoDigitPart() throws Exception {
        // Sets the app's own version to 1.9 through Robolectric's package manager. Compared as
        // text, 1.10 would sort below 1.9, so the offer shows the parts are compared as numbers,
        // 10 above 9.
        shadowOf(App.getContext().getPackageManager()).getInternalMutablePackageInfo(App.getContext().getPackageName()).versionName = "1.9";
        server.data.getAsJsonObject("versions").getAsJsonObject("android").addProperty("server_versionNum", "1.10");
        try {
            dates(DateUtils.getCurrentData(), daysAgo(1));
            Home.launch();
            await(() -> prompt() != null);
            assertEquals("发现新版本1.10，是否更新", content(prompt()));
        } finally {
            server.data.getAsJsonObject("versions").getAsJsonObject("android").addProperty("server_versionNum", "1.1");
        }
    }

    /** J17 logged out: default avatar and 登录/注册; the avatar opens login, each row its screen. */
    @Test
    public void meTabLoggedOutOpensItsScreens() {
        MainActivity main = Home.launch();
        MeFragment me = tab(main, R.id.uv_buttom_me, MeFragment.class);
        assertEquals("登录/注册", ((TextView) me.getView().findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(0xFFB0BEC5, colour((ImageView) me.getView().findViewById(R.id.iv_user_image)));
        // Views and screens pair by index: each click must start the screen at the same index.
        int[] views = {R.id.iv_user_image, R.id.item_downres, R.id.item_yijian, R.id.item_help, R.id.item_set};
        Class<?>[] screens = {LoginActivity.class, ArResListActivity.class, SuggestionActivity.class,
                WebActivity.class, SetActivity.class};
        for (int i = 0; i < views.length; i++) {
            me.getView().findViewById(views[i]).performClick();
            Intent intent = next(main, screens[i]);
            // The help row opens WebActivity with its title and the help URL in extras.
            if (screens[i] == WebActivity.class) {
                assertEquals("帮助", intent.getStringExtra("toptitle"));
                assertEquals(Config.help_url, intent.getStringExtra("URI"));
            }
        }
    }

    /** J17 logged in: the saved user's name and avatar (from the server); the avatar opens the profile. */
    @Test
    public void meTabShowsTheSavedUser() throws Exception {
        // Logs in through the app's API against the local server with a seeded WeChat id and saves
        // the returned user with App.savePreUser, so the tab starts logged in.
        App.savePreUser(ApiFactory.getUserApiSingleton().login(Config.SYSTEMT, null, "wx-seed-1", null, null, null)
                .execute().body().getData());
        MainActivity main = Home.launch();
        MeFragment me = tab(main, R.id.uv_buttom_me, MeFragment.class);
        assertEquals("小卡", ((TextView) me.getView().findViewById(R.id.tv_user_name)).getText().toString());
        ImageView avatar = (ImageView) me.getView().findViewById(R.id.iv_user_image);
        // The avatar is downloaded, so its colour is polled for.
        await(() -> colour(avatar) == 0xFF26A69A);
        avatar.performClick();
        next(main, UpdateUserInfo.class);
    }

    /** J26: three pages with their labels; 互动 and 扫描 open the AR pack list, 导览 the guide once GPS is on. */
    @Test
    public void arPagesOpenTheirScreens() {
        MainActivity main = Home.launch();
        View ar = fragment(main, ARFragment.class).getView();
        ViewPager pager = (ViewPager) ar.findViewById(R.id.viewpager);
        TextView info = (TextView) ar.findViewById(R.id.AR_tv_info);
        assertEquals(3, pager.getChildCount());
        String[] labels = {"AR互动", "AR扫描", "AR导览"};
        // Pages are visited from last to first, so each label check follows a move away from the
        // page before.
        for (int i = 2; i >= 0; i--) {
            pager.setCurrentItem(i, false);
            assertEquals(labels[i], info.getText().toString());
        }
        pager.getChildAt(0).performClick();
        next(main, ArListActivity.class);
        pager.getChildAt(1).performClick();
        next(main, ArListActivity.class);

        LocationManager location = (LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        // With GPS off the guide page starts nothing. With it on, it starts GuiteActivity with
        // model 0.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        pager.getChildAt(2).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        pager.getChildAt(2).performClick();
        assertEquals(0, next(main, GuiteActivity.class).getIntExtra("model", -1));
    }
}
