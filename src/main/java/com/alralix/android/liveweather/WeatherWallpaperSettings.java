package com.alralix.android.liveweather;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.alralix.android.liveweather.aegl.R;

public class WeatherWallpaperSettings extends PreferenceActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Load settings from own preference file
		PreferenceManager prefManager = getPreferenceManager();
		// A named preference file instead of the default one, so other code must read these
		// settings under the same name.
		prefManager.setSharedPreferencesName(WeatherWallpaperService.SHARED_PREFS_NAME);
		
		//Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.weather_settings);
	}

}
