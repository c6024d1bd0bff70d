/*
 * Looks up a localized string resource through the application-wide Context held by
 * WeatherWallpaperApplication.
 */
package com.alralix.android.liveweather.utils;

import com.alralix.android.liveweather.WeatherWallpaperApplication;

/**
 * L10n utility methods.
 * 
 */
public class L10nUtil {

	public static String getString(int resId) {
		return WeatherWallpaperApplication.getContext().getString(resId);
	}

}
