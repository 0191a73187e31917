/*
 * Hosts a Wikitude ArchitectView and drives it through the activity lifecycle. onCreate checks
 * location permission, sets the subclass's layout, binds views and sets up the AR view.
 * onPostCreate loads the bundled AR world page. onResume and onPause start and stop the view, its
 * sensor accuracy listener and the location provider when one is set. Subclasses supply the layout
 * and view ids, license key, camera position, listeners and provider through the abstract getters.
 * Native code reaches the world's JavaScript through callJavaScript and onReset.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.Priverel.CardPlay.activity.armodule.location.ArchitectViewHolderInterface;
import com.Priverel.CardPlay.bean.PoiEntry;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.LogUtils;
import com.Priverel.CardPlay.utils.PermissionsChecker;
import com.baidu.location.BDLocationListener;
import com.wikitude.architect.ArchitectView;
import com.wikitude.architect.StartupConfiguration;

import java.io.IOException;

public abstract class AbstractGuiteActivity extends AppCompatActivity implements ArchitectViewHolderInterface {

    /**
     * the ArView to display the urls in
     */
    public ArchitectView architectView;
    /**
     * provider for LocationUpdates
     */
    protected ArchitectViewHolderInterface.ILocationProvider locationProvider;

    /**
     * Taken from getSensorAccuracyListener during setup; it is registered in onResume and removed
     * in onArViewPause, so it only gets events while the screen is in front.
     */
    protected ArchitectView.SensorAccuracyChangeListener     sensorAccuracyListener;

    /**
     * Cached result of getUrlListener; it is registered on the view during setup, before the world
     * page is loaded in onPostCreate.
     */
    protected ArchitectView.ArchitectUrlListener urlListener;

    protected BDLocationListener locationListener;

    public PermissionsChecker   permissionsChecker;

    public PoiEntry             mPoiEntry;

    @Override
    @SuppressLint("NewApi")
    public void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        //检测权限
            checkPermiss();
        permissionsChecker = new PermissionsChecker(this);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);//让声音的返回键控制媒体音量
        // The layout must be set before initArchitechView runs, since that method looks up the AR
        // view by id inside it.
        this.setContentView( this.getContentViewId() );
        getWindow().addFlags(  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        // Binding happens before the AR view is set up, so subclass fields annotated for binding
        // are already filled when the getters run.
        ButterKnife.bind(this);

        //Android 4.4及以上可以 开启WebView内容调试
        if ( Build.VERSION.SDK_INT >= 19 && ( ( this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0 ) ){
            WebView.setWebContentsDebuggingEnabled( true );
        }

        // Runs last, after the content view exists and views are bound.
        this.initArchitechView();
    }

    /**
     * Builds a checker and asks for the permissions in Config.PERMISS_LOCATION when it reports
     * them as lacking; onCreate carries on right after the call.
     */
    private void checkPermiss(){
        permissionsChecker = new PermissionsChecker(this);
        if (permissionsChecker.lacksPermissions(Config.PERMISS_LOCATION)) {
            //6.0以上手动声明权限
            permissionsChecker.checkPsOpen(this,Config.PERMISS_LOCATION);
        }
    }


    /**
     * initializes the Wikitude SDK
     */
    protected void initArchitechView() {
        // The id from the subclass must name an ArchitectView in the content layout, or the cast
        // throws ClassCastException.
        this.architectView = (ArchitectView) this.findViewById( this.getArchitectViewId() );

        // pass the Wikitude SDK license key along with features to be used
        final StartupConfiguration config = new StartupConfiguration( this.getWikitudeSDKLicenseKey(), this.getFeatures(), this.getCameraPosition() );

        // Forwards onCreate with the startup configuration; the view's later lifecycle calls
        // (onPostCreate, onResume, onPause, onDestroy) follow the activity's own.
        this.architectView.onCreate( config );

        this.sensorAccuracyListener = this.getSensorAccuracyListener();
        this.urlListener = this.getUrlListener();

        // register valid urlListener in architectView, ensure this is set before content is loaded to not miss any event
        if ( this.urlListener != null && this.architectView != null ){
            this.architectView.registerUrlListener( this.getUrlListener() );
        }
    }

    /**
     * Fixed feature value handed to StartupConfiguration; its meaning is defined by the SDK.
     */
    private int getFeatures() {
        return 1;
    }

    @Override
    protected void onPostCreate( final Bundle savedInstanceState ) {
        super.onPostCreate( savedInstanceState );
        // The view's own onPostCreate runs before the world page is loaded into it.
        this.architectView.onPostCreate();
        this.lodingWorld();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if ( this.architectView != null ) {
            this.architectView.onResume();

            if ( this.sensorAccuracyListener != null ) {
                // Re-registered on every resume to pair with the unregister in onArViewPause.
                this.architectView.registerSensorAccuracyChangeListener( this.sensorAccuracyListener );
            }
        }

        // Location updates resume together with the AR view.
        if ( locationProvider != null ) {
            locationProvider.onResume();
        }
    }


    @Override
    public abstract int getArchitectViewId();

    @Override
    public abstract String getWikitudeSDKLicenseKey();

    protected abstract StartupConfiguration.CameraPosition getCameraPosition();

    @Override
    public abstract ArchitectView.ArchitectUrlListener getUrlListener();

    /**
     * Loads the AR world page from the app's bundled files, then sets the subclass's initial
     * culling distance only when it differs from CULLING_DISTANCE_DEFAULT_METERS, leaving the SDK
     * default otherwise. A failed load is only printed, so the view stays empty.
     */
    private void lodingWorld(){
        if ( this.architectView != null ) {
            try {
                this.architectView.load( "CardPlay_LBS/index.html" );
                if ( this.getInitialCullingDistanceMeters() != CULLING_DISTANCE_DEFAULT_METERS ) {
                    this.architectView.setCullingDistance( this.getInitialCullingDistanceMeters() );
                }
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onPause() {
        // The AR view and location pause with the screen, as onResume starts them again.
        this.onArViewPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Location updates stop whenever the activity leaves the screen.
        this.locationProvider.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // The app cache is cleared while the view still exists, before onDestoryArView destroys
        // it.
        this.architectView.clearAppCache();
        this.onDestoryArView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Back stops location updates before finishing; the method never calls super and returns
        // false for every key.
        if ( keyCode == KeyEvent.KEYCODE_BACK  ) {
            this.locationProvider.onStop();
            this.finish();
        }
        return false;
    }

    /**
     * destory arview
     */
    protected void onDestoryArView(){

        // The view is destroyed first, then the location provider; each step runs only if that
        // object is present.
        if ( this.architectView != null ) {
            this.architectView.onDestroy();
        }

        if ( this.locationProvider != null ){
            this.locationProvider.onDestory();
        }
    }

    /**
     * 停止地图刷新
     */
    public void onArViewPause(){

        // Mirrors onResume in the same order: pauses the view and drops the sensor listener, then
        // pauses location.
        if ( this.architectView != null ) {
            this.architectView.onPause();
            LogUtils.i("  this.architectView.onPause();-------");

            if ( this.sensorAccuracyListener != null ) {
                this.architectView.unregisterSensorAccuracyChangeListener( this.sensorAccuracyListener );
            }
        }

        if ( this.locationProvider != null ){
            this.locationProvider.onPause();
            LogUtils.i( " this.locationProvider.onPause()-------" );
        }
    }

    @Override
    public abstract int getContentViewId();

    @Override
    public abstract ILocationProvider getLocationProvider( final BDLocationListener locationListener );

    @Override
    public abstract ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener();

    /**
     * Reloads the AR World.
     */
    public void onReset() {
        // Runs World.init() inside the loaded page; architectView must already exist.
        this.architectView.callJavascript("World.init()");
    }

    /**
     * Calls the given JavaScript function in the AR World with the given arguments.
     */
    public void callJavaScript( final String method, final String[] arguments ) {
        // Arguments are joined verbatim with ", ", so string values need their own quotes.
        // Example: method "World.load" with {"1", "'a'"} gives "World.load( 1, 'a' );", and an
        // empty array gives "World.load(  );". The array must not be null.
        StringBuilder argumentsString = new StringBuilder("");
        for ( int i = 0; i < arguments.length; i++ ) {
            argumentsString.append( arguments[ i ] );
            if ( i < arguments.length - 1 ) {
                argumentsString.append( ", " );
            }
        }
        // Without a view the string is built but nothing is sent.
        if ( this.architectView != null ) {
            String js = ( method + "( " + argumentsString.toString() + " );" );
            this.architectView.callJavascript( js );
        }
    }

}
