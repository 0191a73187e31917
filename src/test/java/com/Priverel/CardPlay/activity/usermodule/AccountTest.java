/*
 * Drives the login, registration and password-reset screens under Robolectric against a local HTTP
 * server started once for the class, then checks the toasts, the saved preferences and what the
 * server answers afterwards. Each test opens its screens through Screens, which records them so
 * the @After step can destroy them. That step also clears the cardplay.oauth properties that tests
 * set before pressing QQ or WeChat. Server data is shared across the class: a registration or
 * reset changes the users that later sign-ins see, and the HTTP-error test blanks the first user
 * and restores it in a finally block.
 */
package com.Priverel.CardPlay.activity.usermodule;

import static com.Priverel.CardPlay.activity.usermodule.Screens.awaitToast;
import static com.Priverel.CardPlay.activity.usermodule.Screens.click;
import static com.Priverel.CardPlay.activity.usermodule.Screens.next;
import static com.Priverel.CardPlay.activity.usermodule.Screens.open;
import static com.Priverel.CardPlay.activity.usermodule.Screens.smsCode;
import static com.Priverel.CardPlay.activity.usermodule.Screens.text;
import static com.Priverel.CardPlay.activity.usermodule.Screens.toast;
import static com.Priverel.CardPlay.activity.usermodule.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign-in, registration and the forgotten password, from the login screen as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Static so one server serves every test in the class; its data object is the JSON that tests
     * read and alter directly.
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

    @After
    public void closeScreens() {
        // Destroying the screens keeps one test's handlers from reaching the next, and clearing
        // both properties makes a later QQ or WeChat press run with no id, which logsInWithOpenIds
        // relies on for its cancelled case.
        Screens.closeAll();
        System.clearProperty("cardplay.oauth.qq");
        System.clearProperty("cardplay.oauth.weixin");
    }

    private static LoginActivity login() {
        // Opens LoginActivity from a bare caller with the intent LoginActivity.launch builds, so
        // the screen gets the same extras as the app's real entry.
        return open(LoginActivity::launch, LoginActivity.class);
    }

    /** J12: phone and password (sent as md5) sign in and save the user; empty fields and a wrong password don't. */
    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        LoginActivity login = login();
        // The empty-field check answers synchronously, so toast() is read straight after click has
        // idled the looper.
        click(login, "登录");
        assertEquals("请填写信息", toast());
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "000000");
        click(login, "登录");
        // A wrong password goes through the server, so the toast is awaited rather than read at
        // once.
        awaitToast("账号或密码错误");
        assertFalse(login.isFinishing() || App.is_login());

        type(login, R.id.et_pwd, "123456");
        click(login, "登录");
        // Success finishes the screen; the toast and preferences are checked only after that has
        // happened.
        TestServer.await(login::isFinishing);
        assertEquals("登录成功", toast());
        assertTrue(App.is_login());
        // Id 1 and this name belong to the account with phone 13800000001 in the server's data.
        assertEquals(1, PrefUtils.getInt(Config.PRE_USER_ID, -1, login));
        assertEquals("小卡", PrefUtils.getString(Config.PRE_USER_NAME, "", login));
    }

    /** J13: a cancelled sign-in logs nobody in; a known open id opens its account, a new one makes an account. */
    @Test
    public void logsInWithOpenIds() throws Exception {
        LoginActivity login = login();
        click(login, "QQ");
        // With no cardplay.oauth.qq property the press ends as a cancel: the last dialog it showed
        // is no longer showing and nobody is signed in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing() || App.is_login());

        // wx-seed-1 belongs to account 1, so WeChat signs into that account instead of creating a
        // new one.
        System.setProperty("cardplay.oauth.weixin", "wx-seed-1");
        click(login, "微信");
        TestServer.await(login::isFinishing);
        assertEquals(1, PrefUtils.getInt(Config.PRE_USER_ID, -1, login));

        System.setProperty("cardplay.oauth.qq", "qq-new");
        // A fresh login screen is needed because the first one finished after the WeChat sign-in.
        LoginActivity again = login();
        click(again, "QQ");
        TestServer.await(again::isFinishing);
        // An unknown QQ id makes a new account, so its id must be greater than 2 and not one of
        // the first accounts.
        assertTrue(PrefUtils.getInt(Config.PRE_USER_ID, -1, again) > 2);
        assertEquals("qq-new", PrefUtils.getString(Config.PRE_USER_QQOPENID, "", again));
    }

    /** J14: the code asked for the phone (the text counts down), checked on submit, makes the account. */
    @Test
    public void registersWithSmsCode() throws Exception {
        RegisterActivity register = registerScreen();
        type(register, R.id.et_phone, "13900000009");
        type(register, R.id.et_password, "abc123");
        click(register, "注册");
        // Phone and password without a code are refused before any request is made, so the toast
        // is read directly.
        assertEquals("请完善信息", toast());

        click(register, "获取验证码");
        // Asking for a code starts a 60-second countdown on the same text view; the end of the
        // test advances the looper to check that the label comes back.
        assertEquals("60秒后重新获取", text(register, R.id.tv_gain_yanzheng));
        // smsCode takes the last four characters of the latest SMSSDK log line for this phone;
        // typing 1111 when the code is 0000, and 0000 otherwise, always gives a wrong code.
        String code = smsCode("13900000009");
        type(register, R.id.et_yanzhen, code.equals("0000") ? "1111" : "0000");
        click(register, "注册");
        awaitToast("验证码错误");

        type(register, R.id.et_yanzhen, code);
        click(register, "注册");
        TestServer.await(register::isFinishing);
        assertEquals("注册成功,请登录", toast());
        // Half a second of wall time lets a late failure callback show its toast, which the next
        // line checks did not happen.
        long end = System.currentTimeMillis() + 500;
        TestServer.await(() -> System.currentTimeMillis() > end);
        assertFalse(ShadowToast.showedToast("注册失败,请稍后再试"));
        // Signing in through the API with the md5 of abc123 proves that the server stored the
        // account with the phone as its username.
        assertEquals("13900000009", Screens.login("13900000009", "abc123").getUsername());

        // The countdown's delayed messages run only when the main looper is advanced; 60 seconds
        // brings the label back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(register, R.id.tv_gain_yanzheng));
    }

    /**
     * Reaches RegisterActivity through the login screen's register link, as a user would.
     */
    private RegisterActivity registerScreen() {
        LoginActivity login = login();
        click(login, "注册");
        return next(login, RegisterActivity.class);
    }

    /** J15/J16: the code for the phone opens the new-password screen once; the new password replaces the old. */
    @Test
    public void resetsForgottenPassword() throws Exception {
        LoginActivity login = login();
        click(login, "忘记密码");
        LosePassActivity lose = next(login, LosePassActivity.class);
        type(lose, R.id.et_lose_phone, "13800000002");
        click(lose, "获取验证码");
        String code = smsCode("13800000002");
        // Uses the same 1111/0000 trick to get a code that is certain to be wrong.
        type(lose, R.id.et_lose_yanzhen, code.equals("0000") ? "1111" : "0000");
        click(lose, "下一步");
        awaitToast("验证码错误");

        type(lose, R.id.et_lose_yanzhen, code);
        click(lose, "下一步");
        // A right code finishes the screen after it starts LoseNextActivity, which next() then
        // builds from that intent.
        TestServer.await(lose::isFinishing);
        LoseNextActivity next = next(lose, LoseNextActivity.class);
        // A second start from the same screen would show up here; only one new-password screen may
        // open.
        assertNull(shadowOf(lose).getNextStartedActivity());
        type(next, R.id.et_new_pass, "newpass");
        // newpass and newpas differ, so the screen refuses locally and the toast can be read at
        // once.
        type(next, R.id.et_re_pass, "newpas");
        click(next, "重置密码");
        assertEquals("两次密码不一致!", toast());
        type(next, R.id.et_re_pass, "newpass");
        click(next, "重置密码");
        TestServer.await(next::isFinishing);
        assertEquals("重置密码成功,请登录", toast());
        // The old password no longer signs in, and the new one returns the account's user.
        assertNull(Screens.login("13800000002", "654321"));
        assertEquals("小游", Screens.login("13800000002", "newpass").getUsername());

        // Destroying the first reset screen models leaving it; the second reset below must start
        // nothing from it.
        Screens.close(lose);
        click(login, "忘记密码");
        LosePassActivity again = next(login, LosePassActivity.class);
        type(again, R.id.et_lose_phone, "13800000002");
        click(again, "获取验证码");
        type(again, R.id.et_lose_yanzhen, smsCode("13800000002"));
        click(again, "下一步");
        TestServer.await(again::isFinishing);
        next(again, LoseNextActivity.class);
        // If the destroyed screen still listened for SMS results, the second verification would
        // also start an activity from it.
        assertNull("a screen left behind still hears the SMS results", shadowOf(lose).getNextStartedActivity());
    }

    /** An HTTP error status (the server's users unreadable) is a failure: no sign-in, registration or reset is reported. */
    @Test
    public void takesHttpErrorsAsFailures() throws Exception {
        RegisterActivity register = registerScreen();
        type(register, R.id.et_phone, "13900000008");
        type(register, R.id.et_password, "abc123");
        click(register, "获取验证码");
        type(register, R.id.et_yanzhen, smsCode("13900000008"));
        // Blanking the first user makes the server answer with an error status; the original
        // element is kept so finally can restore it for later tests.
        JsonArray users = server.data.getAsJsonArray("users");
        JsonElement first = users.set(0, JsonNull.INSTANCE);
        try {
            click(register, "注册");
            awaitToast("注册失败,请稍后再试");
            assertFalse(register.isFinishing());

            LoginActivity login = login();
            type(login, R.id.et_phone, "13800000001");
            type(login, R.id.et_pwd, "123456");
            click(login, "登录");
            // Phone login reports the same wrong-credentials toast when the server returns an
            // error status.
            awaitToast("账号或密码错误");
            // qq-seed-2 would otherwise open an existing account; here the QQ sign-in must end in
            // the generic failure toast.
            System.setProperty("cardplay.oauth.qq", "qq-seed-2");
            click(login, "QQ");
            awaitToast("登录失败");
            assertFalse(login.isFinishing() || App.is_login());

            // The new-password screen is opened directly with the phone, skipping the SMS step,
            // because only the reset request is under test here.
            LoseNextActivity reset = open(activity -> LoseNextActivity.launch(activity, "13800000002"), LoseNextActivity.class);
            type(reset, R.id.et_new_pass, "newpass");
            type(reset, R.id.et_re_pass, "newpass");
            click(reset, "重置密码");
            awaitToast("重置密码失败");
            assertFalse(reset.isFinishing());
        } finally {
            // Runs even when an assertion fails, since the later tests in the class share this
            // server.
            users.set(0, first);
        }
    }
}
