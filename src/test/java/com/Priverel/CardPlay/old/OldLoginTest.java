/*
 * Robolectric tests of the older login, register and reset screens, with a test server started
 * before and stopped after each test. `home` checks each successful log-in: the login screen
 * finishes, starts `MainActivity` with exactly CLEAR_TOP, and the user is seen both by `App` and
 * in `PrefUtils`. Registration and reset both go through a call code read back from the log.
 */
package com.Priverel.CardPlay.old;

import static com.Priverel.CardPlay.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.Priverel.CardPlay.MyAppliction;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.LoginActivity;
import com.Priverel.CardPlay.activity.LoginRegistActivity;
import com.Priverel.CardPlay.activity.MainActivity;
import com.Priverel.CardPlay.activity.UserActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OldLoginTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stop() {
        server.stop();
        // System properties are global to the JVM, so the one a test sets is cleared before later
        // tests run.
        System.clearProperty("cardplay.oauth.weixin");
    }

    /** The login screen as the signed-out user centre opens it. */
    private static LoginActivity open() {
        // No one is signed in here, so the user centre's account row leads to the login screen.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Old.click(home, R.id.button_right);
        UserActivity user = Old.next(home, UserActivity.class);
        Old.click(user, R.id.layout_account);
        return Old.next(user, LoginActivity.class);
    }

    private static void logIn(final LoginActivity login, String phone, String password) throws Exception {
        Old.type(login, R.id.edit_phone, phone);
        Old.type(login, R.id.edit_mima, password);
        // Both fields are overwritten on every call, so a retry replaces the earlier values before
        // clicking.
        Old.click(login, R.id.btn_login_in);
    }

    /** Back home signed in: the user kept where both versions read it. */
    private static void home(final LoginActivity login, int userId, String username) throws Exception {
        await(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Compares the whole flags value, so CLEAR_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(App.is_login());
        assertEquals(userId, PrefUtils.getInt(Config.PRE_USER_ID, 0, login));
        assertEquals(username, PrefUtils.getString(Config.PRE_USER_NAME, "", login));
    }

    /** Phone and password (both needed, checked by the server), or WeChat, which makes a first account. */
    @Test
    public void logInWithPhoneOrWeChat() throws Exception {
        LoginActivity login = open();
        // Clicking with both fields empty is refused with a toast.
        Old.click(login, R.id.btn_login_in);
        assertEquals("请填写完整信息", Old.toast());
        logIn(login, "13800000001", "111111");
        // A wrong password is judged by the server, so the test polls for the toast.
        await(() -> "账号或密码错误".equals(Old.toast()));
        logIn(login, "13800000001", "123456");
        home(login, 1, "小卡");
        assertEquals("13800000001", PrefUtils.getString(Config.PRE_USER_PHONENUMBER, "", login));
        assertEquals(server.url() + "files/old/avatar1.png", PrefUtils.getString(Config.PRE_USER_AVATARIMAGEPATH, "", login));
        // The sex field also lands in the application's user data, as the string "1".
        assertEquals("1", ((MyAppliction) login.getApplication()).getUserData("sex", ""));

        // The property is set before the login screen is built. The click then ends signed in as
        // user 3.
        System.setProperty("cardplay.oauth.weixin", "wx-new-9");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Old.click(login, R.id.layout_weixin);
        home(login, 3, "卡播用户3");
    }

    /**
     * Registering and resetting the password, each after the call code, then logging in with them: the
     * number the code went to counts, not what the phone field says after.
     */
    @Test
    public void registerAndResetThroughTheCallCode() throws Exception {
        LoginActivity login = open();
        Old.click(login, R.id.button_base_right);
        final LoginRegistActivity register = Old.next(login, LoginRegistActivity.class);
        assertEquals("注册", Old.text(register, R.id.tv_tittle));
        Old.type(register, R.id.edit_phone, "13700000007");
        // Asking for the code shows a hint containing 未接来电 and logs the code that `callCode`
        // reads.
        Old.click(register, R.id.btn_yanzheng);
        assertTrue(Old.text(register, R.id.tv_yan_info).contains("未接来电"));
        // The phone field is changed after the code was sent. The later log-in with the first
        // number shows that the first number is the one registered.
        Old.type(register, R.id.edit_phone, "13700000008");
        Old.type(register, R.id.edit_yanzheng, "wrong");
        Old.type(register, R.id.edit_mima, "777777");
        Old.click(register, R.id.btn_regist);
        assertEquals("验证码错误", Old.toast());
        // A wrong code is refused first. Then the last logged code lets the registration finish.
        Old.type(register, R.id.edit_yanzheng, Old.callCode());
        Old.click(register, R.id.btn_regist);
        await(register::isFinishing);
        assertEquals("注册成功", Old.toast());

        Old.click(login, R.id.tv_forget);
        final LoginRegistActivity reset = Old.next(login, LoginRegistActivity.class);
        assertEquals("重置密码", Old.text(reset, R.id.tv_tittle));
        Old.type(reset, R.id.edit_phone, "13800000002");
        Old.click(reset, R.id.btn_yanzheng);
        // The code went to the first number typed. The reset applies to user 2 even though the
        // field now holds user 1's number.
        Old.type(reset, R.id.edit_phone, "13800000001");
        Old.type(reset, R.id.edit_yanzheng, Old.callCode());
        Old.type(reset, R.id.edit_mima, "222222");
        Old.click(reset, R.id.btn_regist);
        await(reset::isFinishing);
        assertEquals("重置成功", Old.toast());

        // Logs in to the registered account (user 3), then user 2 with the reset password, then
        // user 1 with the old password, showing that user 1 was not reset.
        logIn(login, "13700000007", "777777");
        home(login, 3, "卡播用户3");
        // A new login screen is built for each log-in, because `home` has just waited for the
        // previous one to finish.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13800000002", "222222");
        home(login, 2, "小游");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13800000001", "123456");
        home(login, 1, "小卡");
    }
}
