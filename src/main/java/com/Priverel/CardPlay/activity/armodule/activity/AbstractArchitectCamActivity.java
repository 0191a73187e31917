/*
 * Base activity that hosts a Wikitude ArchitectView for AR scenes, with subclasses supplying the
 * license key, camera position, listeners, layout ids and their own intent and button setup.
 * onCreate sets the layout, binds views, runs the subclass hooks and then creates the AR view from
 * a StartupConfiguration. onPostCreate loads the world from the path captured when the activity
 * was constructed. Resume, pause, low memory and destroy are forwarded to the AR view, with the
 * sensor accuracy listener registered on resume and removed on pause. Helpers reload a different
 * world or run JavaScript inside the loaded one.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.Priverel.CardPlay.activity.armodule.location.ArchitectViewHolderInterface;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.utils.LogUtils;
import com.Priverel.CardPlay.utils.PermissionsChecker;
import com.wikitude.architect.ArchitectView;
import com.wikitude.architect.StartupConfiguration;

import java.io.IOException;

public abstract class AbstractArchitectCamActivity extends AppCompatActivity implements ArchitectViewHolderInterface {

    /**
     * 使用ARchitect（AR）Wikitude SDK的BaseOne.
     */
    public ArchitectView architectView;

    //权限检查
    public PermissionsChecker permissionsChecker;

    /**
     * 提供一个传感器精度改变侦听器.
     */
    protected ArchitectView.SensorAccuracyChangeListener sensorAccuracyListener;

    /**
     * 在这里您可以侦听在javascript中调用的URL.
     */
    protected ArchitectView.ArchitectUrlListener urlListener;

    /**
     * Read from App.currentWardPath when the activity instance is created, so later changes to
     * that field take effect here only through reLoadUrl.
     */
    private String worldUrl = App.currentWardPath;


    public abstract ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener();

    public abstract ArchitectView.ArchitectUrlListener getUrlListener();

    public abstract String getWikitudeSDKLicenseKey();

    protected abstract StartupConfiguration.CameraPosition getCameraPosition();

    public abstract void initButton();

    public abstract void initIntent();

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permissionsChecker = new PermissionsChecker(this);
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(getContentViewId());
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These hooks run after view binding, so subclasses can use bound views. They also run
        // before the AR view exists, so they must not touch architectView.
        initIntent();
        initButton();

        // WebView.setWebContentsDebuggingEnabled exists only from API 19, and it is switched on
        // only when the app is marked debuggable.
        if ( Build.VERSION.SDK_INT >= 19 && ( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE )) ) {
                WebView.setWebContentsDebuggingEnabled(true);
        }
        initArchitechView();
    }


    protected void initArchitechView() {
        // The view must already be in the layout from getContentViewId; its onCreate runs here
        // with the config, while loading waits until onPostCreate.
        this.architectView = (ArchitectView)this.findViewById( getArchitectViewId() );
        final StartupConfiguration config = new StartupConfiguration( getWikitudeSDKLicenseKey(), getFeatures(), this.getCameraPosition() );
        this.architectView.onCreate( config );

        this.sensorAccuracyListener = getSensorAccuracyListener();
        this.urlListener = getUrlListener();
        // A null listener from the subclass means URL calls made from the world's JavaScript are
        // not listened for.
        if ( this.urlListener != null && this.architectView != null ) {
            this.architectView.registerUrlListener( getUrlListener() );
        }
    }

    //启用的SDK功能标志
    private int getFeatures() {
        return 2;
    }


    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading happens here rather than in onCreate because the AR view's own onPostCreate must
        // run before load.
        lodingWorld();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //判断ar视图是否销毁，防止空指针.
        if ( this.architectView != null ) {
            this.architectView.onResume();

            if ( this.sensorAccuracyListener != null ) {
                this.architectView.registerSensorAccuracyChangeListener( this.sensorAccuracyListener );
            }
        }

    }

    /**
     * 加载场景方法
     */
    private void lodingWorld() {

        if ( this.architectView != null ) {
            this.architectView.onPostCreate();
            try {
                this.architectView.load(worldUrl);
                // The culling distance is set only when the subclass asks for something other than
                // the default.
                if(getInitialCullingDistanceMeters() != CULLING_DISTANCE_DEFAULT_METERS) {
                    this.architectView.setCullingDistance( getInitialCullingDistanceMeters() );
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also unregisters the sensor listener, so it stays registered only between resume
        // and pause.
        this.onArViewPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.onDestoryArView();
    }

    protected void onDestoryArView() {
        if ( this.architectView != null ) {
            this.architectView.onDestroy();
        }
    }

    private void onArViewPause() {
        if ( this.architectView != null ) {
            this.architectView.onPause();
            LogUtils.i("  this.architectView.onPause();-------");

            if (this.sensorAccuracyListener != null) {
                this.architectView.unregisterSensorAccuracyChangeListener( this.sensorAccuracyListener );
            }
        }
    }

    /**
     * Loads a different world into the same view and applies the subclass's culling distance
     * again.
     */
    public void reLoadUrl(String rePath){
        if ( this.architectView != null) {
            try {
                this.architectView.load( rePath );
                // worldUrl changes only when load does not throw, so a failed reload keeps the
                // previous path.
                worldUrl = rePath;
                if ( getInitialCullingDistanceMeters() != CULLING_DISTANCE_DEFAULT_METERS ) {
                    this.architectView.setCullingDistance( getInitialCullingDistanceMeters() );
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void onReset(){
        // This and downFileFinish use architectView without a null check, so they must only be
        // called after initArchitechView has run.
        architectView.callJavascript("World.init()");
    }

    public void downFileFinish(){
        architectView.callJavascript("Interface.onVideoDownloaded()");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if ( this.architectView != null ) {
            this.architectView.onLowMemory();
        }
    }

    /**
     * 调用javascript方法
     */
    public void callJavaScript(final String methodName, final String[] arguments) {
        // Arguments are joined verbatim with ", ", so string values must carry their own
        // JavaScript quotes: "show" with {"1", "'a'"} gives "show( 1, 'a' );", and an empty array
        // gives "show(  );". A null array throws before the view check.
        final StringBuilder argumentsString = new StringBuilder("");
        for ( int i= 0; i<arguments.length; i++) {
            argumentsString.append(arguments[i]);
            if ( i<arguments.length-1 ) {
                argumentsString.append(", ");
            }
        }

        if ( this.architectView != null) {
            final String js = ( methodName + "( " + argumentsString.toString() + " );" );
            this.architectView.callJavascript(js);
        }
    }

}
