/*
 * Runs an AR guide screen: a Wikitude ArchitectView shows points of interest, and this activity
 * relays location fixes, POI selections and walking-route updates between the native views and the
 * page's JavaScript. A tapped POI arrives through urlWasInvoked and is kept in mPoiEntry.
 * guiteClick plans a walk with RoutePlan, whose RouteResult callback sets isGuiting and opens the
 * navigation bar. While isGuiting is true, each location fix replans through useChangeRoutePlan,
 * which posts message 0 to mHandler to refresh the bar, and NaviFinish posts message 1 to end the
 * session. onPause, onStop and onResume together cancel a session when the app leaves the
 * foreground and offer to restore it on return.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.armodule.location.ArchitectViewHolderInterface;
import com.Priverel.CardPlay.activity.armodule.location.BdLocationProvider;
import com.Priverel.CardPlay.activity.armodule.location.RoutePlan;
import com.Priverel.CardPlay.activity.armodule.service.TtSpeech;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.NaviRouteInfo;
import com.Priverel.CardPlay.bean.PoiEntry;
import com.Priverel.CardPlay.customview.SuggestDialog;
import com.Priverel.CardPlay.customview.arview.GuiteTopView;
import com.Priverel.CardPlay.utils.AnimationUtils;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.DensityUtil;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.GoDialog;
import com.Priverel.CardPlay.utils.LogUtils;
import com.Priverel.CardPlay.utils.ToastUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.wikitude.architect.ArchitectView;
import com.wikitude.architect.StartupConfiguration;

import java.util.List;

public class GuiteActivity extends AbstractGuiteActivity implements ArchitectView.ArchitectUrlListener, GuiteTopView.GoGuiteClick, View.OnClickListener {

    /**
     * Intent extra key shared by launch, which writes the model, and initIntent, which reads it
     * back with a default of 0.
     */
    private static final String INTENT_MODEL = "model";
    @BindView(R.id.guiteView)
    GuiteTopView guiteView;
    @BindView(R.id.ar_iv_hudong)
    ImageView arIvHudong;
    @BindView(R.id.ar_iv_saomiao)
    ImageView arIvSaomiao;
    @BindView(R.id.ar_iv_guite)
    ImageView arIvGuite;
    @BindView(R.id.tv_click_camera)
    TextView tvClickCamera;
    @BindView(R.id.ll_request_camera)
    RelativeLayout llRequestCamera;
    @BindView(R.id.rl_switch_model)
    LinearLayout rlSwitchModel;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.rl_nav_bar)
    RelativeLayout mRlNavBar;
    @BindView(R.id.tv_nav_endName)
    TextView mTvNavEndName;
    @BindView(R.id.iv_diretion)
    ImageView mIvDiretion;
    @BindView(R.id.iv_navi_close)
    ImageView mIvNaviClose;
    @BindView(R.id.iv_xiala)
    ImageView mIvXiala;
    @BindView(R.id.tv_nav_info)
    TextView mTvNavInfo;
    @BindView(R.id.tv_total_distance)
    TextView mTvTotalDistance;
    @BindView(R.id.iv_end_tishi)
    ImageView mIvEndTishi;
    @BindView(R.id.iv_yuyin_state)
    ImageView mIvYuyinState;
    @BindView(R.id.tv_suggest)
    TextView mTvSuggest;
    /**
     * Model passed in by launch; setSwitchBar changes the scan/guide bar only when this is 1.
     */
    private int mModel;
    /**
     * Latest route from useChangeRoutePlan, read back when the handler gets a refresh message;
     * being static, it is shared by every instance of this activity.
     */
    private static NaviRouteInfo mNaviRouteInfo;
    private RoutePlan mRoutePlan;
    /**
     * Set by a successful RouteResult and cleared when navigation is closed, finishes or is
     * interrupted; while it is true, every location fix triggers a replan.
     */
    private boolean isGuiting = false;  //是否正在导航
    private GoDialog mGoDialog;
    private Handler mHandler;
    private TtSpeech mTtSpeech;
    private AnimationUtils mAnimationUtils;
    /**
     * Records whether the navigation bar is slid open; swichNavBar flips it and picks the
     * animation direction from it.
     */
    private boolean isOpenNavBar = true;
    /**
     * True means navigation was cut off while the app was in the background, and onResume should
     * offer to restore it.
     */
    private boolean isNaviInterrupted = false;   //app是否到后台
    /**
     * Last fix from the location listener, used by the search launch and the suggestion dialog;
     * both stay null until a fix arrives while architectView exists, so the suggestion text is
     * then "null,null".
     */
    private Double mCurrentLong;
    private Double mCurrentlat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With camera permission, checkOpenCaram hides the request panel and returns true, which
        // shows the custom dialog; without it the panel stays visible and no dialog appears.
        if (checkOpenCaram()) {
            DialogUtils.showCustomDialogFragment(this);
        }
        initIntent();
        // initObject creates mTtSpeech, mRoutePlan and mHandler, which the click and location
        // handlers set up below rely on, so it runs before initEvent and initGeo.
        initObject();
        initGuiteView();
        initGeo();
        initEvent();
        initMap();
    }

    private void initIntent() {
        mModel = getIntent().getIntExtra(INTENT_MODEL, 0);
        setSwitchBar(true); // the scan/guide bar starts hidden and shows only in model 1
    }

    private void initMap() {
    }

    private void initEvent() {
        arIvSaomiao.setOnClickListener(this);
        tvClickCamera.setOnClickListener(this);
        mIvNaviClose.setOnClickListener(this);
        mIvXiala.setOnClickListener(this);
        mIvEndTishi.setOnClickListener(this);
        mIvYuyinState.setOnClickListener(this);
        mTvSuggest.setOnClickListener(this);
        // The search field opens ARSearchActivity with the last known coordinates, which are null
        // before the first fix.
        guiteView.getSearch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARSearchActivity.launch(GuiteActivity.this, mCurrentLong, mCurrentlat);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ar_iv_saomiao:
                App.currentWardPath="file://"+ App.currentResDir+"/index.html";
                ARCamActivity.launch(this);
                finish();
                break;
            case R.id.tv_click_camera:
                // Asks for the camera with request code 1 and then finishes this screen without
                // waiting for the answer.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                finish();
                break;
            case R.id.iv_yuyin_state:
                // A selected voice icon means speech is muted: tapping it clears the selection and
                // resumes speaking, otherwise it selects the icon and stops speaking.
                if (mIvYuyinState.isSelected()) {
                    mIvYuyinState.setSelected(false);
                    mTtSpeech.resumeSpeak();
                } else {
                    mIvYuyinState.setSelected(true);
                    mTtSpeech.stopSpeak();
                }
                break;
            case R.id.iv_navi_close:
                // isGuiting is cleared after cancelNavi so the location listener stops replanning
                // the closed route.
                cancelNavi();
                isGuiting = false;
                break;
            case R.id.iv_xiala:
                swichNavBar();
                break;
            case R.id.iv_end_tishi:
                mIvEndTishi.setVisibility(View.GONE);
                break;
            case R.id.tv_suggest:
                new SuggestDialog(this, mCurrentLong + "," + mCurrentlat).show();
                break;
        }
    }

    private void swichNavBar() {
        if (isOpenNavBar) {
            // Closing slides the bar up by 120dp and turns the arrow from 0 to 180 degrees;
            // opening reverses the slide and turns it from 180 to 360. If dip2px returns 360 px,
            // the bar moves between 0 and -360 px.
            mAnimationUtils.startTranY(mRlNavBar, 0, -DensityUtil.dip2px(this, 120));
            mAnimationUtils.startRotateZ(mIvXiala, 0, 180);
            isOpenNavBar = false;
        } else {
            mAnimationUtils.startTranY(mRlNavBar, -DensityUtil.dip2px(this, 120), 0);
            mAnimationUtils.startRotateZ(mIvXiala, 180, 360);
            isOpenNavBar = true;
        }
    }

    private void initObject() {
        mTtSpeech = new TtSpeech();
        mAnimationUtils = AnimationUtils.getInstance();
        mRoutePlan = new RoutePlan(new RoutePlan.WalkingRouteListener() {
            @Override
            public void RouteResult(NaviRouteInfo naviRouteInfo) {
                // The wait dialog shown by guiteClick is dismissed before the null check, so a
                // failed plan also closes it; on failure isGuiting is left unchanged.
                mGoDialog.dismiss();
                if (naviRouteInfo == null) {
                    ToastUtils.showShort(GuiteActivity.this, "路线规划失败");
                    return;
                }
                // From here on, each location fix replans through useChangeRoutePlan.
                isGuiting = true;
                //地图显示定点poi
                callJavaScript("Interface.POI_ShowCurrentPointWhenNavi", new
                        String[]{mPoiEntry.getIdString()});
                //开始导航
                architectView.callJavascript("Interface.POI_BeginNavi('" +
                        naviRouteInfo.toString() + "')");
                changeNavView(naviRouteInfo);
                //直接播放第一条语音
                mTtSpeech.speech("目的地" + mPoiEntry.getToName());
                // The total distance is truncated, e.g. 152.8 shows as "152 ".
                mTvTotalDistance.setText((int) naviRouteInfo.totalDistance + " ");
                mTvNavEndName.setText(mPoiEntry.getToName());
                mRlNavBar.setVisibility(View.VISIBLE);
                // The bar starts 120dp above its place and slides down into view.
                mAnimationUtils.startTranY(mRlNavBar, -DensityUtil.dip2px(GuiteActivity.this, 120), 0);
            }

            @Override
            public void NaviFinish() {
                // Finishing is handed to mHandler as message 1, so cancelNavi and the view changes
                // run on the looper of the thread that ran initObject.
                mHandler.sendEmptyMessage(1);
            }
        }, mTtSpeech);
        mGoDialog = new GoDialog(this);
        // Message 1 ends navigation and shows the end hint; any other message, including 0 from
        // useChangeRoutePlan, redraws the bar from the static mNaviRouteInfo.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    cancelNavi();
                    isGuiting = false;
                    mIvEndTishi.setVisibility(View.VISIBLE);
                } else {
                    changeNavView(mNaviRouteInfo);
                }
            }
        };
    }

    private void initGuiteView() {
        guiteView.setActivity(this);
        guiteView.setGoGuiteOnClick(this);
    }

    public boolean checkOpenCaram() {
        // lacksPermissions is negated, so this branch means the camera is already granted, and the
        // request panel is hidden.
        if (!permissionsChecker.lacksPermissions(Manifest.permission.CAMERA)) {//有相机权限
            llRequestCamera.setVisibility(View.GONE);
            return true;
        } else {
            llRequestCamera.setVisibility(View.VISIBLE);
        }
        return false;
    }

    private void initGeo() {
        initLocation();
    }

    @Override
    protected StartupConfiguration.CameraPosition getCameraPosition() {
        return StartupConfiguration.CameraPosition.DEFAULT;
    }

    @Override
    public ArchitectView.ArchitectUrlListener getUrlListener() {
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_guite;
    }

    @Override
    public String getWikitudeSDKLicenseKey() {
        return Config.WIKI_KEY;
    }

    @Override
    public int getArchitectViewId() {
        return R.id.architectView;
    }

    @Override
    public ArchitectViewHolderInterface.ILocationProvider getLocationProvider(final BDLocationListener locationListener) {
        return new BdLocationProvider(this, locationListener);
    }

    @Override
    public ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener() {
        return null;//here we could return a listener
    }

    //设置最大显示距离
    @Override
    public float getInitialCullingDistanceMeters() {
        return CULLING_DISTANCE_DEFAULT_METERS;
    }

    @Override
    public boolean urlWasInvoked(String url) {
        Uri invokedUri = Uri.parse(url);
        switch (invokedUri.getHost()) {
            case "loadpoidataSuccess":
                //页面初始化完成
                DialogUtils.showSucView(null);
                break;
            case "loadpoidataError":
                DialogUtils.showFaileView("导览初始化失败");
                break;
            case "show_poidetailinfo":
                mPoiEntry = PoiEntry.dataToPoiEntry(invokedUri);
                guiteView.initPoiData(mPoiEntry);
                guiteView.setShowPoi(true);
                break;
            case "hidden_poidetailinfooff":
                guiteView.setShowPoi(false);
                // Closing the details also asks the page to show its markers again.
                callJavaScript("Interface.set_show_marker", new String[]{});
                break;
        }
        return true;

    }

    @Override
    public void guiteClick() {
        // Any end-of-route hint left from an earlier session is hidden before a new plan starts,
        // and the wait dialog stays up until RouteResult dismisses it.
        mIvEndTishi.setVisibility(View.GONE);
        startWalk();
        mGoDialog.show();
    }

    //开始步行路线规划
    private void startWalk() {
        guiteView.setShowPoi(false);
        guiteView.setShowTop(false);
        mRoutePlan.startWalkRoute(mPoiEntry);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The restore offer is shown once per interruption because the flag is cleared right
        // after.
        if (isNaviInterrupted) {
            showSnackBar();
            isNaviInterrupted = false;
        }
    }

    @Override
    protected void onPause() {
        if (mHandler != null) {
            // Drops pending refresh messages (what 0) so the bar is not redrawn while paused; a
            // queued finish message 1 is kept.
            mHandler.removeMessages(0);
        }

        // cancelNavi resets the page and views here but leaves isGuiting set; onStop, which runs
        // after this, decides whether the session counts as interrupted.
        if (isGuiting) {
            cancelNavi();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Only a stop while the whole app is out of the foreground marks the session for restore;
        // isGuiting is cleared so fixes stop replanning in the meantime.
        if (!isAppOnForeground() && isGuiting) {
            isNaviInterrupted = true;
            isGuiting = false;

        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        //AR页面注销
        mRoutePlan.onDestory();
        if (mTtSpeech != null) {
            mTtSpeech.onDestory();
        }
        DialogUtils.onDestory();
        super.onDestroy();
    }

    private void initLocation() {
        // Each non-null fix goes to the ArchitectView and to the page's
        // World.onLocationChangedFromIOS; the coordinates are stored and a replan is made only
        // when architectView exists. A null fix only shows a toast.
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                if (location != null) {
                    Log.i("location", "onLocationChanged: " + location.getLongitude());
                    if (architectView != null) {
                        architectView.setLocation(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getRadius());
                        callJavaScript("World.onLocationChangedFromIOS", new String[]{"" + location.getLatitude(), "" + location.getLongitude()});

                        mCurrentLong = location.getLongitude();
                        mCurrentlat = location.getLatitude();

                        LogUtils.i(location.getLongitude() + "," + location.getLatitude());
                        //开始导航时，执行路径规划
                        if (isGuiting) {
                            // Longitude is passed first, matching the parameter order of
                            // useChangeRoutePlan.
                            useChangeRoutePlan(location.getLongitude(), location.getLatitude());
                        }
                    }
                } else {
                    ToastUtils.showShort(App.getContext(), "定位失败");
                }
            }

            @Override
            public void onConnectHotSpotMessage(final String s, final int i) {
            }
        };
        // The provider is built from this listener, so the listener has to be assigned first.
        locationProvider = getLocationProvider(locationListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to AbstractGuiteActivity, which stops location and closes the guide.
        return super.onKeyDown(keyCode, event);
    }

    private void cancelNavi() {
        //导航替换页面
        mAnimationUtils.startTranY(mRlNavBar, 0, -DensityUtil.dip2px(this, 145));
        callJavaScript("Interface.POI_Start", new String[]{});
        callJavaScript("Interface.POI_CanceleNavi", new String[]{});
        callJavaScript("Interface.set_show_marker", new String[]{});
        guiteView.setShowTop(true);

    }

    public static void launch(Activity activity, int model) {
        // initIntent reads the model back; callers that pass 1 get the scan/guide bar.
        Intent intent = new Intent(activity, GuiteActivity.class);
        intent.putExtra(INTENT_MODEL, model);
        activity.startActivity(intent);
    }


    public void useChangeRoutePlan(double longitude, double latitude) {
        // A null result leaves the previous route, the page and the bar as they are.
        NaviRouteInfo naviRouteInfo = mRoutePlan.updateRouteInfo(longitude, latitude);
        if (naviRouteInfo != null) {
            mNaviRouteInfo = naviRouteInfo;
            // The route text is wrapped in single quotes inside the JavaScript call, the same way
            // RouteResult does it.
            architectView.callJavascript("Interface.POI_BeginNavi('" +
                    mNaviRouteInfo.toString() + "')");
            // The view update goes through mHandler as message 0, which onPause can cancel.
            mHandler.sendEmptyMessage(0);
        }

    }

    public void changeNavView(NaviRouteInfo naviRouteInfo) {
        // The current distance is truncated to whole units, e.g. 35.9 shows as "35 ".
        mTvDistance.setText((int) naviRouteInfo.currentDistance + " ");
        mTvNavInfo.setText(naviRouteInfo.tishiInfo);
        setDiretionImage(naviRouteInfo.direction);
        LogUtils.i("信息:" + naviRouteInfo.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts, and the markers are shown again before the keyword is handled.
        if (resultCode == Activity.RESULT_OK) {
            callJavaScript("Interface.set_show_marker", new String[]{});
            String keyword = data.getStringExtra("return");
            // An empty keyword skips both the field update and the search. Gson quotes and escapes
            // the keyword as a JSON string, so 塔 becomes Interface.POI_SearchForKeyWord("塔").
            if (!keyword.isEmpty()) {
                guiteView.getSearch().setText(keyword);
                //搜索相应的景点
                architectView.callJavascript
                        ("Interface.POI_SearchForKeyWord(" +
                                new Gson().toJson(keyword) + ")");
            }
        }

    }

    public void setDiretionImage(int direction) {
        // 0 shows the straight-ahead icon, 1 the left one and 2 the right one; any other value
        // leaves the previous icon in place.
        switch (direction) {
            case 0:
                mIvDiretion.setImageResource(R.mipmap.icon_zhizou);
                break;
            case 1:
                mIvDiretion.setImageResource(R.mipmap.icon_left);
                break;
            case 2:
                mIvDiretion.setImageResource(R.mipmap.icon_rigth);
                break;
        }

    }


    public void setSwitchBar(Boolean isVisiable) {
        // Outside model 1 this does nothing, so the bar keeps whatever visibility it already has.
        if (mModel == 1) {
            if (isVisiable) {
                rlSwitchModel.setVisibility(View.VISIBLE);
            } else {
                rlSwitchModel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scans the running processes for one named like this package with foreground importance; a
     * null list, or no match, counts as background.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * Offers to resume an interrupted walk for the long Snackbar duration.
     */
    public void showSnackBar() {

        // The Snackbar attaches to the guide's own view; no view need have focus.
        Snackbar.make(guiteView, "存在未完成导航路线，是否恢复", Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.base_color))
                .setAction("恢复", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开始导航
                        guiteView.setShowTop(false);
                        // Replans to the last mPoiEntry; on success RouteResult sets isGuiting and
                        // reopens the bar. Unlike guiteClick, this shows no wait dialog.
                        mRoutePlan.startWalkRoute(mPoiEntry);
                    }
                })
                .show();
    }
}
