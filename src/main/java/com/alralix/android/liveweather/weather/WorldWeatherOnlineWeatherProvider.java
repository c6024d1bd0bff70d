/*
 * Builds a WorldWeatherOnline JSON request from the location's latitude and longitude, adding a
 * date for dated requests, and runs it on a new background thread through the inherited readJson.
 * It then maps the returned weather code to a Weather value. The result is posted through a
 * Handler to the thread that created the provider. There the callback receives either the current
 * temperature, pressure and humidity, or a dated maximum temperature. The request host can be
 * overridden by the ADDRESS_PROPERTY system property.
 */
package com.alralix.android.liveweather.weather;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.alralix.android.liveweather.scenes.Weather;
import com.alralix.android.liveweather.utils.DateUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weather provider which retrieves weather from http://www.worldweatheronline.com.
 * 
 */
public class WorldWeatherOnlineWeatherProvider extends BaseWeatherProvider {

	private static final String TAG = WeatherProvider.class.getSimpleName();

	private static final String API_KEY = "YOUR_API_KEY";

	/** URL for the weather condition, {0} - latitude, {1} - longitude, {2} - API key. */
	private static final String URL = "http://free.worldweatheronline.com/feed/weather.ashx"
			+ "?q={0},{1}&format=json&num_of_days=0" + "&key={2}";

	/**
	 * URL for the weather condition, {0} - latitude, {1} - longitude, {2} -
	 * date, {3} API key.
	 */
	private static final String URL_FOR_DATE = "http://free.worldweatheronline.com/feed/weather.ashx"
			+ "?q={0},{1}&format=json&date={2}" + "&key={3}";

	/**
	 * System property that points the requests at another address of the service, e.g.
	 * http://127.0.0.1:8080; unset, the address of the URLs below is used.
	 */
	public static final String ADDRESS_PROPERTY = "liveweather.weather.address";

	/**
	 * Each code list must stay sorted ascending because lookups use Arrays.binarySearch. The lists
	 * are checked in the order clear, cloudy, overcast, rain, storm, snow, sleet.
	 */
	private static final int[] CODES_CLEAR = new int[] { 113 };
	private static final int[] CODES_CLOUDY = new int[] { 116, 119 };
	private static final int[] CODES_OVERCAST = new int[] { 122, 143, 248, 260 };
	private static final int[] CODES_RAIN = new int[] { 176, 185, 263, 266, 281, 293, 296, 299, 302, 305, 311, 314, 350,
			353, 356, 374, 377 };
	private static final int[] CODES_STORM = new int[] { 200, 284, 308, 359, 386, 389 };
	private static final int[] CODES_SNOW = new int[] { 179, 227, 230, 323, 326, 329, 332, 335, 338, 368, 371, 392, 395 };
	private static final int[] CODES_SLEET = new int[] { 182, 317, 320, 362, 365 };

	/**
	 * Keeps at most two fraction digits and drops trailing zeros; for example, 52.5167 becomes
	 * 52.52 and 10.0 becomes 10.
	 */
	private static final DecimalFormat LAT_LON_FORMAT = new DecimalFormat("0.##");
	static {
		DecimalFormatSymbols dfs = LAT_LON_FORMAT.getDecimalFormatSymbols();
		// Forces a dot separator so that locales using a comma cannot corrupt the comma-separated
		// latitude and longitude in the q parameter.
		dfs.setDecimalSeparator('.');
		LAT_LON_FORMAT.setDecimalFormatSymbols(dfs);
	}

	/**
	 * Created at construction, so it is bound to the Looper of the constructing thread, which must
	 * have one; all callbacks run on that thread.
	 */
	private Handler handler = new Handler();

	public WorldWeatherOnlineWeatherProvider(Context context) {
		super(context);
	}

	protected void retrieveWeatherCondition(final WeatherProviderCallback callback, Location location) {
		// build and process request
		String url = MessageFormat.format(URL, LAT_LON_FORMAT.format(location.getLatitude()),
				LAT_LON_FORMAT.format(location.getLongitude()), API_KEY);
		// A null date tells the worker to read current_condition and to report pressure and
		// humidity.
		requestInThread(atAddress(url), null, callback);
	}

	protected void retrieveWeatherCondition(WeatherProviderCallback callback, Location location, Date date) {
		// build and process request
		String url = MessageFormat.format(URL_FOR_DATE, LAT_LON_FORMAT.format(location.getLatitude()),
				LAT_LON_FORMAT.format(location.getLongitude()), DateUtil.format(date), API_KEY);
		// The date is formatted by DateUtil.format for the query. It is also passed on, so the
		// worker reads the weather array and reports through the dated callback.
		requestInThread(atAddress(url), date, callback);
	}

	/** The URL with the address of ADDRESS_PROPERTY, when that is set. */
	private static String atAddress(String url) {
		String address = System.getProperty(ADDRESS_PROPERTY);
		// With the property set, everything from /feed/ onward is kept and appended to the
		// property value, replacing the scheme and host; when the property is unset, the URL is
		// returned unchanged.
		return address == null ? url : address + url.substring(url.indexOf("/feed/"));
	}

	private void requestInThread(final String url, final Date date, final WeatherProviderCallback callback) {
		Runnable request = new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "Retrieving weather: " + url);
				// The network read happens here on the worker thread; a null result skips all
				// parsing, so no callback is posted when the request fails.
				JSONObject json = readJson(url);
				Log.i(TAG, "Retrieved weather: " + json);
				try {
					if (json != null) {
						JSONObject data = json.getJSONObject("data");
						// An error object means the service rejected the request; only the first
						// message is logged and no callback is made.
						if (data.has("error")) {
							// service reported an error
							Log.e(TAG, "Error retrieving weather from WWO: "
									+ data.getJSONArray("error").getJSONObject(0).getString("msg"));
						} else {
							final boolean currentWeather = date == null;

							// Only the first element is used, from current_condition for current
							// weather or from the weather array for dated requests.
							JSONObject elem = data.getJSONArray(currentWeather ? "current_condition" : "weather")
									.getJSONObject(0);
							// The cast truncates toward zero, so 21.8 becomes 21 and -3.7 becomes
							// -3; dated requests use the day's maximum.
							final int temp = (int) elem.getDouble(currentWeather ? "temp_C" : "tempMaxC");
							// -1 marks pressure and humidity as absent for dated requests, whose
							// callback does not take them.
							final int pressure = currentWeather ? (int) elem.getDouble("pressure") : -1;
							final int humidity = currentWeather ? (int) elem.getDouble("humidity") : -1;
							String code = elem.getString("weatherCode");
							int iCode = Integer.parseInt(code);
							Weather weather;
							// For example, code 116 is not in CODES_CLEAR but is found in
							// CODES_CLOUDY, giving Cloudy; a code in no list also falls back to
							// Cloudy.
							if (Arrays.binarySearch(CODES_CLEAR, iCode) >= 0) {
								weather = Weather.Clear;
							} else if (Arrays.binarySearch(CODES_CLOUDY, iCode) >= 0) {
								weather = Weather.Cloudy;
							} else if (Arrays.binarySearch(CODES_OVERCAST, iCode) >= 0) {
								weather = Weather.Overcast;
							} else if (Arrays.binarySearch(CODES_RAIN, iCode) >= 0) {
								weather = Weather.Rain;
							} else if (Arrays.binarySearch(CODES_STORM, iCode) >= 0) {
								weather = Weather.Storm;
							} else if (Arrays.binarySearch(CODES_SNOW, iCode) >= 0) {
								weather = Weather.Snow;
							} else if (Arrays.binarySearch(CODES_SLEET, iCode) >= 0) {
								weather = Weather.Sleet;
							} else {
								// unknown code, set cloudy
								weather = Weather.Cloudy;
							}
							// post result to UI thread
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The callback is the one captured when the request started,
									// so removeCallback on the provider does not stop this
									// delivery.
									if (callback != null) {
										if (currentWeather) {
											callback.onWeatherConditionRetrieved(weather, temp, pressure, humidity);
										} else {
											callback.onWeatherConditionRetrieved(weather, temp, date);
										}
									}
								}
							});
						}
					}
				} catch (JSONException e) {
					// A missing key or a wrong type anywhere in the parse lands here, and no
					// callback is posted.
					Log.e(TAG, "Error reading json", e);
				}
			}
		};
		// Each call starts its own thread, so overlapping requests can deliver their callbacks in
		// whatever order they complete.
		new Thread(request).start();
	}
}
