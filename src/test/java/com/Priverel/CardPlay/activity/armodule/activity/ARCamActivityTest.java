package com.Priverel.CardPlay.activity.armodule.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.os.IInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.customview.ArButtomLayout;
import com.Priverel.CardPlay.customview.arview.GuiteTopView;
import com.Priverel.CardPlay.customview.arview.HuDongView;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.wikitude.architect.ArchitectView;

import cardplay.server.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The AR scan on a pack (J29-J31) and the switch to the guide and back (J35). */
@RunWith(RobolectricTestRunner.class)
public class ARCamActivityTest {
    /**
     * Shared by every test: started before the first and stopped after the last.
     */
    private static StandInServer server;
    /**
     * Kept so a test can destroy the activity while a download is still under way.
     */
    private ActivityController<ARCamActivity> shown;
    private ARCamActivity cam;
    /**
     * The activity's ArchitectView, queried for its loaded URL, the JavaScript sent to it, and the
     * flash state.
     */
    private ArchitectView page;

    @BeforeClass
    public static void startServer() throws Exception {
        // TestServer.start also sets cardplay.server, so URLs built through Config.server point at
        // this server.
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openPack() throws Exception {
        // Makes the pack current before setup, when the activity reads it.
        ArPack.use();
        // Granted up front so setup does not stop at a permission request; the first test then
        // sees the request panel hidden.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup runs the lifecycle through create, start and resume, and makes the activity
        // visible.
        shown = Robolectric.buildActivity(ARCamActivity.class).setup();
        cam = shown.get();
        page = cam.architectView;
    }

    @After
    public void closeDialogs() {
        // DialogUtils keeps its dialog in static state that outlives the activity, so each test
        // clears it.
        DialogUtils.onDestory();
    }

    @Test
    public void scanLoadsThePackWorldWithItsHelpFlashAndReset() {
        // The page loaded is the pack's index.html, as recorded in App.currentWardPath.
        assertEquals(App.currentWardPath, page.getUrl());
        assertEquals(View.GONE, cam.findViewById(R.id.ll_request_camera).getVisibility());

        TextView hint = (TextView) cam.findViewById(R.id.tv_sao_tishi);
        assertEquals("对准土楼门票扫描", hint.getText().toString());
        hint.performClick();
        // The help popup is reached through the application shadow's latest PopupWindow, since the
        // activity does not expose it.
        PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(help.isShowing());
        View content = help.getContentView();
        assertEquals("扫描范例对象(1/2)", text(content, R.id.tv_titile));
        assertEquals("门票正面", text(content, R.id.tv_scan_tishi));
        // The right arrow moves from the first example to the second, changing the title count
        // from 1/2 to 2/2.
        content.findViewById(R.id.iv_sao_right).performClick();
        assertEquals("扫描范例对象(2/2)", text(content, R.id.tv_titile));
        assertEquals("门票背面", text(content, R.id.tv_scan_tishi));
        // A second tap on the hint closes the popup.
        hint.performClick();
        assertFalse(help.isShowing());
        cam.findViewById(R.id.iv_saomiao_help).performClick();
        // The help button opens a screen carrying Config.help_url in its URI extra.
        assertEquals(Config.help_url, shadowOf(cam).getNextStartedActivity().getStringExtra("URI"));

        View lamp = cam.findViewById(R.id.iv_saomiao_deng);
        // The lamp toggles the page's flash and its own selected state, leaving the hint
        // unselected.
        lamp.performClick();
        assertTrue(page.isFlashEnabled());
        assertTrue(lamp.isSelected());
        assertFalse(hint.isSelected());
        lamp.performClick();
        assertFalse(page.isFlashEnabled());
        assertFalse(lamp.isSelected());

        // onPlayStard from the page hides the scan frame and the mode switch; reset sends
        // World.init() and shows both again.
        page.invokeUrl("architectsdk://onPlayStard");
        assertEquals(View.GONE, cam.findViewById(R.id.relayout_scan).getVisibility());
        assertEquals(View.GONE, cam.findViewById(R.id.rl_switch_model).getVisibility());
        cam.findViewById(R.id.saomiao_reset).performClick();
        assertEquals("World.init()", last(page.getJavascript()));
        assertEquals(View.VISIBLE, cam.findViewById(R.id.relayout_scan).getVisibility());
        assertEquals(View.VISIBLE, cam.findViewById(R.id.rl_switch_model).getVisibility());
    }

    @Test
    public void videoThePageAsksForIsDownloadedIntoThePackAndThePageIsTold() throws Exception {
        // The page asks for a download by URL; the server sends the file from its data folder.
        page.invokeUrl("architectsdk://onVideoDownload?videoName=gate&videoDownloadPath=" + server.url() + "files/ar/tulou.mp4");
        // The download runs off the main thread, so await keeps idling the looper until the page
        // has been told.
        TestServer.await(() -> page.getJavascript().contains("Interface.onVideoDownloaded()"));
        // The saved file must match the served bytes exactly and be named videoName + ".mp4" in
        // the pack's assets/video folder.
        assertArrayEquals(Files.readAllBytes(new File(StandInServer.defaultDataDir(), "files/ar/tulou.mp4").toPath()),
                Files.readAllBytes(new File(App.currentResDir + "/assets/video/gate.mp4").toPath()));
        // The loading overlay is hidden once the download ends.
        assertEquals(View.GONE, cam.findViewById(R.id.ll_load_ui).getVisibility());
    }

    @Test
    public void aVideoThatCannotBeHadIsNotReportedToThePage() {
        // Runs the AsyncTask body on the calling thread at once, so a single idle delivers its
        // result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // none.mp4 is not in the server's data, so this download fails.
        page.invokeUrl("architectsdk://onVideoDownload?videoName=gate&videoDownloadPath=" + server.url() + "files/ar/none.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        // A failed download is not reported to the page, and the overlay still closes.
        assertFalse(page.getJavascript().contains("Interface.onVideoDownloaded()"));
        assertEquals(View.GONE, cam.findViewById(R.id.ll_load_ui).getVisibility());
    }

    @Test
    public void leavingWhileAVideoComesIsNoCrash() {
        // The body runs at once, so the result is already queued on the looper before the activity
        // is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        page.invokeUrl("architectsdk://onVideoDownload?videoName=gate&videoDownloadPath=" + server.url() + "files/ar/tulou.mp4");
        // Destroying before the queued result is delivered must not crash, and the page must not
        // be told afterwards.
        shown.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.getJavascript().contains("Interface.onVideoDownloaded()"));
    }

    /**
     * The host grants the capture through a projection token of its own; its virtual displays show
     * nothing, its window never shows (the test tells the timer it does) and its MediaRecorder writes
     * no file: the test writes the short clip where the recorder was told to.
     */
    @Test
    public void recordingAndScreenshotGoAsFarAsTheHostAllows() throws Exception {
        // The page first reports that it is playing, as it would before capture is used.
        page.invokeUrl("architectsdk://onPlayStard");
        View capture = cam.findViewById(R.id.iv_capture), record = cam.findViewById(R.id.iv_scan_luping);
        // The stop bar shows as soon as record is tapped, before the capture prompt is answered.
        record.performClick();
        assertEquals(View.VISIBLE, cam.findViewById(R.id.relayoutstop).getVisibility());
        // Request code 1 is the recording prompt; the grant starts the recorder.
        answerPrompt(1, Activity.RESULT_OK, projectionGrant());
        // The recorder is private to the recording manager and is reached by reflection; the same
        // instance is checked again further down.
        MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(cam.saomaioView, "mRecorderMananer"), "mMediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        File clip = new File(shadowOf(recorder).getOutputPath());
        // Recordings are written under DCIM/Camera on external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), clip.getParentFile());
        // The host never shows the window, so the timer is told it is visible in order to count.
        cam.findViewById(R.id.timer).dispatchWindowVisibilityChanged(View.VISIBLE);
        // The host recorder writes no file, so the test writes one byte at the output path for the
        // app to delete.
        Files.write(clip.toPath(), new byte[]{1});
        // Stopping after 2 s is under the 3 s minimum, so the app toasts, deletes the clip and
        // stops the recorder.
        idle(2);
        cam.findViewById(R.id.iv_luzhi_stop).performClick();
        idle(1);
        assertEquals("请录制3s以上", ShadowToast.getTextOfLatestToast());
        assertFalse(clip.exists());
        assertFalse(ShadowMediaRecorder.STATE_RECORDING == shadowOf(recorder).getState());

        // The second recording needs no prompt, because the earlier grant is reused and nothing is
        // started for a result.
        record.performClick();
        assertNull(shadowOf(cam).getNextStartedActivityForResult());
        Files.write(new File(shadowOf(recorder).getOutputPath()).toPath(), new byte[]{1});
        // the app's media store (target SDK 25) takes the file's path, which Robolectric's fake one refuses: inserts are only recorded
        ShadowContentResolver.registerProviderInternal("media", null);
        // 91 s passes the 90 s limit, which stops the recording and enables record again.
        idle(91);
        assertFalse(ShadowMediaRecorder.STATE_RECORDING == shadowOf(recorder).getState());
        assertTrue(record.isEnabled());
        // The share float shows two seconds after the recording ends.
        idle(2);
        assertEquals(View.VISIBLE, cam.findViewById(R.id.rl_float_share).getVisibility());
        cam.findViewById(R.id.rl_float_share).performClick();
        Intent share = shadowOf(cam).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertTrue(String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)).startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/"));
        // By this point World.init() is the latest call sent to the page.
        assertEquals("World.init()", last(page.getJavascript()));

        // The screenshot also reuses the grant without a prompt, and adds one virtual display for
        // the capture.
        idle(3);
        int displays = displays();
        capture.performClick();
        assertNull(shadowOf(cam).getNextStartedActivityForResult());
        assertEquals(displays + 1, displays());
        // Capture stays disabled while the shot is taken and is enabled again a second later, with
        // the share float hidden.
        assertFalse(capture.isEnabled());
        idle(1);
        assertTrue(capture.isEnabled() && record.isEnabled());
        assertEquals(View.GONE, cam.findViewById(R.id.rl_float_share).getVisibility());
    }

    @Test
    public void decliningTheCapturePromptLeavesTheScanAsItWas() {
        page.invokeUrl("architectsdk://onPlayStard");
        View capture = cam.findViewById(R.id.iv_capture), record = cam.findViewById(R.id.iv_scan_luping);
        // Request code 2 is the screenshot prompt; cancelling it leaves both buttons enabled.
        capture.performClick();
        answerPrompt(2, Activity.RESULT_CANCELED, null);
        idle(1);
        assertTrue(capture.isEnabled() && record.isEnabled());
        record.performClick();
        // Cancelling the recording prompt returns the bar from stop to start.
        answerPrompt(1, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, cam.findViewById(R.id.relayoutstop).getVisibility());
        assertEquals(View.VISIBLE, cam.findViewById(R.id.relayoutstart).getVisibility());
        assertTrue(capture.isEnabled() && record.isEnabled());
    }

    /** The 90 s limit stops a recording still waiting for its prompt, and one whose screen was hidden past it. */
    @Test
    public void theLimitStopsARecordingWaitingForThePromptOrHiddenPastIt() {
        page.invokeUrl("architectsdk://onPlayStard");
        View record = cam.findViewById(R.id.iv_scan_luping), timer = cam.findViewById(R.id.timer);
        // The timer is shown before recording, so it counts while the prompt waits.
        timer.dispatchWindowVisibilityChanged(View.VISIBLE);
        record.performClick();
        // 92 s without an answer passes the 90 s limit, which enables record again.
        idle(92);
        assertTrue(record.isEnabled());
        // A grant that arrives after the limit does not leave the recorder running.
        answerPrompt(1, Activity.RESULT_OK, projectionGrant());
        MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(cam.saomaioView, "mRecorderMananer"), "mMediaRecorder");
        assertFalse(ShadowMediaRecorder.STATE_RECORDING == shadowOf(recorder).getState());

        idle(4);
        // A later tap records at once with the stored grant.
        record.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // The timer is hidden past the limit; the limit is applied within a second of it being
        // shown again.
        timer.dispatchWindowVisibilityChanged(View.GONE);
        idle(95);
        timer.dispatchWindowVisibilityChanged(View.VISIBLE);
        idle(1);
        assertFalse(ShadowMediaRecorder.STATE_RECORDING == shadowOf(recorder).getState());
        assertTrue(record.isEnabled());
    }

    /** Choosing the scan tab after the interaction tab hides the interaction overlay. */
    @Test
    public void theBarHidesTheInteractionOverlayWhenAnotherTabIsChosen() {
        // The bar is built by hand and wired to new overlays plus the activity's scan view, so tab
        // switching is checked on its own.
        ArButtomLayout bar = new ArButtomLayout(cam, null);
        HuDongView hudong = new HuDongView(cam, null);
        bar.setViewHudong(hudong);
        bar.setViewSaomiao(cam.saomaioView);
        bar.setViewGuite(new GuiteTopView(cam, null));
        bar.setActivity(cam);
        bar.findViewById(R.id.ar_iv_hudong).performClick();
        assertEquals(View.VISIBLE, hudong.getVisibility());
        bar.findViewById(R.id.ar_iv_saomiao).performClick();
        assertEquals(View.GONE, hudong.getVisibility());
        assertEquals(View.VISIBLE, cam.saomaioView.getVisibility());
    }

    @Test
    public void scanAndGuideSwitchToEachOther() {
        LocationManager gps = (LocationManager) cam.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off the guide tab starts nothing; with GPS on it opens GuiteActivity with model
        // PLAY_CEDE.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        cam.findViewById(R.id.ar_iv_guite).performClick();
        assertNull(shadowOf(cam).getNextStartedActivity());
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        cam.findViewById(R.id.ar_iv_guite).performClick();
        Intent toGuide = shadowOf(cam).getNextStartedActivity();
        assertEquals(GuiteActivity.class.getName(), toGuide.getComponent().getClassName());
        assertEquals(ARCamActivity.PLAY_CEDE, toGuide.getIntExtra("model", 0));

        // Cleared so that switching back from the guide must rebuild it from App.currentResDir.
        App.currentWardPath = null;
        GuiteActivity guide = Robolectric.buildActivity(GuiteActivity.class, toGuide).setup().get();
        // The guide loads its own LBS page instead of the pack page.
        assertEquals("CardPlay_LBS/index.html", guide.architectView.getUrl());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.rl_switch_model).getVisibility());
        // A guide opened without the model extra hides the switch back to the scan.
        GuiteActivity fromTab = Robolectric.buildActivity(GuiteActivity.class, new Intent(cam, GuiteActivity.class)).setup().get();
        assertEquals(View.GONE, fromTab.findViewById(R.id.rl_switch_model).getVisibility()); // no pack to switch to
        // Switching back restores the pack page path, starts ARCamActivity and finishes the guide.
        guide.findViewById(R.id.ar_iv_saomiao).performClick();
        assertEquals("file://" + App.currentResDir + "/index.html", App.currentWardPath);
        assertEquals(ARCamActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** What the system's capture prompt hands back when the user agrees. */
    static Intent projectionGrant() {
        // An array cell, so the proxy handler can return the binder created after it.
        final Binder[] binder = new Binder[1];
        // A dynamic proxy implements IMediaProjection. asBinder gives the binder,
        // applyVirtualDisplayFlags returns the flags unchanged, boolean methods answer true, int
        // methods 0, and the rest null.
        final Object token = Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder[0]
                        : method.getName().equals("applyVirtualDisplayFlags") ? args[0]
                        : method.getReturnType() == boolean.class ? Boolean.TRUE
                        : method.getReturnType() == int.class ? 0 : null);
        // queryLocalInterface returns the proxy, so the projection is resolved locally without any
        // remote call.
        binder[0] = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return (IInterface) token;
            }
        };
        // The binder is put under the extra from which the projection manager reads the grant.
        return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder[0]);
    }

    private void answerPrompt(int requestCode, int resultCode, Intent data) {
        // The prompt must have been started for a result with the expected request code.
        ShadowActivity.IntentForResult prompt = shadowOf(cam).getNextStartedActivityForResult();
        assertEquals(requestCode, prompt.requestCode);
        // Also takes the same intent off the plain started-activity list, so later checks of that
        // list see only newer intents.
        shadowOf(cam).getNextStartedActivity();
        // Delivers the answer to onActivityResult as the system prompt would.
        shadowOf(cam).receiveResult(prompt.intent, resultCode, data);
    }

    private int displays() {
        // Counts the displays, including virtual ones, so a screenshot shows up as one more.
        return ((DisplayManager) cam.getSystemService(Context.DISPLAY_SERVICE)).getDisplays().length;
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, running every timer due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String last(List<String> list) {
        // The last entry is the most recent JavaScript call sent to the page.
        return list.get(list.size() - 1);
    }
}
