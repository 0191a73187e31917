/*
 * Checks the feedback and help screens under Robolectric against a local HTTP server started once
 * for the class. Feedback is typed, counted, capped at 500 characters and sent. The help page is
 * loaded from the server's URL and follows the activity through pause and resume. Screens opens
 * each activity from a bare caller with the intent its launch method builds and records it so that
 * @After can destroy it.
 */
package com.Priverel.CardPlay.activity.usermodule;

import static com.Priverel.CardPlay.activity.usermodule.Screens.click;
import static com.Priverel.CardPlay.activity.usermodule.Screens.confirm;
import static com.Priverel.CardPlay.activity.usermodule.Screens.dialogText;
import static com.Priverel.CardPlay.activity.usermodule.Screens.text;
import static com.Priverel.CardPlay.activity.usermodule.Screens.toast;
import static com.Priverel.CardPlay.activity.usermodule.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.othermodule.WebActivity;
import com.Priverel.CardPlay.utils.Config;
import com.google.gson.JsonObject;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;

import okio.Okio;

/** Feedback and help, opened as the Me screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndHelpTest {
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

    /** J24: the counter follows the text, and the text with the contact goes to the server for the saved user. */
    @Test
    public void sendsFeedback() throws Exception {
        // Saves account 1, signed in by WeChat, as the current user, whose id the feedback must
        // carry.
        Screens.loggedIn("wx-seed-1");
        SuggestionActivity suggest = Screens.open(SuggestionActivity::launch, SuggestionActivity.class);
        type(suggest, R.id.editText_message, "扫描很好用");
        // The counter shows the message length over the 500 limit, so five characters give 5/500.
        assertEquals("5/500", text(suggest, R.id.tv_num));
        type(suggest, R.id.editText_name, "qq 10001");
        click(suggest, "提交");
        TestServer.await(suggest::isFinishing);
        assertEquals("提交成功", toast());
        // The first stored feedback row must hold user id 1 together with the text and the contact
        // exactly as typed.
        JsonObject stored = server.data.getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals(1, stored.get("user_id").getAsInt());
        assertEquals("扫描很好用", stored.get("feedback_content").getAsString());
        assertEquals("qq 10001", stored.get("feedback_contact").getAsString());
    }

    /** J24: a character typed past 500 is taken back off, the cursor kept at the end; leaving asks first. */
    @Test
    public void keepsFeedbackTo500Characters() {
        SuggestionActivity suggest = Screens.open(SuggestionActivity::launch, SuggestionActivity.class);
        EditText message = (EditText) suggest.findViewById(R.id.editText_message);
        // Builds 500 copies of one character by replacing the NUL characters of a new 500-element
        // char array.
        message.setText(new String(new char[500]).replace('\0', '好'));
        // With the cursor at the end, the screen must take the appended 501st character back off.
        message.setSelection(500);
        message.append("!");
        assertEquals(500, message.length());
        // The last kept character is still the original one, so the appended character is the one
        // that was removed.
        assertEquals('好', message.getText().charAt(499));
        assertEquals(500, message.getSelectionStart());
        assertEquals("500/500", text(suggest, R.id.tv_num));

        // Closing asks first in the app's custom dialog, and confirming finishes the screen.
        suggest.findViewById(R.id.top_close).performClick();
        assertEquals("确定放弃反馈?", dialogText());
        confirm();
        assertTrue(suggest.isFinishing());
    }

    /** J25: help opens Config.help_url, which the server serves, under the title the caller gives. */
    @Test
    public void showsHelp() throws Exception {
        WebActivity web = Screens.open(a -> WebActivity.launch(a, "帮助", Config.help_url), WebActivity.class);
        assertEquals("帮助", text(web, R.id.new_top_title));
        assertEquals(Config.help_url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // help_url must point at this server, so the fetch below reads the page it serves.
        assertTrue(Config.help_url.startsWith(server.url()));
        try (InputStream in = new URL(Config.help_url).openStream()) {
            String page = Okio.buffer(Okio.source(in)).readUtf8();
                assertTrue(page.contains("<h1>帮助</h1>"));
        }
        web.findViewById(R.id.top_close).performClick();
        assertTrue(web.isFinishing());
    }

    /** J25: the help page, paused when the user leaves, runs again on return. */
    @Test
    public void helpPageRunsAgainOnReturn() {
        // WebActivity is built from the intent that its launch method gave a bare caller, and the
        // controller is kept so the lifecycle can be driven step by step.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.launch(caller, "帮助", Config.help_url);
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // Models leaving and returning: pause through stop, then restart through resume.
        web.pause().stop().restart().start().resume();
        ShadowWebView view = shadowOf((WebView) web.get().findViewById(R.id.webView));
        assertTrue(view.wasOnPauseCalled() && view.wasOnResumeCalled());
        // Destroyed here because this controller was never added to the list that Screens.closeAll
        // clears.
        web.destroy();
    }
}
