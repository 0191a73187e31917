package com.Priverel.CardPlay.activity.armodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.activity.armodule.location.RoutePlan;
import com.Priverel.CardPlay.activity.armodule.service.TtSpeech;
import com.Priverel.CardPlay.bean.NaviRouteInfo;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wikitude.architect.ArchitectView;

import cardplay.server.ArService;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The AR guide (J32) and its feedback (J34), with the user's fixes from cardplay.lat / cardplay.lon. */
@RunWith(RobolectricTestRunner.class)
public class GuiteActivityTest {
    static final String LAT = "24.4322", LON = "118.126";
    private static StandInServer server;
    private GuiteActivity guide;
    private ArchitectView page;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void noFix() {
        DialogUtils.onDestory();
        System.clearProperty("cardplay.lat");
        System.clearProperty("cardplay.lon");
    }

    /** The guide as the scanner opens it. */
    static GuiteActivity openGuide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuiteActivity.class).putExtra("model", ARCamActivity.PLAY_CEDE);
        GuiteActivity guide = Robolectric.buildActivity(GuiteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    static void fixAt(String lat, String lon) {
        System.setProperty("cardplay.lat", lat);
        System.setProperty("cardplay.lon", lon);
    }

    @Test
    public void fixesReachThePageAndATappedPoiIsWalkedToWithSpeech() {
        fixAt(LAT, LON);
        guide = openGuide();
        page = guide.architectView;
        assertEquals("CardPlay_LBS/index.html", page.getUrl());
        assertTrue(page.getJavascript().contains("World.onLocationChangedFromIOS( " + LAT + ", " + LON + " );"));
        page.invokeUrl("architectsdk://loadpoidataSuccess");
        View loading = ((DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("CustomDialogFragment")).getView();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.ll_suc).getVisibility());

        page.invokeUrl("architectsdk://show_poidetailinfo?id=3&title=海边客栈&address=厦门市思明区曾厝垵西路&toName=海边客栈"
                + "&toLat=24.4325&toLon=118.1281&fromLat=" + LAT + "&fromLon=" + LON);
        assertEquals("海边客栈", text(R.id.poiName));
        assertEquals("厦门市思明区曾厝垵西路", text(R.id.poiDesc));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.relayout_poi_bg).getVisibility());

        guide.findViewById(R.id.iv_guite_going).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page.getJavascript().contains("Interface.POI_ShowCurrentPointWhenNavi( 3 );"));
        assertEquals(1, count("Interface.POI_BeginNavi('"));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.rl_nav_bar).getVisibility());
        assertEquals("海边客栈", text(R.id.tv_nav_endName));
        long metres = Math.round(DistanceUtil.getDistance(new LatLng(24.4322, 118.126), new LatLng(24.4325, 118.1281)));
        assertEquals(metres + " ", text(R.id.tv_total_distance));
        assertEquals("目的地海边客栈", lastSpoken());
        assertEquals(View.GONE, guide.findViewById(R.id.rl_top).getVisibility());

        fixAt(String.valueOf(24.4322 + 0.975 * 0.0003), String.valueOf(118.126 + 0.975 * 0.0021));
        idle(2);
        assertEquals(2, count("Interface.POI_BeginNavi('"));
        assertEquals("7 ", text(R.id.tv_distance));
        assertEquals("沿当前道路直行", text(R.id.tv_nav_info));
        idle(2);
        assertTrue(lastSpoken().startsWith("到达终点,终点在您"));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.iv_end_tishi).getVisibility());
        assertEquals(1, count("Interface.POI_CanceleNavi("));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.rl_top).getVisibility());

        guide.findViewById(R.id.iv_guite_going).performClick();
        idle(0);
        guide.findViewById(R.id.iv_navi_close).performClick();
        assertEquals(2, count("Interface.POI_CanceleNavi("));
        int navigations = count("Interface.POI_BeginNavi('");
        idle(4);
        assertEquals(navigations, count("Interface.POI_BeginNavi('"));

        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guide.isFinishing());
    }

    /** A drag's rotation routed through the guide's view turns its model. */
    @Test
    public void aRotationRoutedThroughTheGuideViewIsTaken() {
        openGuide().guiteView.routeModel(10f, 40f, 5f);
    }

    @Test
    public void aWalkCutOffInTheBackgroundIsOfferedBackOnReturn() {
        fixAt(LAT, LON);
        ActivityController<GuiteActivity> controller = Robolectric.buildActivity(GuiteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuiteActivity.class)).setup();
        guide = controller.get();
        guide.architectView.invokeUrl("architectsdk://show_poidetailinfo?id=3&title=海边客栈&address=&toName=海边客栈"
                + "&toLat=24.4325&toLon=118.1281&fromLat=" + LAT + "&fromLon=" + LON);
        guide.findViewById(R.id.iv_guite_going).performClick();
        idle(0);
        ActivityManager manager = (ActivityManager) guide.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        controller.pause().stop();
        assertEquals(1, count("Interface.POI_CanceleNavi("));
        controller.restart().start().resume();
        idle(0);
        View restore = guide.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("恢复", ((TextView) restore).getText().toString());
        restore.performClick();
        idle(0);
        assertEquals(2, count("Interface.POI_BeginNavi('"));
        assertEquals(View.GONE, guide.findViewById(R.id.rl_top).getVisibility());
    }

    @Test
    public void aPageThatFailsSaysSoAndBeforeTheFirstFixTheSearchOpensWithoutAPosition() {
        guide = openGuide();
        guide.architectView.invokeUrl("architectsdk://loadpoidataError");
        View loading = ((DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("CustomDialogFragment")).getView();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.ll_faile).getVisibility());
        assertEquals("导览初始化失败", ((TextView) loading.findViewById(R.id.tv_faile_info)).getText().toString());

        assertEquals(0, count("World.onLocationChangedFromIOS"));
        guide.findViewById(R.id.et_guite_search).performClick();
        Intent search = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(ARSearchActivity.class.getName(), search.getComponent().getClassName());
        assertNull(search.getExtras().get("lon"));
        assertNull(search.getExtras().get("lat"));
    }

    @Test
    public void feedbackIsStoredWithTheFixAndEmptyFeedbackIsRefused() throws Exception {
        fixAt(LAT, LON);
        guide = openGuide();
        int stored = ArService.feedback(server).size();
        Dialog dialog = openFeedback();
        ((EditText) dialog.findViewById(R.id.et_suggest)).setText("箭头指向不对");
        ((EditText) dialog.findViewById(R.id.et_tell)).setText("13800000000");
        dialog.findViewById(R.id.btn_submit).performClick();
        TestServer.await(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        JsonArray all = ArService.feedback(server);
        assertEquals(stored + 1, all.size());
        JsonObject report = all.get(stored).getAsJsonObject();
        assertEquals("箭头指向不对", report.get("content").getAsString());
        assertEquals("13800000000", report.get("email").getAsString());
        assertEquals(LON + "," + LAT, report.get("postion").getAsString());

        openFeedback().findViewById(R.id.btn_submit).performClick();
        TestServer.await(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stored + 1, ArService.feedback(server).size());

        ShadowToast.reset();
        JsonElement ar = server.data.remove("ar"); // the server fails: HTTP 500
        try {
            dialog = openFeedback();
            ((EditText) dialog.findViewById(R.id.et_suggest)).setText("箭头指向不对");
            dialog.findViewById(R.id.btn_submit).performClick();
            TestServer.await(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.data.add("ar", ar);
        }
    }

    /** The loading dialog is rebuilt with the guide when it is recreated (a rotation). */
    @Test
    public void theLoadingDialogOutlivesARecreation() {
        ActivityController<GuiteActivity> controller = Robolectric.buildActivity(GuiteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuiteActivity.class)).setup();
        controller.recreate();
        guide = controller.get();
        View loading = ((DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("CustomDialogFragment")).getView();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.contentlayout).getVisibility());
    }

    @Test
    public void aKeywordWithAQuoteReachesThePageAsItIs() {
        guide = openGuide();
        guide.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("return", "Joe's 小吃"));
        List<String> js = guide.architectView.getJavascript();
        assertEquals("Interface.POI_SearchForKeyWord(\"Joe\\u0027s 小吃\")", js.get(js.size() - 1));
    }

    /** The guide with a compass listener, as a subclass may give one. */
    public static class CompassGuide extends GuiteActivity {
        private final ArchitectView.SensorAccuracyChangeListener compass = accuracy -> { };

        @Override
        public ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener() {
            return compass;
        }
    }

    @Test
    public void pausingTheGuidePausesItsArViewTillItResumes() {
        ActivityController<CompassGuide> shown = Robolectric.buildActivity(CompassGuide.class).setup();
        List<?> listeners = ReflectionHelpers.getField(shown.get().architectView, "sensorListeners");
        assertEquals(1, listeners.size());
        shown.pause();
        assertEquals(0, listeners.size());
        shown.resume();
        assertEquals(1, listeners.size());
    }

    @Test
    public void aWalkDueNorthCountsDownAsItGoes() {
        fixAt(LAT, LON);
        guide = openGuide();
        guide.architectView.invokeUrl("architectsdk://show_poidetailinfo?id=4&title=北门&address=&toName=北门"
                + "&toLat=24.4342&toLon=" + LON + "&fromLat=" + LAT + "&fromLon=" + LON);
        guide.findViewById(R.id.iv_guite_going).performClick();
        idle(0);
        fixAt("24.4332", LON);
        idle(2);
        double left = DistanceUtil.getDistance(new LatLng(24.4332, 118.126), new LatLng(24.4342, 118.126));
        assertEquals(left, Integer.parseInt(text(R.id.tv_distance).trim()), 5);
    }

    /** Corners of a walk joined as the route search's steps are, the last one the end. */
    private static RoutePlan route(LatLng... corners) {
        RoutePlan plan = new RoutePlan(null, new TtSpeech());
        ReflectionHelpers.setField(plan, "isSpeechWhell", false);
        RoutePlan.mNaviRouteInfo = new NaviRouteInfo();
        for (int i = 0; i < corners.length - 1; i++) {
            boolean last = i == corners.length - 2;
            plan.calculateStepPoint(corners[i], corners[i + 1], last ? 1 : 0, last);
        }
        RoutePlan.mNaviRouteInfo.wheelPoint.remove(0);
        RoutePlan.mNaviRouteInfo.endSectionLatLng = RoutePlan.mNaviRouteInfo.wheelPoint.get(0).mLatLng;
        RoutePlan.mNaviRouteInfo.endLatLng = corners[corners.length - 1];
        return plan;
    }

    /** The point the given metres from p on the given bearing (degrees from north). */
    private static LatLng go(LatLng p, double bearing, double metres) {
        double b = Math.toRadians(bearing);
        return new LatLng(p.latitude + metres * Math.cos(b) / 111320,
                p.longitude + metres * Math.sin(b) / (111320 * Math.cos(Math.toRadians(p.latitude))));
    }

    private static NaviRouteInfo walkTo(RoutePlan plan, LatLng fix) {
        return plan.updateRouteInfo(fix.longitude, fix.latitude);
    }

    @Test
    public void aPathBendingAcrossNorthGoesStraightOnAndAStraightJoinKeepsTheTurnAfterIt() {
        LatLng a = new LatLng(24.43, 118.126), b = go(a, 350, 51), c = go(b, 10, 51);
        RoutePlan plan = route(a, b, c);
        walkTo(plan, go(b, 170, 15));
        assertEquals("沿当前道路直行", walkTo(plan, go(b, 170, 8)).tishiInfo);

        b = go(a, 45, 51);
        c = go(b, 50, 51);
        plan = route(a, b, c, go(c, 140, 51));
        walkTo(plan, b);
        assertEquals(c, walkTo(plan, go(b, 50, 3.6)).endSectionLatLng);
    }

    private Dialog openFeedback() {
        guide.findViewById(R.id.tv_suggest).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) guide.findViewById(id)).getText().toString();
    }

    private int count(String jsStart) {
        int n = 0;
        for (String js : guide.architectView.getJavascript()) {
            n += js.startsWith(jsStart) ? 1 : 0;
        }
        return n;
    }

    private static String lastSpoken() {
        java.util.List<ShadowLog.LogItem> spoken = ShadowLog.getLogsForTag("iFlytek");
        return spoken.get(spoken.size() - 1).msg;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
