/*
 * Holds one forecast entry, made of a Weather value, an integer temperature and the Date it
 * applies to. All three are set once by the constructor and exposed only through getters.
 */
package com.alralix.android.liveweather.weather;

import com.alralix.android.liveweather.scenes.Weather;

import java.util.Date;

/**
 * Weather forecast.
 * 
 */
public class Forecast {

	private Weather weather;
	private int temperature;
	private Date date;

	public Forecast(Weather weather, int temperature, Date date) {
		this.weather = weather;
		this.temperature = temperature;
		this.date = date;
	}

	public Weather getWeather() {
		return weather;
	}

	public int getTemperature() {
		return temperature;
	}

	public Date getDate() {
		return date;
	}

}
