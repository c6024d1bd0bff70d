/*
 * Holds the chosen weather, time of day and temperature, and turns them into everything the scene
 * needs to draw. getBackground reduces the three values to one of nine background kinds. Every
 * public scene query (drawable id, airship and boat tile, bird and cloud tile rows, shimmer alpha,
 * sunset and dry-night flags) is a lookup on that kind. Because the fields have setters and
 * nothing is cached, each query reflects the current values. Weather outranks time of day, and a
 * temperature below zero turns the non-precipitation scenes snowy.
 */
package com.alralix.android.liveweather.scenes;

import com.alralix.android.liveweather.aegl.R;

public class Condition {

	//===========================================================
	// FIELDS
	//===========================================================

	private Weather weather;
	private Time time;
	private int temperature;

	//===========================================================
	// CONSTRUCTORS
	//===========================================================

	public Condition(Weather weather, int temperature) {
		// Defaults the time of day to Day.
		this(weather, Time.Day, temperature);
	}

	public Condition(Weather weather, Time time, int temperature) {
		super();
		this.weather = weather;
		this.time = time;
		this.temperature = temperature;
	}

	//===========================================================
	// GETTER & SETTER
	//===========================================================

	@Override
	public String toString() {
		final StringBuilder buff = new StringBuilder();

		buff.append("[weather=").append(this.weather);
		buff.append(", temperature=").append(this.temperature);
		buff.append(", time=").append(this.time).append("]");

		return buff.toString();
	}

	public void setWeather(Weather weather) {
		this.weather = weather;
	}

	public Weather getWeather() {
		return this.weather;
	}

	public void setTime(Time time) {
		this.time = time;
	}
	
	public Time getTime() {
		return this.time;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getTemperature() {
		return this.temperature;
	}

	/**
	 * True for the Night and NightSnow backgrounds, which covers snow falling at night as well as
	 * dry nights; rain, sleet and storm at night map to NightStorm and give false.
	 */
	public boolean isDryNight() {
		final Background background = getBackground();
		return Background.Night.equals(background)
				|| Background.NightSnow.equals(background);
	}

	/**
	 * Returns null for Automatic, Clear, Cloudy and Overcast, so callers must handle a missing
	 * fallout; Storm reuses the Rain fallout.
	 */
	public Fallout getFallout() {
		if(Weather.Rain.equals(this.weather) || Weather.Storm.equals(this.weather)) {
			return Fallout.Rain;
		} else if(Weather.Snow.equals(this.weather)) {
			return Fallout.Snow;
		} else if(Weather.Sleet.equals(this.weather)) {
			return Fallout.Sleet;
		}
		return null;
	}

	public boolean isStorm() {
		return Weather.Storm.equals(this.weather);
	}

	//===========================================================
	// APPLICATION METHODS
	//===========================================================

	private Background getBackground() {
		if(Weather.Snow.equals(this.weather)) {
			if(Time.Night.equals(this.time)) {
				return Background.NightSnow;
			}
			return Background.Snow;
		} else if(Weather.Storm.equals(this.weather)) {
			return Background.NightStorm;
		} else if(Weather.Rain.equals(this.weather) || Weather.Sleet.equals(this.weather)) {
			if(Time.Night.equals(this.time)) {
				return Background.NightStorm;
			}
			return Background.Rain;
		} else if(Time.Night.equals(this.time)) {
			// Only Clear, Cloudy, Overcast and Automatic reach here; zero counts as above
			// freezing, so 0 gives Night and -1 gives NightSnow.
			if(this.temperature >= 0) {
				return Background.Night;
			}
			return Background.NightSnow;
		} else if(Time.Sunset.equals(this.time)) {
			if(Weather.Overcast.equals(this.weather)) {
				if(this.temperature >= 0) {
					return Background.Overcast;
				}
				return Background.Snow;
			} else if(this.temperature >= 0) {
				return Background.Sunset;
			}
			return Background.Snow;
		} else if(Weather.Overcast.equals(this.weather)) {
			if(this.temperature >= 0) {
				return Background.Overcast;
			}
			return Background.Snow;
		} else if(Weather.Cloudy.equals(this.weather)) {
			if(this.temperature >= 0) {
				return Background.DayCloudy;
			}
			return Background.Snow;
		} else {
			if(this.temperature >= 0) {
				return Background.DayClear;
			}
			return Background.Snow;
		}
	}

	public int getSceneDrawableId() {
		int result = R.drawable.cloudy;

		// Maps each of the nine backgrounds to its own drawable resource.
		final Background background = getBackground();
		if(Background.DayClear.equals(background)) {
			result = R.drawable.clear;
		} else if(Background.DayCloudy.equals(background)) {
			result = R.drawable.cloudy;
		} else if(Background.Overcast.equals(background)) {
			result = R.drawable.overcast;
		} else if(Background.Rain.equals(background)) {
			result = R.drawable.rain;
		} else if(Background.Snow.equals(background)) {
			result = R.drawable.snow;
		} else if(Background.Sunset.equals(background)) {
			result = R.drawable.sunset;
		} else if(Background.Night.equals(background)) {
			result = R.drawable.night;
		} else if(Background.NightStorm.equals(background)) {
			result = R.drawable.night_storm;
		} else if(Background.NightSnow.equals(background)) {
			result = R.drawable.night_snow;
		}

		return result;
	}

	/**
	 * Uses the same mapping as getBoatTileIndex; each background has its own tile, numbered 0 to
	 * 8.
	 */
	public int getAirshipTileIndex() {
		int result = 1;

		final Background background = getBackground();
		if(Background.DayClear.equals(background)) {
			result = 0;
		} else if(Background.DayCloudy.equals(background)) {
			result = 1;
		} else if(Background.Overcast.equals(background)) {
			result = 5;
		} else if(Background.Rain.equals(background)) {
			result = 6;
		} else if(Background.Snow.equals(background)) {
			result = 7;
		} else if(Background.Sunset.equals(background)) {
			result = 8;
		} else if(Background.Night.equals(background)) {
			result = 2;
		} else if(Background.NightStorm.equals(background)) {
			result = 4;
		} else if(Background.NightSnow.equals(background)) {
			result = 3;
		}

		return result;
	}

	/**
	 * Row 0 for the four daytime backgrounds (DayClear, DayCloudy, Overcast, Rain), row 1 for
	 * Snow, Sunset and all night backgrounds.
	 */
	public int getBirdTileRowIndex() {
		int result = 0;

		final Background background = getBackground();
		if(Background.DayClear.equals(background)) {
			result = 0;
		} else if(Background.DayCloudy.equals(background)) {
			result = 0;
		} else if(Background.Overcast.equals(background)) {
			result = 0;
		} else if(Background.Rain.equals(background)) {
			result = 0;
		} else if(Background.Snow.equals(background)) {
			result = 1;
		} else if(Background.Sunset.equals(background)) {
			result = 1;
		} else if(Background.Night.equals(background)) {
			result = 1;
		} else if(Background.NightStorm.equals(background)) {
			result = 1;
		} else if(Background.NightSnow.equals(background)) {
			result = 1;
		}

		return result;
	}

	/**
	 * Rows run from 0 to 6; Overcast and Rain share row 4, and Night and NightSnow share row 2.
	 */
	public int getCloudTileRowIndex() {
		int result = 0;

		final Background background = getBackground();
		if(Background.DayClear.equals(background)) {
			result = 0;
		} else if(Background.DayCloudy.equals(background)) {
			result = 1;
		} else if(Background.Overcast.equals(background)) {
			result = 4;
		} else if(Background.Rain.equals(background)) {
			result = 4;
		} else if(Background.Snow.equals(background)) {
			result = 5;
		} else if(Background.Sunset.equals(background)) {
			result = 6;
		} else if(Background.Night.equals(background)) {
			result = 2;
		} else if(Background.NightStorm.equals(background)) {
			result = 3;
		} else if(Background.NightSnow.equals(background)) {
			result = 2;
		}

		return result;
	}

	public int getBoatTileIndex() {
		int result = 1;

		final Background background = getBackground();
		if(Background.DayClear.equals(background)) {
			result = 0;
		} else if(Background.DayCloudy.equals(background)) {
			result = 1;
		} else if(Background.Overcast.equals(background)) {
			result = 5;
		} else if(Background.Rain.equals(background)) {
			result = 6;
		} else if(Background.Snow.equals(background)) {
			result = 7;
		} else if(Background.Sunset.equals(background)) {
			result = 8;
		} else if(Background.Night.equals(background)) {
			result = 2;
		} else if(Background.NightStorm.equals(background)) {
			result = 4;
		} else if(Background.NightSnow.equals(background)) {
			result = 3;
		}

		return result;
	}

	/**
	 * Only the Sunset background counts, so an overcast or freezing sunset returns false.
	 */
	public boolean isSunset() {
		return Background.Sunset.equals(getBackground());
	}

	/**
	 * Rain and Sunset get full opacity and DayCloudy the lowest, 0.49.
	 */
	public float getShimmerAlpha() {
		float result = 0.66f;

		final Background background = getBackground();
		if(Background.DayClear.equals(background)) {
			result = 0.86f;
		} else if(Background.DayCloudy.equals(background)) {
			result = 0.49f;
		} else if(Background.Overcast.equals(background)) {
			result = 0.66f;
		} else if(Background.Rain.equals(background)) {
			result = 1.0f;
		} else if(Background.Snow.equals(background)) {
			result = 0.68f;
		} else if(Background.Sunset.equals(background)) {
			result = 1.0f;
		} else if(Background.Night.equals(background)) {
			result = 0.7f;
		} else if(Background.NightStorm.equals(background)) {
			result = 0.6f;
		} else if(Background.NightSnow.equals(background)) {
			result = 0.66f;
		}

		return result;
	}

	//===========================================================
	// INNER AND ANONYMOUS CLASSES
	//===========================================================

	enum Background {
		/**
		 * The nine backgrounds getBackground can return; this is separate from the Background
		 * scene-object class in this package.
		 */
		DayClear, DayCloudy, Overcast, Rain, Snow, Sunset, Night, NightStorm, NightSnow
	}

}
