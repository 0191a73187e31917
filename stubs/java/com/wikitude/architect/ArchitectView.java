/*
 * Stand-in for the Wikitude SDK's ArchitectView, which can't be had here. A plain view: no camera, no
 * engine, no recognition and no licence handling. It opens the page it is told to load (a relative
 * path is one of the app's assets), keeps that URL, the JavaScript it is sent, the flash setting and
 * its listeners; invokeUrl is what the page's document.location = "architectsdk://…" would do.
 */
package com.wikitude.architect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ArchitectView extends View {

    public interface ArchitectUrlListener {
        boolean urlWasInvoked(String url);
    }

    public interface SensorAccuracyChangeListener {
        void onCompassAccuracyChanged(int accuracy);
    }

    private final List<ArchitectUrlListener> urlListeners = new ArrayList<>();
    private final List<SensorAccuracyChangeListener> sensorListeners = new ArrayList<>();
    private final List<String> javascript = new ArrayList<>();
    private StartupConfiguration configuration;
    private String url;
    private boolean flashEnabled;

    public ArchitectView(Context context) {
        super(context);
    }

    public ArchitectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(StartupConfiguration configuration) {
        this.configuration = configuration;
    }

    public void onPostCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void clearAppCache() {
    }

    public void load(String url) throws IOException {
        // The page is opened only so that a missing page throws IOException, and is then closed.
        // Nothing is shown, unlike Wikitude, which renders it.
        InputStream page = url.contains("://") ? new URL(url).openStream() : getContext().getAssets().open(url);
        page.close();
        this.url = url;
    }

    public void setCullingDistance(float meters) {
    }

    public void setLocation(double latitude, double longitude, double altitude, float accuracy) {
    }

    public void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
    }

    public void callJavascript(String js) {
        // The script is only kept for getJavascript, whereas Wikitude runs it in the loaded page.
        javascript.add(js);
    }

    public void registerUrlListener(ArchitectUrlListener listener) {
        urlListeners.add(listener);
    }

    public void registerSensorAccuracyChangeListener(SensorAccuracyChangeListener listener) {
        sensorListeners.add(listener);
    }

    public void unregisterSensorAccuracyChangeListener(SensorAccuracyChangeListener listener) {
        sensorListeners.remove(listener);
    }

    /** A call from the page: every registered listener is told, as the SDK does. */
    public boolean invokeUrl(String url) {
        boolean handled = false;
        for (ArchitectUrlListener listener : new ArrayList<>(urlListeners)) {
            handled |= listener.urlWasInvoked(url);
        }
        return handled;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getJavascript() {
        return javascript;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }
}
