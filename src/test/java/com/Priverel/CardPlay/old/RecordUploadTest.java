/*
 * Checks that a recording made from the home tab is uploaded and turned into a shareable code,
 * using a local test server. Two temporary files, named by system properties, act as the
 * recorder's video and thumbnail. record() goes from home through the recording page, hands that
 * page's result back to home, and returns the upload screen that home starts. The signed-in case
 * follows the upload to the result screen, reads it back from the server, and checks layout,
 * sharing and sending to AR. The other cases cover a login required partway through the upload and
 * uploads that fail.
 */
package com.Priverel.CardPlay.old;

import static com.Priverel.CardPlay.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.UnityPlayerNativeActivity;
import com.Priverel.CardPlay.activity.LoginActivity;
import com.Priverel.CardPlay.activity.MainActivity;
import com.Priverel.CardPlay.activity.SevOKActivity;
import com.Priverel.CardPlay.activity.WaiteActivity;
import com.duanqu.qupai.sdk.android.RecordPageActivity;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * Native graphics mode gives bitmaps real pixels, which the pixel checks on the share icon rely
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordUploadTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = TestServer.start();
        // Each test gets fresh files in a new temp directory. The properties point the recording
        // at them, and their texts are later fetched back from the server to show what was
        // uploaded.
        File dir = Files.createTempDirectory("qupai").toFile();
        System.setProperty("cardplay.qupai.video", write(new File(dir, "rec.mp4"), "recorded video"));
        System.setProperty("cardplay.qupai.thumbnail", write(new File(dir, "rec.jpg"), "its thumbnail"));
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("cardplay.qupai.video");
        System.clearProperty("cardplay.qupai.thumbnail");
    }

    /**
     * Overwrites the file with the text's UTF-8 bytes and returns its path. It therefore serves
     * both to set the properties and to empty the video in the refusal test.
     */
    private static String write(File file, String content) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file.getPath();
    }

    /** The home tab's recording handed back to the home screen, which opens the upload screen. */
    private static WaiteActivity record() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Old.click(home, R.id.mainTabMenuMain);
        // Tapping the home tab starts the recorder. Its intent is used both to build the page and
        // as the request that the page's result answers.
        Intent recording = shadowOf(home).getNextStartedActivity();
        RecordPageActivity page = Robolectric.buildActivity(RecordPageActivity.class, recording).setup().get();
        ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Home receives the page's result as RESULT_OK and responds by starting the upload screen
        // returned below.
        shadowOf(home).receiveResult(recording, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        return Old.next(home, WaiteActivity.class);
    }

    /** Uploaded with its thumbnail, the video's code shows as digits; it is shared and sent to AR. */
    @Test
    public void recordedVideoIsUploadedAndItsCodeShared() throws Exception {
        Old.signIn(1, "小卡", 1, "13800000001");
        final WaiteActivity waite = record();
        await(waite::isFinishing);
        final SevOKActivity ok = Old.next(waite, SevOKActivity.class);
        // The uploaded video's id, 13, reaches the result screen as mimaID and matches the id the
        // server lists below.
        assertEquals(13, ok.getIntent().getIntExtra("mimaID", 0));
        assertEquals("056324", Old.code(ok.findViewById(android.R.id.content)));
        // Asks the server for user 1's videos, one per page, and takes the first entry as the
        // upload.
        JSONObject video = new JSONObject(fetch("Communication/CardPlay/video/all?userId=1&p=1&pSize=1&type=0"))
                .getJSONArray("data").getJSONObject(0);
        assertEquals(13, video.getInt("id"));
        // Fetching the stored paths returns the two files' texts, which shows that both video and
        // thumbnail were uploaded with their content.
        assertEquals("recorded video", fetch(video.getString("videoPath")));
        assertEquals("its thumbnail", fetch(video.getString("imagePath")));
        final View gif = ok.findViewById(R.id.gifView);
        // Layout happens after the screen opens, so the test waits for the GIF to match the info
        // layout's width before checking its height. The height keeps a 600 to 360 ratio with
        // integer division; for example, a width of 1080 gives a height of 648.
        await(() -> gif.getWidth() == ok.findViewById(R.id.layout_sevok_info).getWidth());
        assertEquals(gif.getWidth() * 360 / 600, gif.getHeight());

        ImageView shareIcon = (ImageView) ok.findViewById(R.id.im_right); // stands out on the orange title bar
        assertNotEquals(ok.getResources().getColor(R.color.base_color),
                ((BitmapDrawable) shareIcon.getDrawable()).getBitmap().getPixel(12, 12));
        Old.click(ok, R.id.im_right);
        View share = ok.getPopupWindow().getContentView();
        share.findViewById(R.id.layout_share_weixin).performClick();
        // The share is read back from the UMShare log: the last entry must name the WeChat target
        // and carry the code.
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("UMShare");
        String last = shared.get(shared.size() - 1).msg;
        assertTrue(last, last.startsWith("WEIXIN: ") && last.contains("056324"));

        Old.click(ok, R.id.btn_sevok_send);
        // Sending finishes this screen and starts the AR activity.
        assertTrue(ok.isFinishing());
        Intent ar = shadowOf(ok).getNextStartedActivity();
        assertEquals(UnityPlayerNativeActivity.class.getName(), ar.getComponent().getClassName());
    }

    /**
     * Reads the whole response at server.url() plus the path and decodes it as UTF-8; the loop
     * stops when read returns -1 at the end of the stream.
     */
    private String fetch(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Signed out, the upload waits for the login and then goes on. */
    @Test
    public void signedOutUploadLogsInFirst() throws Exception {
        final WaiteActivity waite = record();
        // Without a login, the upload stops at once with a toast and starts the login screen.
        assertEquals("登录后即可上传.", Old.toast());
        LoginActivity login = Old.next(waite, LoginActivity.class);
        Old.type(login, R.id.edit_phone, "13800000002");
        Old.type(login, R.id.edit_mima, "654321");
        Old.click(login, R.id.btn_login_in);
        await(login::isFinishing);
        // Login finishes with result code 2007. Handing that result back to the upload screen by
        // hand resumes the upload, which then reaches the result screen with the same id, 13.
        assertEquals(2007, shadowOf(login).getResultCode());
        shadowOf(waite).receiveResult(login.getIntent(), 2007, shadowOf(login).getResultIntent());
        await(waite::isFinishing);
        assertEquals(13, Old.next(waite, SevOKActivity.class).getIntent().getIntExtra("mimaID", 0));
    }

    /** An empty recording is refused: the server's word, and no code; a failed upload says so. */
    @Test
    public void emptyRecordingIsRefused() throws Exception {
        Old.signIn(1, "小卡", 1, "13800000001");
        // Empties this test's recording before recording starts, so the upload carries no bytes.
        write(new File(System.getProperty("cardplay.qupai.video")), "");
        final WaiteActivity waite = record();
        await(waite::isFinishing);
        assertEquals("上传失败", Old.toast());
        // A refused upload finishes without starting the result screen.
        assertEquals(null, shadowOf(waite).getNextStartedActivity());

        ShadowToast.reset(); // a recording that is gone fails too, and says so
        // Paths to files that do not exist, given straight to the upload screen without the
        // recorder, must end in the same failure toast.
        Intent gone = new Intent().putExtra("videoPath", "/gone/video.m4v").putExtra("imagePath", "/gone/image.png");
        final WaiteActivity failed = Robolectric.buildActivity(WaiteActivity.class, gone).setup().get();
        await(failed::isFinishing);
        assertEquals("上传失败", Old.toast());
    }
}
