/*
 * Time-of-day choices that convert to and from strings taken from the application's string
 * resources. Current, Day, Sunset and Night each match one resource string; get maps a string back
 * to its value, and any unknown or null string becomes Current. toString returns the resource
 * string rather than the constant's name, so the two directions round-trip.
 */
package com.alralix.android.liveweather.scenes;

import com.alralix.android.liveweather.WeatherWallpaperApplication;
import com.alralix.android.liveweather.aegl.R;

public enum Time {

	//===========================================================
	// CONSTANTS
	//===========================================================

	Current, Day, Sunset, Night;

	/**
	 * Read once when the enum class is initialised, so the application context must already be
	 * available at first use.
	 */
	private final static String TIME_CURRENT = WeatherWallpaperApplication.getContext().getString(R.string.time_value_current);
	private final static String TIME_DAY = WeatherWallpaperApplication.getContext().getString(R.string.time_value_day);
	private final static String TIME_SUNSET = WeatherWallpaperApplication.getContext().getString(R.string.time_value_sunset);
	private final static String TIME_NIGHT = WeatherWallpaperApplication.getContext().getString(R.string.time_value_night);

	//===========================================================
	// METHODS OR CLASSES
	//===========================================================

	public static Time get(String name) {
		if(TIME_CURRENT.equals(name)) {
			return Current;
		} else if(TIME_DAY.equals(name)) {
			return Day;
		} else if(TIME_SUNSET.equals(name)) {
			return Sunset;
		} else if(TIME_NIGHT.equals(name)) {
			return Night;
		} else {
			return Current;
		}
	}

	@Override
	public String toString() {
		return this == Current ? TIME_CURRENT 
				: this == Day ? TIME_DAY 
				: this == Sunset ? TIME_SUNSET 
				: this == Night ? TIME_NIGHT 
				: super.toString();
	}
	
}
