/*
 * Checks under Robolectric that a user parsed by Gson from server-style JSON, once saved, marks
 * the app logged in and can be read back from each preference key.
 */
package com.Priverel.CardPlay.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Priverel.CardPlay.bean.User;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The user as the server sends it is saved under the keys the settings and Me screens read. */
    @Test
    public void savedUserIsLoggedInUnderTheKeysTheScreensRead() {
        // Precondition: nothing is saved yet, so the later true comes from savePreUser alone.
        assertFalse(App.is_login());
        User user = new Gson().fromJson("{\"id\":7,\"username\":\"小明\",\"avatarimagePath\":\"http://a/b.png\","
                + "\"phonenumber\":\"13800000000\",\"wechatOpenId\":\"wx7\"}", User.class);
        App.savePreUser(user);
        assertTrue(App.is_login());
        assertEquals(7, PrefUtils.getInt(Config.PRE_USER_ID, -1, App.getContext()));
        assertEquals("小明", PrefUtils.getString(Config.PRE_USER_NAME, "", App.getContext()));
        // The fallback here differs from the expected path, so a match shows the path was written.
        assertEquals("http://a/b.png", PrefUtils.getString(Config.PRE_USER_AVATARIMAGEPATH, Config.user_img_base, App.getContext()));
        assertEquals("13800000000", PrefUtils.getString(Config.PRE_USER_PHONENUMBER, "", App.getContext()));
        assertEquals("wx7", PrefUtils.getString(Config.PRE_USER_WECHATOPENID, "", App.getContext()));
        // The JSON has no QQ or Weibo id, and these keys must read as empty.
        assertEquals("", PrefUtils.getString(Config.PRE_USER_QQOPENID, "", App.getContext()));
        assertEquals("", PrefUtils.getString(Config.PRE_USER_WEIBOOPENID, "", App.getContext()));
    }
}
