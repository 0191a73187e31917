/*
 * Drives the settings screen for the user signed in with WeChat id wx-seed-1, against a local HTTP
 * server. It covers the cache size and clearing, the update check, the about screen, logging out,
 * and linking or unlinking QQ, WeChat and the phone. Before each test the user is saved, a cache
 * file of known size is written and the screen is opened, so every test starts signed in with a
 * full cache. The HTTP-error test restores the server data it blanks in a finally block, and
 * @After destroys the screens and clears the QQ property.
 */
package com.Priverel.CardPlay.activity.usermodule;

import static com.Priverel.CardPlay.activity.usermodule.Screens.awaitToast;
import static com.Priverel.CardPlay.activity.usermodule.Screens.click;
import static com.Priverel.CardPlay.activity.usermodule.Screens.confirm;
import static com.Priverel.CardPlay.activity.usermodule.Screens.dialogText;
import static com.Priverel.CardPlay.activity.usermodule.Screens.next;
import static com.Priverel.CardPlay.activity.usermodule.Screens.text;
import static com.Priverel.CardPlay.activity.usermodule.Screens.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

/** The settings screen as the Me screen opens it, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static StandInServer server;
    /**
     * The screen under test, opened fresh for each test.
     */
    private SetActivity set;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openSettings() throws Exception {
        Screens.loggedIn("wx-seed-1");
        // 2621440 bytes is 2.5 × 1048576, which the screen must show as 2.5MB.
        try (RandomAccessFile file = new RandomAccessFile(new File(App.getContext().getCacheDir(), "pictures"), "rw")) {
            file.setLength(2621440);
        }
        set = Screens.open(SetActivity::launch, SetActivity.class);
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
        System.clearProperty("cardplay.oauth.qq");
    }

    /** J19: the cache size is shown, and clearing empties the cache folder. */
    @Test
    public void clearsTheCache() {
        assertEquals("2.5MB", text(set, R.id.tv_chace_size));
        click(set, "清理缓存");
        assertEquals("是否清理缓存", dialogText());
        confirm();
        // Confirming empties the cache folder, resets the label to 0MB and dismisses the dialog,
        // so dialogText() then returns null.
        assertEquals("0MB", text(set, R.id.tv_chace_size));
        assertArrayEquals(new String[0], set.getCacheDir().list());
        assertNull(dialogText());
    }

    /** J20: the version is shown; the server's newer version is offered, else the app is up to date. */
    @Test
    public void checksForUpdates() throws Exception {
        assertEquals("1.0", text(set, R.id.tv_set_version));
        click(set, "检查更新");
        // The app's 1.0 is older than the server's 1.1, so the check opens a dialog offering 1.1;
        // it is awaited because the answer comes from the server.
        TestServer.await(() -> dialogText() != null);
        assertEquals("发现新版本1.1，是否更新", dialogText());

        // Setting the server's version equal to the app's 1.0 must give the up-to-date toast
        // instead.
        server.data.getAsJsonObject("versions").getAsJsonObject("android").addProperty("server_versionNum", "1.0");
        click(set, "检查更新");
        awaitToast("亲,已经是最新版本了");
    }

    /** J21: about shows the app and its version. */
    @Test
    public void showsAbout() {
        click(set, "关于");
        assertEquals("CardPlay V1.0", text(next(set, AboutActivity.class), R.id.tv_about_version));
    }

    /** J22: logging out clears the login and the account rows; linking then asks to log in first. */
    @Test
    public void logsOut() {
        assertEquals("微信已经绑定", text(set, R.id.tv_weixin));
        click(set, "退出登录");
        confirm();
        assertEquals("成功退出登录", toast());
        assertFalse(App.is_login());
        // After logout the account rows read as unbound, and a WeChat press only gives the
        // log-in-first toast.
        assertEquals("手机未绑定", text(set, R.id.tv_phone));
        assertEquals("微信未绑定", text(set, R.id.tv_weixin));
        click(set, "微信");
        assertEquals("请先登录", toast());
    }

    /** J23: an id bound to another account is refused; a free one binds and unbinds; so does the phone. */
    @Test
    public void linksAndUnlinksAccounts() throws Exception {
        assertEquals("微信已经绑定", text(set, R.id.tv_weixin));
        assertEquals("QQ未绑定", text(set, R.id.tv_qq));
        // qq-seed-2 already belongs to another account, so binding is refused and the row stays
        // unbound.
        System.setProperty("cardplay.oauth.qq", "qq-seed-2");
        click(set, "QQ");
        awaitToast("该账号已被绑定");
        assertEquals("QQ未绑定", text(set, R.id.tv_qq));

        System.setProperty("cardplay.oauth.qq", "qq-1");
        click(set, "QQ");
        awaitToast("绑定成功");
        assertEquals("QQ已经绑定", text(set, R.id.tv_qq));
        assertEquals("qq-1", PrefUtils.getString(Config.PRE_USER_QQOPENID, "", set));
        // A second press on a bound QQ unbinds it; the saved QQ id becomes an empty string rather
        // than being removed, as the null default shows.
        click(set, "QQ");
        TestServer.await(() -> text(set, R.id.tv_qq).equals("QQ未绑定"));
        assertEquals("", PrefUtils.getString(Config.PRE_USER_QQOPENID, null, set));

        assertEquals("手机已绑定", text(set, R.id.tv_phone));
        // Unbinding the phone removes it from account 1, so a phone sign-in with that password
        // then fails.
        click(set, "手机");
        TestServer.await(() -> text(set, R.id.tv_phone).equals("手机未绑定"));
        assertNull(Screens.login("13800000001", "123456"));
        // With no phone bound, the press opens the login screen directly and shows no dialog.
        click(set, "手机");
        next(set, LoginActivity.class);
        assertNull(dialogText());
    }

    /** An HTTP error status (the server's data unreadable) fails the update check, the link and the unlink. */
    @Test
    public void takesHttpErrorsAsFailures() throws Exception {
        // Both the android version entry and the first user are blanked so the server answers with
        // an error status; the originals are kept for the finally block.
        JsonObject versions = server.data.getAsJsonObject("versions");
        JsonElement android = versions.get("android");
        JsonArray users = server.data.getAsJsonArray("users");
        JsonElement first = users.set(0, JsonNull.INSTANCE);
        versions.add("android", JsonNull.INSTANCE);
        try {
            click(set, "检查更新");
            awaitToast("网络出错了");
            System.setProperty("cardplay.oauth.qq", "qq-1");
            click(set, "QQ");
            // Under the error status the bind attempt shows the already-bound toast and leaves the
            // row unbound.
            awaitToast("该账号已被绑定");
            assertEquals("QQ未绑定", text(set, R.id.tv_qq));
            // WeChat is bound, so the press tries to unbind it; the failure leaves the row bound.
            click(set, "微信");
            awaitToast("解绑失败");
            assertEquals("微信已经绑定", text(set, R.id.tv_weixin));
        } finally {
            // Restores both entries even when an assertion fails, so the shared server data is
            // whole again for later tests.
            users.set(0, first);
            versions.add("android", android);
        }
    }
}
