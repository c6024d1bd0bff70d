package com.alralix.android.liveweather.weather;

import android.location.Location;

import java.util.Date;

/**
 * Weather provider.
 * 
 */
public interface WeatherProvider {

	/**
	 * Only one callback is held; setting a new one replaces the previous.
	 */
	public void setCallback(WeatherProviderCallback callback);

	/**
	 * Clears the callback only if it is the one currently set, so a stale owner cannot remove a
	 * newer one.
	 */
	public void removeCallback(WeatherProviderCallback callback);

	/**
	 * Attempts to retrieve weather condition for current date.
	 * 
	 * @return true if weather retrieval could start;
	 *         {@link WeatherProviderCallback#onWeatherConditionRetrieved(Weather, int, int, int)}
	 *         will be called if weather was retrieved successfully, false
	 *         otherwise
	 */
	public boolean retrieveWeatherCondition();

	/**
	 * Attempts to retrieve weather condition for specified <code>date</code>.
	 * 
	 * @return true if weather retrieval could start;
	 *         {@link WeatherProviderCallback#onWeatherConditionRetrieved(Weather, int, Date)}
	 *         will be called if weather was retrieved successfully, false
	 *         otherwise
	 */
	public boolean retrieveWeatherCondition(Date date);

	/**
	 * May return null until a location fix is available.
	 */
	public Location getLocation();
}
