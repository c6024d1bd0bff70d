package com.alralix.android.liveweather.weather;

import com.alralix.android.liveweather.scenes.Weather;

import java.util.Date;

/**
 * Weather provider callback.
 * 
 */
public interface WeatherProviderCallback {

	/** Called if only location was retrieved. */
	public void onLocationRetrieved();

	/** Called if weather condition was retrieved for {@link WeatherProvider#retrieveWeatherCondition()}. */
	public void onWeatherConditionRetrieved(Weather weather, int temp, int pressure, int humidity);

	/**
	 * Called if weather condition was retrieved for specific date in
	 * {@link WeatherProvider#retrieveWeatherCondition(Date)}.
	 */
	public void onWeatherConditionRetrieved(Weather weather, int temp, Date date);

}
