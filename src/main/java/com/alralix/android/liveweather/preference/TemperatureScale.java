package com.alralix.android.liveweather.preference;

import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.utils.L10nUtil;

/**
 * Temperature scale setting, converted to and from the stored preference strings; Off hides the
 * temperature.
 */
public enum TemperatureScale {

	//===========================================================
	// CONSTANTS
	//===========================================================

	Celsius, Fahrenheit, Off;

	private final static String SCALE_CELSIUS = L10nUtil.getString(R.string.scale_value_celsius);
	private final static String SCALE_FAHRENHEIT = L10nUtil.getString(R.string.scale_value_fahrenheit);
	private final static String SCALE_OFF = L10nUtil.getString(R.string.scale_value_off);

	//===========================================================
	// METHODS OR CLASSES
	//===========================================================

	public static TemperatureScale get(String name) {
		if(SCALE_FAHRENHEIT.equals(name)) {
			return Fahrenheit;
		} else if(SCALE_OFF.equals(name)) {
			return Off;
		} else {
			// Celsius, and unknown or null names, which fall back to the default.
			return Celsius;
		}
	}

	@Override
	public String toString() {
		return this == Celsius ? SCALE_CELSIUS
				: this == Fahrenheit ? SCALE_FAHRENHEIT
				: this == Off ? SCALE_OFF
				: super.toString();
	}

}
