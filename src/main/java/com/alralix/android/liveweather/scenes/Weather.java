/*
 * Weather choices, including Automatic, that convert to and from resource strings read through
 * L10nUtil when the class is initialised. get parses a setting string, falling back to Automatic
 * for unknown or null input. toString returns the matching resource string, so get(w.toString())
 * gives back w as long as the strings differ. random picks any value except Automatic.
 * getLocalizedName supplies a separate display name and returns null for Automatic.
 */
package com.alralix.android.liveweather.scenes;

import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.utils.L10nUtil;

public enum Weather {

	//===========================================================
	// CONSTANTS
	//===========================================================

	Automatic, Clear, Cloudy, Overcast, Rain, Storm, Snow, Sleet;
	
	/**
	 * These strings are fixed at class initialisation; a later locale change does not update them.
	 */
	private final static String WEATHER_AUTOMATIC = L10nUtil.getString(R.string.weather_value_automatic);
	private final static String WEATHER_CLEAR = L10nUtil.getString(R.string.weather_value_clear);
	private final static String WEATHER_CLOUDY = L10nUtil.getString(R.string.weather_value_cloudy);
	private final static String WEATHER_OVERCAST = L10nUtil.getString(R.string.weather_value_overcast);
	private final static String WEATHER_RAIN = L10nUtil.getString(R.string.weather_value_rain);
	private final static String WEATHER_STORM = L10nUtil.getString(R.string.weather_value_storm);
	private final static String WEATHER_SNOW = L10nUtil.getString(R.string.weather_value_snow);
	private final static String WEATHER_SLEET = L10nUtil.getString(R.string.weather_value_sleet);

	//===========================================================
	// METHODS OR CLASSES
	//===========================================================

	public static Weather get(String name) {
		if(WEATHER_AUTOMATIC.equals(name)) {
			return Automatic;
		} else if(WEATHER_CLEAR.equals(name)) {
			return Clear;
		} else if(WEATHER_CLOUDY.equals(name)) {
			return Cloudy;
		} else if(WEATHER_OVERCAST.equals(name)) {
			return Overcast;
		} else if(WEATHER_RAIN.equals(name)) {
			return Rain;
		} else if(WEATHER_STORM.equals(name)) {
			return Storm;
		} else if(WEATHER_SNOW.equals(name)) {
			return Snow;
		} else if(WEATHER_SLEET.equals(name)) {
			return Sleet;
		} else {
			return Automatic;
		}
	}

	public static Weather random() {
		final Weather[] values = values();
		final double rnd = Math.random();
		// Skips Automatic at index 0
		int randomIndex = ((int)((values.length - 1) * rnd)) + 1;

		if(randomIndex == values.length) {
			randomIndex = values.length - 1;
		}

		return values[randomIndex];
	}

	@Override
	public String toString() {
		return this == Automatic ? WEATHER_AUTOMATIC 
				: this == Clear ? WEATHER_CLEAR 
				: this == Cloudy ? WEATHER_CLOUDY 
				: this == Overcast ? WEATHER_OVERCAST 
				: this == Rain ? WEATHER_RAIN 
				: this == Storm ? WEATHER_STORM 
				: this == Snow ? WEATHER_SNOW 
				: this == Sleet ? WEATHER_SLEET 
				: super.toString();
	}

	/**
	 * Uses display strings distinct from the setting strings in toString; Automatic has no display
	 * name and returns null.
	 */
	public String getLocalizedName() {
		return Clear.equals(this) ? L10nUtil.getString(R.string.clear) 
				: Cloudy.equals(this) ? L10nUtil.getString(R.string.cloudy) 
				: Overcast.equals(this) ? L10nUtil.getString(R.string.overcast) 
				: Rain.equals(this) ? L10nUtil.getString(R.string.rain) 
				: Storm.equals(this) ? L10nUtil.getString(R.string.storm) 
				: Snow.equals(this) ? L10nUtil.getString(R.string.snow) 
				: Sleet.equals(this) ? L10nUtil.getString(R.string.sleet) 
				: null;
	}
}
