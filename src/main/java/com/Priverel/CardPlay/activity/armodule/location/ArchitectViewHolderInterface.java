/*
 * Declares what a holder of an AR architect view must supply: a license key, sensor-accuracy and
 * URL listeners, layout ids, a starting culling distance, and a location provider built around a
 * Baidu location listener.
 */
package com.Priverel.CardPlay.activity.armodule.location;

import com.baidu.location.BDLocationListener;
import com.wikitude.architect.ArchitectView;

public interface ArchitectViewHolderInterface {

	/**
	 * 50 * 1000 metres, that is 50 km.
	 */
	int CULLING_DISTANCE_DEFAULT_METERS = 50 * 1000;

	String getWikitudeSDKLicenseKey();

	ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener();

	float getInitialCullingDistanceMeters();

	int getContentViewId();

	int getArchitectViewId();

	ArchitectView.ArchitectUrlListener getUrlListener();

	interface ILocationProvider {
		void onPause();

		void onResume();

		void onStop();

		void onDestory();
	}

	ILocationProvider getLocationProvider(BDLocationListener bdLocationListener);
}
