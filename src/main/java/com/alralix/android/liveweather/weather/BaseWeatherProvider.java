/*
 * Finds the device location through the Android LocationManager, then hands it and the stored
 * target date to a subclass's abstract fetch methods. Those methods report back through the single
 * registered WeatherProviderCallback. When no last-known fix exists, a shared LocationListener is
 * registered, and the retrievingWeather flag decides whether the first fix starts a weather fetch
 * or only calls onLocationRetrieved. The location, callback, date and flag are instance state
 * shared by the public methods and that listener. readJson and readString give subclasses a
 * blocking helper that reads JSON over HTTP.
 */
package com.alralix.android.liveweather.weather;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.alralix.android.liveweather.utils.DateUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Base weather provider.
 * 
 */
public abstract class BaseWeatherProvider implements WeatherProvider {

	/**
	 * The tag is the interface's simple name, "WeatherProvider", which is the same tag the
	 * WorldWeatherOnline subclass logs under.
	 */
	private static final String TAG = WeatherProvider.class.getSimpleName();
	private static final boolean DEBUG = false;

	/**
	 * Appended after every line that readString reads, so any non-empty result ends with a
	 * separator even for a one-line body.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 8;

	private Location location;
	private LocationManager locationManager;
	private WeatherProviderCallback callback;

	/** Should we start weather retrieval after location is obtained. */
	private boolean retrievingWeather = false;

	/**
	 * Date for which we're trying to retrieve weather. <code>null</code> for
	 * current date.
	 */
	private Date weatherForDate = null;

	/**
	 * The Context is used only to look up the LocationManager; the loop just logs each provider
	 * name the device reports.
	 */
	public BaseWeatherProvider(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		for (String provider : locationManager.getAllProviders()) {
			Log.i(TAG, "Location provider: " + provider);
		}
	}

	public void setCallback(WeatherProviderCallback callback) {
		this.callback = callback;
	}

	/**
	 * Clears the callback only when the same instance is passed, so removing a stale callback does
	 * not drop a newer one set after it.
	 */
	public void removeCallback(WeatherProviderCallback callback) {
		if (this.callback == callback) {
			this.callback = null;
		}
	}

	public boolean retrieveWeatherCondition() {
		return retrieveWeatherCondition(null);
	}

	/**
	 * Returns true only when a last-known fix exists; the fetch then starts at once if a callback
	 * is set, and otherwise nothing is requested. False means a fix was requested and the fetch
	 * waits for the listener.
	 */
	public boolean retrieveWeatherCondition(Date date) {
		boolean gotLocation = true;
		this.weatherForDate = date;

		// Empty Criteria with enabledOnly false picks among all providers, so the chosen provider
		// may be disabled and yield no fix.
		String provider = locationManager.getBestProvider(new Criteria(), false);
		Log.i(TAG, "Best location provider: " + provider);

		Location location = locationManager.getLastKnownLocation(provider);
		if (location != null) {
			this.location = location;
			if (callback != null) {
				retrieveWeatherConditionInternal();
			}
		} else {
			gotLocation = false;

			Log.i(TAG, "Can't get instant location");

			// Set before registering so that the listener treats this fix as the trigger for a
			// weather fetch rather than just reporting the location.
			retrievingWeather = true;
			// Zero minimum time and distance ask for an update as soon as possible; the listener
			// unregisters itself after the first non-null fix.
			locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
		}

		return gotLocation;
	}

	/**
	 * Retrieves weather for the known location, for the stored date unless it
	 * is today.
	 */
	private void retrieveWeatherConditionInternal() {
		// if retrieving weather not for current day
		if (weatherForDate != null && !DateUtil.isToday(weatherForDate)) {
			retrieveWeatherCondition(callback, location, weatherForDate);
		} else {
			// Reached for a null date or a date that DateUtil.isToday accepts, so a request for
			// today gets current conditions with pressure and humidity.
			retrieveWeatherCondition(callback, location);
		}
	}

	/**
	 * Returns the cached fix or the provider's last known one, caching it. When neither exists it
	 * returns null and asks for updates, so a later call or onLocationRetrieved can deliver the
	 * fix.
	 */
	public Location getLocation() {
		if (location == null) {
			String provider = locationManager.getBestProvider(new Criteria(), false);
			Log.i(TAG, "Best location provider: " + provider);

			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				this.location = location;
			} else {
				Log.i(TAG, "Can't get instant location");
				// Skipped while a weather request already waits on the listener, because that fix
				// will also fill the location field.
				if (!retrievingWeather) {
					locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
				}
			}
		}
		return location;
	}

	/**
	 * Retrieves weather condition.
	 * 
	 * @param callback
	 * @param location
	 */
	protected abstract void retrieveWeatherCondition(WeatherProviderCallback callback, Location location);

	/**
	 * Retrieves weather condition for specified <code>date</code>.
	 * 
	 * @param callback
	 * @param location
	 */
	protected abstract void retrieveWeatherCondition(WeatherProviderCallback callback, Location location, Date date);

	/** Callback to retrieve weather when location is available. */
	private final LocationListener locationListener = new LocationListener() {
		// Stores the first non-null fix and stops updates. If a callback is set, it then either
		// runs the pending fetch or just reports the location; without a callback the fix is only
		// cached.
		public void onLocationChanged(Location location) {
			Log.i(TAG, "Location changed");

			if (location != null) {
				BaseWeatherProvider.this.location = location;
				BaseWeatherProvider.this.locationManager.removeUpdates(this);
				if (callback != null) {
					if (retrievingWeather) {
						retrieveWeatherConditionInternal();
					} else {
						callback.onLocationRetrieved();
					}
				}
			}
			// Cleared in every case, so a later fix triggered by getLocation reports the location
			// instead of fetching weather again.
			retrievingWeather = false;
		}

		public void onProviderDisabled(String provider) {
			Log.i(TAG, "Location provider disabled");
			// A disabled provider drops the pending fetch, so a fix arriving later only calls
			// onLocationRetrieved.
			retrievingWeather = false;
		}

		public void onProviderEnabled(String provider) {
			Log.i(TAG, "Location provider enabled");
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.i(TAG,
					MessageFormat.format("Location provider {0} status changed to {1}", provider, Integer.valueOf(status)));
		}
	};

	/** Reads JSON from URL. */
	protected JSONObject readJson(String urlString) {
		// The read blocks, so the subclass calls this from a worker thread. Any failure, including
		// malformed JSON, is logged and the method returns null.
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());

			return new JSONObject(readString(in));

		} catch (Exception e) {
			Log.e(TAG, "Error retrieving weather condition", e);
		} finally {
			// Disconnect runs on success and failure alike, after the return value has been built.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;
	}

	/** Reads InputStream into string. */
	protected String readString(InputStream input) throws IOException {
		// A null input gives null rather than an empty string.
		if (input == null) {
			return null;
		}
		// InputStreamReader without a charset decodes the body with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(input), DEFAULT_BUFFER_SIZE);
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append(LINE_SEPARATOR);
			}
			return sb.toString();
		} finally {
			// Closes the stream even if readLine throws; the IOException still propagates to
			// readJson, which logs it.
			close(input);
		}
	}

	/** Closes Closeable object. */
	private boolean close(Closeable closeable) {
		// Returns true only when close succeeded; a failed close is logged, not thrown, so it
		// cannot replace the read result.
		if (closeable != null) {
			try {
				closeable.close();
				return true;
			} catch (IOException e) {
				Log.w(TAG, "Failed to close java.io.Closeable", e);
			}
		}
		return false;
	}
}
