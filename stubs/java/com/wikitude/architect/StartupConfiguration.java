/*
 * Stand-in for the Wikitude SDK's StartupConfiguration (see ArchitectView): it only holds what the
 * app passes. No licence key is checked or made.
 */
package com.wikitude.architect;

public class StartupConfiguration {

    public enum CameraPosition {
        DEFAULT
    }

    private final String licenseKey;
    private final int features;
    private final CameraPosition cameraPosition;

    public StartupConfiguration(String licenseKey, int features, CameraPosition cameraPosition) {
        this.licenseKey = licenseKey;
        this.features = features;
        this.cameraPosition = cameraPosition;
    }
}
