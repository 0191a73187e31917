/*
 * Exercises the profile editor for the user signed in with WeChat id wx-seed-1, against a local
 * HTTP server. The screen loads the user from the server, refuses a phone that belongs to another
 * account, and saves the name, signature and a picked picture. profile() opens the screen and
 * waits until the nickname field is filled, because the fields arrive from the server. A second
 * call checks that the saved values come back.
 */
package com.Priverel.CardPlay.activity.usermodule;

import static com.Priverel.CardPlay.activity.usermodule.Screens.awaitToast;
import static com.Priverel.CardPlay.activity.usermodule.Screens.click;
import static com.Priverel.CardPlay.activity.usermodule.Screens.text;
import static com.Priverel.CardPlay.activity.usermodule.Screens.toast;
import static com.Priverel.CardPlay.activity.usermodule.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import okio.Okio;

/** The profile screen as the Me screen opens it for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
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
        Screens.closeAll();
    }

    private static UpdateUserInfo profile() throws Exception {
        UpdateUserInfo profile = Screens.open(UpdateUserInfo::launch, UpdateUserInfo.class);
        // The nickname field stays empty until the server's reply fills it, so waiting on it keeps
        // the tests from reading fields that have not loaded.
        TestServer.await(() -> !text(profile, R.id.et_nickname).isEmpty());
        return profile;
    }

    /** J18: the user is read from the server; a phone of another account is refused; name, signature and picture are saved. */
    @Test
    public void editsTheProfile() throws Exception {
        Screens.loggedIn("wx-seed-1");
        UpdateUserInfo profile = profile();
        assertEquals("小卡", text(profile, R.id.et_nickname));
        assertEquals("13800000001", text(profile, R.id.et_mobile_phone));
        type(profile, R.id.et_nickname, "卡卡");
        type(profile, R.id.et_signature, "爱玩卡");
        // 13800000002 is another account's phone, so the save fails and the screen stays open.
        type(profile, R.id.et_mobile_phone, "13800000002");
        click(profile, "保存");
        awaitToast("修改失败");
        assertFalse(profile.isFinishing());

        // Restores the account's own phone so that the next save can succeed.
        type(profile, R.id.et_mobile_phone, "13800000001");
        // A small file that begins with the PNG signature bytes serves as the picked picture; its
        // bytes are compared exactly after the upload.
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Tapping the picture starts an ACTION_PICK for a result, and the result carrying the
        // file's URI is delivered by hand.
        profile.findViewById(R.id.iv_user_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        click(profile, "保存");
        TestServer.await(profile::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("卡卡", PrefUtils.getString(Config.PRE_USER_NAME, "", profile));
        // The saved avatar path is a URL on the server, and fetching it must return the file's
        // bytes unchanged.
        String avatar = PrefUtils.getString(Config.PRE_USER_AVATARIMAGEPATH, "", profile);
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), Okio.buffer(Okio.source(in)).readByteArray());
        }

        // Reopening reloads the profile from the server, so these values show that the save
        // reached it.
        UpdateUserInfo again = profile();
        assertEquals("卡卡", text(again, R.id.et_nickname));
        assertEquals("爱玩卡", text(again, R.id.et_signature));
    }
}
