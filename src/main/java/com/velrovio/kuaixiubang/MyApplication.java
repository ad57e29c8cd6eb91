/*
 * Sets up the shared image loader, and keeps the device's longitude and latitude in the static
 * strings x and y, readable from anywhere in the app without waiting for a fix. The last known fix
 * of each provider seeds them, and a shared listener replaces them on every later update.
 */
package com.velrovio.kuaixiubang;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velrovio.moudle.DengLuMoudle;

public class MyApplication extends Application {
	/**
	 * Stays "0" until some provider delivers a fix, as does y below.
	 */
	public static String x = "0";// 经度 lng
	public static String y = "0";// 纬度 lat
	public static DengLuMoudle denglumoudle;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				setLocation(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		// GPS is read first and the network provider second, so at startup a non-null network fix
		// overwrites the GPS one.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				setLocation(manager.getLastKnownLocation(provider));
				// Updates are requested at most every 10 s, and only after moves of at least 10 m.
				manager.requestLocationUpdates(provider, 10000, 10, listener);
			} catch (SecurityException e) {
				// Thrown when location permission is not granted; that provider is then skipped
				// and x and y keep their values.
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				// the device has no such provider
				e.printStackTrace();
			}
		}
	}

	private static void setLocation(Location location) {
		// Null fixes are ignored, so earlier coordinates are kept.
		if (location != null) {
			x = String.valueOf(location.getLongitude());
			y = String.valueOf(location.getLatitude());
		}
	}
}
