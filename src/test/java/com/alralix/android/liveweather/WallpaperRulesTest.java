/*
 * Runs the live wallpaper under Robolectric through WallpaperHarness and checks rules a user can
 * see: what the info popup lists and how it lines up, that sunrise at the device location decides
 * day, that a fixed weather setting stays put, and when lightning and the meteorite may appear.
 * Each test stores its preferences and location through the harness's static setters before
 * start(), then lets simulated time pass with idle() and reads the scene, the popup or single
 * entities. A fresh harness is made before each test and stopped after it.
 */
package com.alralix.android.liveweather;

import static com.alralix.android.liveweather.WallpaperHarness.idle;
import static com.alralix.android.liveweather.WallpaperHarness.setPreference;
import static com.alralix.android.liveweather.WallpaperHarness.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.preference.TemperatureScale;
import com.alralix.android.liveweather.scenes.Time;
import com.alralix.android.liveweather.scenes.Weather;

import java.time.Instant;
import java.util.Arrays;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the jobs rest on, seen on the running wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRulesTest {

	/**
	 * Replaced in setUp for every test, so no state is carried from one test to the next.
	 */
	private WallpaperHarness wallpaper;

	@Before
	public void setUp() throws Exception {
		wallpaper = new WallpaperHarness();
	}

	@After
	public void tearDown() {
		// JUnit runs this even when the test failed, so a wallpaper left running by a failed test
		// is still stopped.
		wallpaper.stop();
	}

	@Test
	public void popupShowsFahrenheitAndOnlyTheValuesThatAreOnAndKnown() throws Exception {
		setPreference(Const.TIME_SETTING, Time.Day);
		setPreference(Const.TEMPERATURE_SCALE_SETTING, TemperatureScale.Fahrenheit);
		setPreference(Const.PRESSURE_SETTING, Const.VALUE_ON);
		setPreference(Const.HUMIDITY_SETTING, Const.VALUE_ON);
		setPreference(Const.SHAKE_SETTING, Const.VALUE_ON);
		// The expected texts below depend on the weather the harness serves for these coordinates:
		// snow, 998 hPa, -3 °C and 80%.
		WallpaperHarness.setLocation(59.91, 10.75);
		wallpaper.start();
		// Oslo today: -3 °C is 27 °F (9 * -3 / 5 truncates to -5).
		assertTrue(wallpaper.awaitPopup(string(R.string.current)));
		// Order is header, condition name, then the enabled values: pressure, temperature,
		// humidity.
		assertEquals(Arrays.asList("Current", "Snow", "998 hPa", "27°F", "80%"), wallpaper.popupTexts());
		// The value texts, scaled around their top-left corners, end at one right edge.
		final float[] rightEdges = new float[3];
		for (int row = 0; row < 3; row++) {
			// Rows 0, 1 and 2 read children 3, 5 and 7, every second child from index 3, which the
			// test takes as the three value texts.
			final Shape text = (Shape) wallpaper.popup().getChild(3 + 2 * row);
			rightEdges[row] = text.getX() + text.getWidthScaled();
		}
		// The 0.01 tolerance absorbs float rounding in x plus scaled width.
		assertEquals(rightEdges[0], rightEdges[1], 0.01f);
		assertEquals(rightEdges[0], rightEdges[2], 0.01f);
		// A condition name longer than ten characters is shown whole.
		wallpaper.popup().setHeaderTexts(string(R.string.current), "Light drizzle");
		// Index 1 of popupTexts is the condition name, the second header text.
		assertEquals("Light drizzle", wallpaper.popupTexts().get(1));

		// A forecast has no pressure or humidity.
		wallpaper.shakeInsistently();
		assertTrue(wallpaper.awaitPopup(string(R.string.tomorrow)));
		// The forecast popup has three texts: header, condition and the temperature, here 29°F.
		assertEquals(Arrays.asList("Tomorrow", "Cloudy", "29°F"), wallpaper.popupTexts());

		// Turning the shake setting off goes back to today.
		setPreference(Const.SHAKE_SETTING, Const.VALUE_OFF);
		// The scene is already back on today's snow right after the setting changes, before the
		// popup is awaited.
		assertEquals(Weather.Snow, wallpaper.scene().getCondition().getWeather());
		assertTrue(wallpaper.awaitPopup(string(R.string.current)));

		// With every value off there is no popup.
		setPreference(Const.TEMPERATURE_SCALE_SETTING, TemperatureScale.Off);
		setPreference(Const.PRESSURE_SETTING, Const.VALUE_OFF);
		setPreference(Const.HUMIDITY_SETTING, Const.VALUE_OFF);
		// Seven seconds pass before the shake, so the check below sees what the shake does rather
		// than a popup left from before.
		idle(7000);
		wallpaper.shakeInsistently();
		// A short idle lets the shake be handled before visibility is read.
		idle(100);
		assertFalse(wallpaper.popup().isVisible());
	}

	@Test
	public void sunriseAtTheDeviceLocationBoundsTheDay() {
		// On the equator at 7:00 solar time: the sun is up, though the 8:00 default would say night.
		final double utcHours = Instant.now().toEpochMilli() % (24 * 3600000L) / 3600000.0;
		// Picks the longitude whose solar time is 7:00 now: 15 degrees per hour, plus 540 (360 +
		// 180) so the % operand stays positive, then shifted into -180..180. Example: at 12:00
		// UTC, (7 - 12) * 15 + 540 = 465, 465 % 360 = 105, 105 - 180 = -75, and 75 degrees west is
		// five hours behind, 7:00.
		final double longitude = ((7 - utcHours) * 15 + 540) % 360 - 180;
		WallpaperHarness.setLocalTime(7);
		WallpaperHarness.setLocation(0, longitude);
		// Weather is fixed so the assertion concerns only the derived time of day.
		setPreference(Const.WEATHER_SETTING, Weather.Clear);
		wallpaper.start();
		assertEquals(Time.Day, wallpaper.scene().getCondition().getTime());
	}

	@Test
	public void fixedWeatherAsksNothing() throws Exception {
		setPreference(Const.TIME_SETTING, Time.Day);
		setPreference(Const.WEATHER_SETTING, Weather.Rain);
		WallpaperHarness.setLocation(WallpaperHarness.BERLIN_LAT, WallpaperHarness.BERLIN_LON);
		wallpaper.start();
		wallpaper.settle();
		// Thirty-one minutes of simulated time pass between the two settles; the scene must still
		// show rain and no popup.
		idle(31 * 60000);
		wallpaper.settle();
		assertEquals(Weather.Rain, wallpaper.scene().getCondition().getWeather());
		assertFalse(wallpaper.popup().isVisible());
	}

	/** Whether the entity shows at some moment within these minutes of frames. */
	private static boolean showsWithin(IEntity entity, int minutes) {
		// minutes * 120 steps of 500 ms each cover the given minutes, e.g. 5 gives 600 checks; it
		// returns on the first visible step and false only if none was.
		for (int i = 0; i < minutes * 120; i++) {
			idle(500);
			if (entity.isVisible()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void lightningOnlyInStormsAndMeteoriteOnlyOnDryNights() {
		setPreference(Const.TIME_SETTING, Time.Night);
		setPreference(Const.WEATHER_SETTING, Weather.Clear);
		wallpaper.start();
		final IEntity meteorite = wallpaper.entity(WallpaperHarness.METEORITE);
		final IEntity lightning = wallpaper.entity(WallpaperHarness.LIGHTNING1);
		assertTrue(showsWithin(meteorite, 5));
		final float y = meteorite.getY();
		idle(1000);
		// A growing y over one second shows the meteorite is moving, not just visible.
		assertTrue(meteorite.getY() > y);
		assertFalse(showsWithin(lightning, 3));

		setPreference(Const.WEATHER_SETTING, Weather.Storm);
		// Six seconds let the switch to storm take hold before lightning is awaited.
		idle(6000);
		assertTrue(showsWithin(lightning, 5));
		assertFalse(showsWithin(meteorite, 3));
	}
}
