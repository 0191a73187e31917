/*
 * Runs an AR camera screen built on the ArchitectView from the parent class, with a scan overlay,
 * saomaioView, that holds the lamp button, the reset button, the help data and the load progress.
 * onCreate shows the camera-permission panel if needed, then wires the overlay and the click
 * handlers, and the lifecycle callbacks pass on to the overlay. The AR page calls back through
 * urlWasInvoked. "onPlayStard" hides the scan animation, and "onVideoDownload" starts a
 * VideoDownTask that saves an mp4 under the current resource directory and shows percentages on
 * the overlay. onDestroy sets saomaioView to null, and the task's UI callbacks check it before
 * they use it.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.customview.arview.SaoMiaoTopView;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.Utils;
import com.baidu.location.BDLocationListener;
import com.wikitude.architect.ArchitectView;
import com.wikitude.architect.StartupConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 实现相机的开关
 */
public class ARCamActivity extends AbstractArchitectCamActivity implements ArchitectView.ArchitectUrlListener, SensorEventListener {
    /**
     * Passed as the request code when GuiteActivity opens from the guide icon.
     */
    public final static int PLAY_CEDE = 1;
    public final static int SCREEN_CODE = 2;
    private int LodingViewID = 1;
    private RoutePlan mRoutePlan;

    @BindView(R.id.saomaioView)
    SaoMiaoTopView saomaioView;
    @BindView(R.id.tv_click_camera)
    TextView tvClickCamera;
    @BindView(R.id.ll_request_camera)
    RelativeLayout llRequestCamera;
    @BindView(R.id.ar_iv_hudong)
    ImageView arIvHudong;
    @BindView(R.id.ar_iv_guite)
    ImageView arIvGuite;
    @BindView(R.id.rl_switch_model)
    LinearLayout rlSwitchModel;
    /**
     * Starts at construction time, so a low compass reading within 2000 ms of creation does not
     * advance it. The listener moves it forward only after more than 2000 ms have passed.
     */
    private long lastCalibrationToastShownTimeMillis = System.currentTimeMillis();
    /**
     * Starts false, so the first lamp click turns the flash on.
     */
    private boolean isFlashOn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls read the bound view fields. The permission check only shows or hides the
        // request panel and does not stop the AR setup that follows.
        checkOpenCaram();
        initARView();
        saomaioView.onCreate();
        initEvent();
    }


    /*****
     * 初始化方向传感器
     */
    private SensorManager sensorManager;
    private Sensor defaultSensor;

    private void initSensor() {
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    @Override
    protected StartupConfiguration.CameraPosition getCameraPosition() {
        return StartupConfiguration.CameraPosition.DEFAULT;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void initARView() {
        saomaioView.setActivity(this);
        saomaioView.getIvDeng().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFlashOn mirrors the flash state, so the selected look of the lamp icon and
                // the camera flash are switched together.
                if (isFlashOn) {
                    v.setSelected(false);
                    architectView.setFlashEnabled(false);
                    isFlashOn = false;
                } else {
                    v.setSelected(true);
                    architectView.setFlashEnabled(true);
                    isFlashOn = true;
                }

            }
        });
        // The help content is read from App.currentResInfo, so that value has to be set before
        // this screen opens.
        saomaioView.setPupuHelpData(App.currentResInfo.getDescript(), App.currentResInfo.getScanner_image_set());
    }

    private void initEvent() {
        // Reset reloads the AR content, brings back the scan animation and switch buttons that
        // hideScan removed, and hides any load progress.
        saomaioView.getSaomiaoReset().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReset(); //重新加载
                showScan();//显示下方的动画
                saomaioView.showLoadUI(false, "");

            }
        });
        tvClickCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This text button on the permission panel only closes the screen.
                finish();
            }
        });
        arIvGuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide screen opens only when Utils.isOpen returns true for this context.
                // Otherwise the click does nothing.
                if (Utils.isOpen(ARCamActivity.this)) {
                    GuiteActivity.launch(ARCamActivity.this, PLAY_CEDE);
                }
            }
        });
    }


    @Override
    public void initIntent() {

    }

    @Override
    public void initButton() {

    }

    @Override
    public ArchitectView.ArchitectUrlListener getUrlListener() {
        // Returning this sends every page call to urlWasInvoked.
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ar2;
    }

    @Override
    public String getWikitudeSDKLicenseKey() {
        return Config.WIKI_KEY;
    }

    @Override
    public int getArchitectViewId() {
        return R.id.architectView;
    }

    /***
     * 返回自定义的LocationProvider
     */
    @Override
    public ArchitectViewHolderInterface.ILocationProvider getLocationProvider(final BDLocationListener locationListener) {

        // Each call wraps the given listener in a new provider bound to this activity.
        return new BdLocationProvider(this, locationListener);
    }

    @Override
    public ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener() {
        return new ArchitectView.SensorAccuracyChangeListener() {
            @Override
            public void onCompassAccuracyChanged(int accuracy) {
                /* UNRELIABLE = 0, LOW = 1, MEDIUM = 2, HIGH = 3 */
                if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM && ARCamActivity.this != null && !ARCamActivity.this.isFinishing() && System.currentTimeMillis() - ARCamActivity.this.lastCalibrationToastShownTimeMillis > 2000) {
                    lastCalibrationToastShownTimeMillis = System.currentTimeMillis();
                }
            }
        };
    }


    //设置远景裁剪面(不明效果)
    //控制描点的显示距离问题,setInitialCullingDistanceMeters(50000)参数 用来实现设置尽可能大的远景裁剪面
    @Override
    public float getInitialCullingDistanceMeters() {
        // you need to adjust this in case your POIs are more than 50km away from user here while loading or in JS code (compare 'AR.context.scene.cullingDistance')
        return CULLING_DISTANCE_DEFAULT_METERS;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to the overlay, whatever the request code.
        saomaioView.onActivityResult(requestCode, resultCode, data);
    }

    //启动方法
    public static void launch(Context activity) {
        // Starts the screen with no extras, since initIntent reads none.
        Intent intent = new Intent(activity, ARCamActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 判断是否打开摄像头
     */
    public void checkOpenCaram() {
        // The request panel stays visible only while the CAMERA permission is missing.
        if (!permissionsChecker.lacksPermissions(Manifest.permission.CAMERA)) {
            llRequestCamera.setVisibility(View.GONE);
        } else {
            llRequestCamera.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 判断应用权限是否打开
     */
    public boolean selfPermissionGranted(String permission) {
        boolean result = true;
        // Below API 23, permissions are granted at install time, so result stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 判断Android版本是否大于等于23
            result = (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }

    /**
     * 页面内发起的调用
     */
    @Override
    public boolean urlWasInvoked(String url) {
        // The host of the URL names the action. For example, a URL with host onVideoDownload
        // carries the query parameters videoName and videoDownloadPath.
        Uri invokeUrl = Uri.parse(url);
        switch (invokeUrl.getHost()) {
            case "onPlayStard":
                hideScan();
                break;
            case "onVideoDownload":
                String videoName = invokeUrl.getQueryParameter("videoName");
                String videoDownloadPath = invokeUrl.getQueryParameter("videoDownloadPath");
                // Videos go under the assets/video folder of the resource directory now in use.
                String path = App.currentResDir + "/assets/video/";
                VideoDownTask videoDownTask = new VideoDownTask(path, videoName);
                videoDownTask.execute(videoDownloadPath);
                break;
        }

        // Returns true for known and unknown hosts alike, and unknown hosts do nothing.
        return true;
    }


    /***
     * 当识别到图片成功时，隐藏扫描动画及切换按钮
     */
    private void hideScan() {
        // Also hides the mode switch row, which showScan shows again.
        saomaioView.hideSan();
        rlSwitchModel.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scan animation runs only while the screen is in the foreground. onPause stops it.
        saomaioView.startOval();
        saomaioView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        saomaioView.stopOval();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null here lets a download still running see that the screen is
        // gone.
        if (saomaioView != null) {
            saomaioView.onDestory();
            saomaioView = null;
        }
    }

    public void showScan() {
        saomaioView.showScan();
        rlSwitchModel.setVisibility(View.VISIBLE);
    }

    //监听方向传感器
    @Override
    public void onSensorChanged(SensorEvent event) {
        float X_lateral = event.values[0];
        float Y_longitudinal = event.values[1];
        float Z_vertical = event.values[2];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Downloads a single video off the UI thread. doInBackground returns null on success or a
     * failure text, and onPostExecute acts on that on the UI thread.
     */
    public class VideoDownTask extends AsyncTask<String, Integer, String> {

        private String savePath;
        private String saveFileName;

        public VideoDownTask(String savePath, String saveFileName) {
            this.savePath = savePath;
            this.saveFileName = saveFileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // mkdir creates only the last folder of savePath. If its parent is missing, the write
            // in downFile throws an IOException, and the task reports a failure.
            File file = new File(savePath);
            if (!file.exists())
                file.mkdir();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // An IOException, including an invalid file name, returns a failure text, so the
                // page is told only of a finished download.
                downFile(params[0]);
            } catch (IOException e) {
                return "下载失败";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The screen may have closed while the video came; onDestroy cleared saomaioView.
            if (saomaioView == null) return;
            // Success calls downFileFinish. In both outcomes the load display is hidden.
            if (s == null) downFileFinish();
            saomaioView.showLoadUI(false, "");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread and shows the latest percentage as text, while the screen is open.
            if (saomaioView != null) saomaioView.showLoadUI(true, values[0] + "");
        }

        private void downFile(String downUrl) throws IOException {

            long total = 0;

            // Both paths are made canonical so that ".." parts are resolved before the check. For
            // example, with saveDir /r/assets/video and the name "../clip", the file becomes
            // /r/assets/clip.mp4, which does not start with "/r/assets/video/" and is rejected.
            File saveDir = new File(savePath).getCanonicalFile();
            File saveFile = new File(saveDir, saveFileName + ".mp4").getCanonicalFile();
            if (!saveFile.getPath().startsWith(saveDir.getPath() + File.separator)) {
                throw new IOException("Invalid file name: " + saveFileName);
            }

            URL url = new URL(downUrl);

            HttpURLConnection conn = (HttpURLConnection)
                    url.openConnection();
            // getContentLength opens the connection itself, so the connect() call below finds it
            // already open.
            int lenghtOfFile = conn.getContentLength();

            conn.connect();

            FileOutputStream outStream = new
                    FileOutputStream(saveFile);

            InputStream inputStream = conn.getInputStream();
            byte[] buffer = new byte[1024];

            int len = 0;

            while ((len = inputStream.read(buffer)) > 0) {
                total += len;

                // total is a long and is multiplied before the division. For example, 512000 bytes
                // of 1024000 gives 51200000 / 1024000 = 50, while dividing first would give 0.
                publishProgress((int) ((total * 100L) / lenghtOfFile));
                outStream.write(buffer, 0, len);
            }


            // Reached only when read returns 0 or less. The file is then complete, and the null
            // result marks success.
            outStream.close();
        }
    }

}
