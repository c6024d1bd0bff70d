package com.alralix.android.liveweather;

import android.app.Application;
import android.content.Context;

/**
 * Application named in the manifest; keeps the application context so that classes without one
 * (Const, Time, L10nUtil) can read resources in their static initialisers.
 */
public class WeatherWallpaperApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

}
