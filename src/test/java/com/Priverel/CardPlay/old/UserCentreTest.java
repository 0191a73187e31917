/*
 * Checks the user centre, reached from home's right title button, against a local server that each
 * test starts itself. Signed in, the test waits for the counts, checks the name and sex icon and
 * where each row leads, then runs the update check twice, lowering the server's Android version in
 * between. Signed out, it checks that the rows needing a user open login. Rows are identified by
 * the opened activity's short class name joined to its mimaType extra.
 */
package com.Priverel.CardPlay.old;

import static com.Priverel.CardPlay.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.MainActivity;
import com.Priverel.CardPlay.activity.UserActivity;
import com.Priverel.CardPlay.activity.othermodule.WebActivity;
import com.Priverel.CardPlay.activity.usermodule.UpdateUserInfo;
import com.Priverel.CardPlay.utils.Config;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    private static UserActivity open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Old.click(home, R.id.button_right);
        return Old.next(home, UserActivity.class);
    }

    private static String opened(UserActivity user, int row) {
        Old.click(user, row);
        Intent intent = shadowOf(user).getNextStartedActivity();
        // A missing extra reads as -1; for example, the settings row gives
        // .activity.SettingActivity-1.
        return intent.getComponent().getShortClassName() + intent.getIntExtra("mimaType", -1);
    }

    /** Signed in: the name, sex and counts of the user's videos and collection; each row's screen. */
    @Test
    public void signedInShowsTheUserAndOpensEachRow() throws Exception {
        server = TestServer.start();
        // Signs in with 2 as the third argument, where the other tests pass 1; the sex icon's
        // colour is checked below.
        Old.signIn(1, "小卡", 2, "13800000001");
        final UserActivity user = open();
        // Both counts arrive from the server after the screen opens, so the test waits for them
        // together.
        await(() -> "11".equals(Old.text(user, R.id.tv_make)) && "1".equals(Old.text(user, R.id.tv_collect)));
        assertEquals("小卡", Old.text(user, R.id.tv_userName));
        assertEquals(0xFFEC407A, bitmapColor(user)); // the girl's sign
        Old.click(user, R.id.layout_account);
        final UpdateUserInfo profile = Old.next(user, UpdateUserInfo.class); // the newer profile screen, same user
        await(() -> "小卡".equals(Old.text(profile, R.id.et_nickname)));
        assertEquals(".activity.MimaListActivity0", opened(user, R.id.user_center_layout4));
        assertEquals(".activity.MimaListActivity1", opened(user, R.id.user_center_layout5));
        assertEquals(".activity.SettingActivity-1", opened(user, R.id.user_center_layout1));
        Old.click(user, R.id.user_center_layout3);
        Intent help = shadowOf(user).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(Config.help_url, help.getStringExtra("URI"));
        AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog(); // the home's own offer
        Old.click(user, R.id.user_center_layout2);
        // The update offer is told apart from the home screen's dialog by waiting until the latest
        // dialog changes.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != atStart);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新增AR导览语音讲解；修复若干问题", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the positive button happen before the
        // started download is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.url() + "files/download/CardPlay.apk", shadowOf(user).getNextStartedActivity().getDataString());
        // Lowering the server's Android version to 1.0 makes the second check find no update.
        server.data.getAsJsonObject("versions").getAsJsonObject("android").addProperty("server_versionNum", "1.0");
        Old.click(user, R.id.user_center_layout2);
        await(() -> "当前已经是最新版".equals(Old.toast()));
    }

    private static int bitmapColor(UserActivity user) {
        ImageView sex = (ImageView) user.findViewById(R.id.im_user_sex);
        // Reads the pixel at (8, 8) of the icon's bitmap, which native graphics mode fills with
        // real pixels.
        return ((BitmapDrawable) sex.getDrawable()).getBitmap().getPixel(8, 8);
    }

    /** Signed out: no name, the server's word instead of counts, and the rows that need a user ask to log in. */
    @Test
    public void signedOutRowsAskToLogIn() throws Exception {
        server = TestServer.start();
        UserActivity user = open();
        assertEquals("未登录", Old.text(user, R.id.tv_userName));
        // For a signed-out user the server's answer arrives as a toast after the screen opens, and
        // the count stays 0.
        await(() -> "未登录".equals(Old.toast()));
        assertEquals("0", Old.text(user, R.id.tv_make));
        assertEquals(".activity.LoginActivity-1", opened(user, R.id.layout_account));
        assertEquals(".activity.LoginActivity-1", opened(user, R.id.user_center_layout4));
        assertEquals(".activity.LoginActivity-1", opened(user, R.id.user_center_layout5));
        assertEquals(".activity.SettingActivity-1", opened(user, R.id.user_center_layout1));
    }
}
