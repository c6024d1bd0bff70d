/*
 * Holds the scene size, the log tag, the on/off values and the preference keys used across the
 * wallpaper. The string fields are read from app resources through
 * WeatherWallpaperApplication.getContext() when this class is first initialised. That context must
 * therefore already be available before any field here is first touched, including the plain
 * numeric ones, since they share the same class initialisation.
 */
package com.alralix.android.liveweather;

import com.alralix.android.liveweather.aegl.R;

public class Const {
	
    //Scene 
    public static final int SCENE_WIDTH = 960;
    public static final int SCENE_HEIGHT = 800;
    
    //Logs
    public static final String TAG = "LiveWeather";
    
    //Values
    public static final String VALUE_ON = WeatherWallpaperApplication.getContext().getString(R.string.value_on);
    public static final String VALUE_OFF = WeatherWallpaperApplication.getContext().getString(R.string.value_off);
    
    //Settings
    public static final String TIME_SETTING = WeatherWallpaperApplication.getContext().getString(R.string.time_setting_key);
    /**
     * Every key comes from a string resource, so changing a key means editing that resource, not
     * this class.
     */
    public static final String WEATHER_SETTING = WeatherWallpaperApplication.getContext().getString(R.string.weather_setting_key);
    public static final String TEMPERATURE_SCALE_SETTING = WeatherWallpaperApplication.getContext().getString(R.string.scale_setting_key);
    public static final String PRESSURE_SETTING = WeatherWallpaperApplication.getContext().getString(R.string.pressure_setting_key);
    public static final String HUMIDITY_SETTING = WeatherWallpaperApplication.getContext().getString(R.string.humidity_setting_key);
    public static final String EFFECTS_SETTING = WeatherWallpaperApplication.getContext().getString(R.string.effects_setting_key);
    public static final String RANDOM_PICTURES_SETTING = WeatherWallpaperApplication.getContext().getString(R.string.random_pictures_setting_key);
    public static final String RANDOM_WEATHER_SETTING = WeatherWallpaperApplication.getContext().getString(R.string.random_weather_setting_key);
    public static final String RANDOM_TIME_SETTING = WeatherWallpaperApplication.getContext().getString(R.string.random_time_setting_key);
    public static final String CHANGE_FREQUENCY_SETTING = WeatherWallpaperApplication.getContext().getString(R.string.change_frequency_setting_key);
    public static final String SHAKE_SETTING = WeatherWallpaperApplication.getContext().getString(R.string.shake_setting_key);
}
