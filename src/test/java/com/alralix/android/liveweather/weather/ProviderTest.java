/*
 * Drives WorldWeatherOnlineWeatherProvider against the weather the harness serves and records each
 * callback in fields. ask() clears the weather, sends a request and waits for an answer, so a null
 * after waiting means no callback came. The tests cover weather codes, a failing request, a
 * request made before any location is known, and the current condition versus a dated forecast.
 * The current-condition callback stores the pressure, the forecast callback stores -1, so the
 * pressure field shows which callback ran.
 */
package com.alralix.android.liveweather.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import com.alralix.android.liveweather.WallpaperHarness;
import com.alralix.android.liveweather.scenes.Weather;

import java.nio.file.Files;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The provider against the weather stand-in: what it asks and how it reads the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest implements WeatherProviderCallback {

	private WallpaperHarness wallpaper;
	private WorldWeatherOnlineWeatherProvider provider;
	private Weather weather;
	/**
	 * Temperature from whichever callback came last.
	 */
	private int temperature;
	/**
	 * -1 after a forecast callback, the real value after a current-condition one.
	 */
	private int pressure;
	/**
	 * Counts onLocationRetrieved calls, checked to stay 0 when a location fix starts the request.
	 */
	private int locations;

	@Override
	public void onLocationRetrieved() {
		locations++;
	}

	@Override
	public void onWeatherConditionRetrieved(Weather weather, int temp, int pressure, int humidity) {
		this.weather = weather;
		this.temperature = temp;
		this.pressure = pressure;
	}

	@Override
	public void onWeatherConditionRetrieved(Weather weather, int temp, Date date) {
		this.weather = weather;
		this.temperature = temp;
		// A forecast carries no pressure.
		this.pressure = -1;
	}

	@Before
	public void setUp() throws Exception {
		wallpaper = new WallpaperHarness();
		// Built on the Robolectric application, with this test as its only callback.
		provider = new WorldWeatherOnlineWeatherProvider(RuntimeEnvironment.getApplication());
		provider.setCallback(this);
	}

	@After
	public void tearDown() {
		wallpaper.stop();
	}

	private Weather ask() throws InterruptedException {
		// Cleared first so the wait below is ended only by this request's answer.
		weather = null;
		provider.retrieveWeatherCondition();
		// Ends once a callback sets weather; when none comes it gives up and null is returned,
		// which aServiceErrorCallsNothingBack relies on.
		WallpaperHarness.await(() -> weather != null);
		return weather;
	}

	@Test
	public void weatherCodesMapToWeather() throws Exception {
		WallpaperHarness.setLocation(10, 10);
		// Pairs of weather code and expected Weather; 100 matches none of the other codes and
		// reads as Cloudy.
		final Object[][] cases = {{113, Weather.Clear}, {119, Weather.Cloudy}, {248, Weather.Overcast}, {353, Weather.Rain}, {386, Weather.Storm}, {230, Weather.Snow}, {317, Weather.Sleet}, {100, Weather.Cloudy}};
		for (Object[] c : cases) {
			// One CSV row per case: a place near the requested 10, 10, day 0, 7 °C now with a 9 °C
			// maximum, 1000 hPa, 50% humidity and the case's code.
			Files.writeString(wallpaper.data, "place,latitude,longitude,day,temp_C,tempMaxC,pressure,humidity,weatherCode\nHere,10.2,9.9,0,7,9,1000,50," + c[0] + "\n");
			assertEquals("code " + c[0], c[1], ask());
		}
		// After the loop these come from the last row: temp_C 7, not tempMaxC 9, and a pressure of
		// 1000, not -1, so the current-condition callback ran.
		assertEquals(7, temperature);
		assertEquals(1000, pressure);
	}

	@Test
	public void aServiceErrorCallsNothingBack() throws Exception {
		// The service answers this location with an error.
		WallpaperHarness.setLocation(-40, 100);
		assertNull(ask());
	}

	@Test
	public void withoutALocationItWaitsForTheFirstFix() throws Exception {
		// With no location known, the call returns false and, after settling, no weather has
		// arrived.
		assertFalse(provider.retrieveWeatherCondition());
		wallpaper.settle();
		assertNull(weather);
		final Location berlin = new Location(LocationManager.GPS_PROVIDER);
		berlin.setLatitude(WallpaperHarness.BERLIN_LAT);
		berlin.setLongitude(WallpaperHarness.BERLIN_LON);
		// A simulated GPS fix is enough for the provider to send the waiting request on its own.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(berlin);
		WallpaperHarness.await(() -> weather != null);
		assertEquals(Weather.Clear, weather);
		// The request that follows the fix does not call onLocationRetrieved.
		assertEquals(0, locations);
	}

	@Test
	public void aDateAsksForThatDaysForecastAndTodayForTheCurrentCondition() throws Exception {
		WallpaperHarness.setLocation(WallpaperHarness.BERLIN_LAT, WallpaperHarness.BERLIN_LON);
		// A date two days ahead gets that day's forecast: snow at 1 °C through the forecast
		// callback, so pressure is -1.
		provider.retrieveWeatherCondition(com.alralix.android.liveweather.utils.DateUtil.getDayAfterTomorrow());
		WallpaperHarness.await(() -> weather != null);
		assertEquals(Weather.Snow, weather);
		assertEquals(1, temperature);
		assertEquals(-1, pressure);

		weather = null;
		// Today's date gets the current condition instead, with a real pressure of 1015.
		provider.retrieveWeatherCondition(new Date());
		WallpaperHarness.await(() -> weather != null);
		assertEquals(Weather.Clear, weather);
		assertEquals(1015, pressure);
	}
}
