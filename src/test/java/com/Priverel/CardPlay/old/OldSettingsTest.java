/*
 * Drives the settings screen under Robolectric against a local test server started before each
 * test, with user 1 already signed in. Each test reaches settings the way a user does: from home,
 * to the user centre, to settings. Then it checks the bindings, the phone change, the cache,
 * about, feedback and logging out. The phone change goes three screens deep, so each screen's
 * result is handed back up by hand: the verification screen's result goes to the bind screen, and
 * that screen's own result goes to settings.
 */
package com.Priverel.CardPlay.old;

import static com.Priverel.CardPlay.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.Priverel.CardPlay.MyAppliction;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.LoginHBindActivity;
import com.Priverel.CardPlay.activity.LoginRegistActivity;
import com.Priverel.CardPlay.activity.MainActivity;
import com.Priverel.CardPlay.activity.SettingActivity;
import com.Priverel.CardPlay.activity.SettingFeeBackActivity;
import com.Priverel.CardPlay.activity.UserActivity;
import com.Priverel.CardPlay.activity.usermodule.AboutActivity;
import com.Priverel.CardPlay.base.App;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OldSettingsTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = TestServer.start();
        // Signs in before any screen is built, so every screen opens as user 1 with phone
        // 13800000001, the number that the masked and prefilled fields below are checked against.
        Old.signIn(1, "小卡", 1, "13800000001");
    }

    @After
    public void stop() {
        server.stop();
        // Clears the Weibo account chosen during a test so that it cannot carry over into the next
        // test.
        System.clearProperty("cardplay.oauth.sina");
    }

    /** Settings as the user centre opens it, once the bindings have come. */
    private static SettingActivity open() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Old.click(home, R.id.button_right);
        UserActivity user = Old.next(home, UserActivity.class);
        Old.click(user, R.id.user_center_layout1);
        final SettingActivity setting = Old.next(user, SettingActivity.class);
        // The bindings arrive after the screen opens, so the test waits for the phone label to
        // show its bound text before it reads any field.
        await(() -> "手机已绑定".equals(Old.text(setting, R.id.tv_phone)));
        return setting;
    }

    /** Weibo bound (once its account is free), WeChat unbound, the phone changed through verification. */
    @Test
    public void bindUnbindAndChangeThePhone() throws Exception {
        final SettingActivity setting = open();
        // The number is shown masked: 13800000001 keeps its first three and last four digits,
        // giving 138****0001.
        assertEquals("138****0001", Old.text(setting, R.id.tv_phone_num));
        assertEquals("微博未绑定", Old.text(setting, R.id.tv_sina));
        assertEquals("微信已绑定", Old.text(setting, R.id.tv_weixin));

        // The property picks the Weibo account that the bind receives. With this value the awaited
        // toast refuses the bind because another user already holds the account; the next value
        // binds.
        System.setProperty("cardplay.oauth.sina", "wb-seed-2");
        Old.click(setting, R.id.layout_setting_weibo);
        await(() -> "该账号已绑定其他用户".equals(Old.toast()));
        System.setProperty("cardplay.oauth.sina", "wb-new-1");
        Old.click(setting, R.id.layout_setting_weibo);
        await(() -> "微博已绑定".equals(Old.text(setting, R.id.tv_sina)));
        // A bound row is also marked selected, not only relabelled.
        assertTrue(setting.findViewById(R.id.layout_setting_weibo).isSelected());

        Old.click(setting, R.id.layout_setting_weixin);
        // Unbinding asks for confirmation first, and answering yes sends the request.
        Old.answer("是否确定解除绑定？", true);
        await(() -> "微信未绑定".equals(Old.text(setting, R.id.tv_weixin)));
        assertEquals("解除绑定成功", Old.toast());

        Old.click(setting, R.id.layout_setting_phone);
        final LoginHBindActivity hbind = Old.next(setting, LoginHBindActivity.class);
        assertEquals("138****0001", Old.text(hbind, R.id.tv_phone));
        Old.type(hbind, R.id.edit_phone, "13800000002");
        Old.click(hbind, R.id.btn_next);
        // A number other than the signed-in one is refused at once, with no wait, so no request is
        // needed for this case.
        assertEquals("手机号输入有误", Old.toast());
        Old.type(hbind, R.id.edit_phone, "13800000001");
        Old.click(hbind, R.id.btn_next);
        // The correct number goes on only after the screen starts the next activity, so the test
        // waits for that start.
        await(() -> shadowOf(hbind).peekNextStartedActivity() != null);
        LoginRegistActivity regist = Old.next(hbind, LoginRegistActivity.class);
        // The phone screen is opened with register type 4; reading the default 0 here would mean
        // the extra was missing.
        assertEquals(4, regist.getIntent().getIntExtra("registType", 0));
        Intent bound = verify(regist, "13912341234");
        assertEquals("13912341234", bound.getStringExtra("bindNum"));

        // Robolectric does not deliver activity results by itself, so the verified number is
        // passed up by hand: first to the bind screen, then that screen's result to settings.
        // Settings then shows 13912341234 masked as 139****1234.
        Intent hbindResult = result(hbind, regist, bound);
        result(setting, hbind, hbindResult);
        await(() -> "139****1234".equals(Old.text(setting, R.id.tv_phone_num)));
    }

    /** Verifies a number on the phone screen with the call code and the password asked for: its result. */
    static Intent verify(final LoginRegistActivity regist, String phone) throws Exception {
        Old.type(regist, R.id.edit_phone, phone);
        // The verification is started before the code is asked for; the code is then typed
        // together with the password.
        Old.click(regist, R.id.btn_yanzheng);
        Old.type(regist, R.id.edit_yanzheng, Old.callCode());
        Old.type(regist, R.id.edit_mima, "123456");
        Old.click(regist, R.id.btn_regist);
        // Submitting finishes the screen later, so the test waits for finishing before reading the
        // result code and intent.
        await(regist::isFinishing);
        assertEquals(2005, shadowOf(regist).getResultCode());
        return shadowOf(regist).getResultIntent();
    }

    /** Hands the finished screen's result back to the screen that started it: that one's result. */
    private static Intent result(Activity caller, Activity finished, Intent data) {
        // Uses the finished screen's starting intent as the request, with result code 2005 at both
        // levels of the phone change.
        shadowOf(caller).receiveResult(finished.getIntent(), 2005, data);
        return shadowOf(caller).getResultIntent();
    }

    /** The cache's size and clearing, about, feedback (both fields needed), logging out. */
    @Test
    public void cacheAboutFeedbackAndLogOut() throws Exception {
        SettingActivity setting = open();
        // The size label ends in MB while the cache holds data; after clearing it is emptied
        // rather than set to a zero size.
        assertTrue(Old.text(setting, R.id.tv_setting_clean1).endsWith("MB"));
        Old.click(setting, R.id.layout_setting_clean);
        assertEquals("", Old.text(setting, R.id.tv_setting_clean1));
        assertEquals("缓存已清空", Old.toast());

        Old.click(setting, R.id.layout_setting_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        Old.click(setting, R.id.layout_setting_feeback);
        final SettingFeeBackActivity feedback = Old.next(setting, SettingFeeBackActivity.class);
        // The name field is prefilled with the signed-in phone number, so only the message is
        // missing and the first submit is refused.
        assertEquals("13800000001", Old.text(feedback, R.id.editText_name));
        Old.click(feedback, R.id.btn_sure);
        assertEquals("请填写完整信息", Old.toast());
        Old.type(feedback, R.id.editText_message, "扫码后视频有点卡");
        // The counter counts the characters of the message: the eight characters typed show as 8
        // out of 500.
        assertEquals("8/500", Old.text(feedback, R.id.tv_num));
        Old.click(feedback, R.id.btn_sure);
        await(feedback::isFinishing);
        assertEquals("感谢您的反馈", Old.toast());

        // The right title button logs out after a confirmation. Afterwards the screen finishes,
        // the app reports no login, and the stored user id reads as the default 0.
        Old.click(setting, R.id.button_base_right);
        Old.answer("是否退出登录？", true);
        assertTrue(setting.isFinishing());
        assertFalse(App.is_login());
        assertEquals("0", ((MyAppliction) setting.getApplication()).getUserData("userId", "0"));
    }
}
