/*
 * Runs the wallpaper under Robolectric the way the host does, one test per job. Each test sets
 * preferences, location or local time through WallpaperHarness before start(), then drives frames
 * and timers with idle() and checks the scene, the popup and the stored preferences. Automatic
 * weather comes from the harness's local weather server, which answers from a copy of the
 * observations file. Tests rewrite that copy to change the next answer. tearDown stops the server
 * and restores the default time zone.
 */
package com.alralix.android.liveweather;

import static com.alralix.android.liveweather.WallpaperHarness.AIRSHIP;
import static com.alralix.android.liveweather.WallpaperHarness.BERLIN_LAT;
import static com.alralix.android.liveweather.WallpaperHarness.BERLIN_LON;
import static com.alralix.android.liveweather.WallpaperHarness.BOAT;
import static com.alralix.android.liveweather.WallpaperHarness.CLOUD1;
import static com.alralix.android.liveweather.WallpaperHarness.RAIN;
import static com.alralix.android.liveweather.WallpaperHarness.idle;
import static com.alralix.android.liveweather.WallpaperHarness.prefs;
import static com.alralix.android.liveweather.WallpaperHarness.setPreference;
import static com.alralix.android.liveweather.WallpaperHarness.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.preference.TemperatureScale;
import com.alralix.android.liveweather.scenes.Time;
import com.alralix.android.liveweather.scenes.Weather;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * One test a job of the wallpaper, run as the host runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {

	private WallpaperHarness wallpaper;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own harness, with its own data copy and a server on a free port.
		wallpaper = new WallpaperHarness();
	}

	@After
	public void tearDown() {
		// Without this, the changed time zone and the server address property would carry over
		// into later tests.
		wallpaper.stop();
	}

	@Test
	public void startFillsDefaultsLoadsTheSceneAndRunsFrames() {
		wallpaper.start();

		// With no stored preferences, start() writes the defaults: current time, automatic
		// weather, Celsius, and pressure, humidity and shake off.
		assertEquals(Time.Current, Time.get(prefs().getString(Const.TIME_SETTING, null)));
		assertEquals(Weather.Automatic, Weather.get(prefs().getString(Const.WEATHER_SETTING, null)));
		assertEquals(TemperatureScale.Celsius.toString(), prefs().getString(Const.TEMPERATURE_SCALE_SETTING, null));
		assertEquals(Const.VALUE_OFF, prefs().getString(Const.PRESSURE_SETTING, null));
		assertEquals(Const.VALUE_OFF, prefs().getString(Const.HUMIDITY_SETTING, null));
		assertEquals(Const.VALUE_OFF, prefs().getString(Const.SHAKE_SETTING, null));
		// Robolectric's display is portrait: the camera keeps height 800.
		assertEquals(800, wallpaper.service.getEngine().getCamera().getHeight(), 0);
		// The background is child 0; the objects follow in the order of the harness's index
		// constants.
		assertEquals(18, wallpaper.scene().getChildCount());
		assertEquals(960, wallpaper.scene().getWidth(), 0);

		final float x = wallpaper.entity(CLOUD1).getX();
		// One second of looper time runs frames, and the first cloud drifts right.
		idle(1000);
		assertTrue(wallpaper.entity(CLOUD1).getX() > x);
	}

	@Test
	public void currentTimeFollowsTheClockAndItsChanges() {
		setPreference(Const.WEATHER_SETTING, Weather.Clear);
		// Must be set before start(), since the first condition is read when the scene loads.
		WallpaperHarness.setLocalTime(12);
		wallpaper.start();
		assertEquals(Time.Day, wallpaper.scene().getCondition().getTime());

		// The last hour before 20:00 is sunset; a time zone change is noticed at once.
		WallpaperHarness.setLocalTime(19.5);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		idle(100);
		assertEquals(Time.Sunset, wallpaper.scene().getCondition().getTime());
		assertEquals("sunset", wallpaper.background());

		// Without a broadcast, the clock is checked again within a minute.
		WallpaperHarness.setLocalTime(21);
		idle(30000);
		// 30 s after the change the time is still Sunset; by 61 s it is Night, so the clock check
		// runs at most a minute apart.
		assertEquals(Time.Sunset, wallpaper.scene().getCondition().getTime());
		idle(31000);
		assertEquals(Time.Night, wallpaper.scene().getCondition().getTime());

		setPreference(Const.TIME_SETTING, Time.Day);
		// Checked with no idle: the preference change alone sets the time.
		assertEquals(Time.Day, wallpaper.scene().getCondition().getTime());
		// Each change replaces the background image in its atlas rather than adding to it.
		assertEquals(1, wallpaper.service.getTextureAtlasBackground().getSourceCount());
	}

	@Test
	public void automaticWeatherComesFromTheServiceAndIsAskedAgain() throws Exception {
		setPreference(Const.TIME_SETTING, Time.Day);
		WallpaperHarness.setLocation(BERLIN_LAT, BERLIN_LON);
		wallpaper.start();

		// The popup header shows "Current" once the first answer from the server is back.
		assertTrue(wallpaper.awaitPopup(string(R.string.current)));
		assertEquals(Weather.Clear, wallpaper.scene().getCondition().getWeather());
		assertEquals("clear", wallpaper.background());
		// Pressure and humidity are off by default, so only header, condition and temperature are
		// visible.
		assertEquals(Arrays.asList("Current", "Clear", "21°C"), wallpaper.popupTexts());

		// Half an hour later the service is asked again, and today is now snowy.
		Files.writeString(wallpaper.data, Files.readString(wallpaper.data).replace("Berlin,52.52,13.40,0,21,24,1015,60,113", "Berlin,52.52,13.40,0,-4,-1,990,95,338"));
		// Half an hour plus a second of looper time goes past the refetch interval.
		idle(30 * 60000 + 1000);
		assertTrue(wallpaper.awaitPopup(string(R.string.current)));
		assertEquals(Weather.Snow, wallpaper.scene().getCondition().getWeather());
		assertEquals(Arrays.asList("Current", "Snow", "-4°C"), wallpaper.popupTexts());
		assertTrue(((ParticleSystem) wallpaper.entity(WallpaperHarness.SNOW)).isParticlesSpawnEnabled());
	}

	@Test
	public void settingsScreenStoresChoicesThatReachTheWallpaper() {
		setPreference(Const.TIME_SETTING, Time.Day);
		setPreference(Const.WEATHER_SETTING, Weather.Clear);
		wallpaper.start();
		// setup() runs the activity through create, start and resume, so its preference screen
		// exists.
		final WeatherWallpaperSettings settings = Robolectric.buildActivity(WeatherWallpaperSettings.class).setup().get();
		for (int key : new int[] {R.string.time_setting_key, R.string.weather_setting_key, R.string.scale_setting_key, R.string.pressure_setting_key, R.string.humidity_setting_key, R.string.shake_setting_key, R.string.effects_setting_key, R.string.randomize_setting_key}) {
			// Every setting of the screen is found by its key.
			assertTrue(settings.findPreference(string(key)) != null);
		}

		// A list entry: weather Snow.
		final ListPreference weather = (ListPreference) settings.findPreference(Const.WEATHER_SETTING);
		weather.performClick(settings.getPreferenceScreen());
		final int snow = weather.findIndexOfValue(Weather.Snow.toString());
		final AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Position and id are both the index of Snow's value in the list.
		list.getListView().performItemClick(null, snow, snow);
		// The item click posts the dismiss to the dialog's window, which isn't drawn here.
		list.dismiss();
		idle(100);
		assertEquals(Weather.Snow.toString(), prefs().getString(Const.WEATHER_SETTING, null));
		// The stored value reaches the running wallpaper as soon as the list dialog is done.
		assertEquals(Weather.Snow, wallpaper.scene().getCondition().getWeather());

		// The airship switched off, at half speed.
		final View airshipRow = openDialog(settings, Const.EFFECTS_SETTING).findViewById(R.id.switchSliderAirship);
		((CheckBox) airshipRow.findViewById(R.id.checkBoxEffect)).setChecked(false);
		((SeekBar) airshipRow.findViewById(R.id.seekBarSpeed)).setProgress(50);
		clickOk();
		// OK stores the effects string, and the wallpaper hides the airship straight away.
		assertFalse(wallpaper.entity(AIRSHIP).isVisible());

		// Random weather on, at one minute.
		final View randomize = openDialog(settings, string(R.string.randomize_setting_key));
		((CheckBox) randomize.findViewById(R.id.checkBoxWeather)).setChecked(true);
		((SeekBar) randomize.findViewById(R.id.seekBarChangeFrequency)).setProgress(0);
		clickOk();
		assertTrue(prefs().getBoolean(Const.RANDOM_WEATHER_SETTING, false));
		assertEquals(60000, prefs().getInt(Const.CHANGE_FREQUENCY_SETTING, 0));
		// The time box stayed unchecked; asking with default true shows that false was actually
		// written.
		assertFalse(prefs().getBoolean(Const.RANDOM_TIME_SETTING, true));
	}

	private static View openDialog(WeatherWallpaperSettings settings, String key) {
		final Preference preference = settings.findPreference(key);
		preference.performClick(settings.getPreferenceScreen());
		// The decor view contains the dialog's layout, so rows and controls are found by id inside
		// it.
		return ((DialogPreference) preference).getDialog().getWindow().getDecorView();
	}

	private static void clickOk() {
		// The positive button closes the dialog with a positive result, which persists the values;
		// the idle gives the wallpaper time to act on them.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	@Test
	public void effectsSetVisibilityAndSpeedOfTheirObjects() {
		setPreference(Const.TIME_SETTING, Time.Day);
		setPreference(Const.WEATHER_SETTING, Weather.Clear);
		// Uses the EffectsSettings string form. The boat has no entry, so it stays visible at
		// normal speed.
		setPreference(Const.EFFECTS_SETTING, "airship:false:100;cloud:true:50");
		wallpaper.start();
		assertFalse(wallpaper.entity(AIRSHIP).isVisible());
		assertTrue(wallpaper.entity(BOAT).isVisible());

		// Cloud 1 drifts 5 units a second at normal speed.
		final float x = wallpaper.entity(CLOUD1).getX();
		idle(4000);
		// At 50% speed the cloud moves 2.5 units a second, so 4 s give 10 units.
		assertEquals(10, wallpaper.entity(CLOUD1).getX() - x, 0.5);

		setPreference(Const.EFFECTS_SETTING, "airship:true:100");
		// A change while running shows the airship again with no idle.
		assertTrue(wallpaper.entity(AIRSHIP).isVisible());
	}

	@Test
	public void randomizeChangesWeatherEachIntervalAndOffRestoresThePreference() {
		setPreference(Const.TIME_SETTING, Time.Day);
		setPreference(Const.WEATHER_SETTING, Weather.Clear);
		setPreference(Const.CHANGE_FREQUENCY_SETTING, 60000);
		setPreference(Const.EFFECTS_SETTING, "airship:false:100");
		wallpaper.start();
		// Random modes are turned on after start, with the one-minute interval set above.
		setPreference(Const.RANDOM_WEATHER_SETTING, true);
		setPreference(Const.RANDOM_PICTURES_SETTING, true);

		final Set<Weather> seen = new HashSet<Weather>();
		for (int minute = 0; minute < 12; minute++) {
			idle(60000);
			seen.add(wallpaper.scene().getCondition().getWeather());
		}
		// Twelve intervals produce more than one weather, and none of them is Automatic.
		assertTrue(seen.size() > 1);
		assertFalse(seen.contains(Weather.Automatic));

		setPreference(Const.RANDOM_WEATHER_SETTING, false);
		setPreference(Const.RANDOM_PICTURES_SETTING, false);
		// Turning both modes off brings back the stored Clear weather and the stored effect that
		// hides the airship.
		assertEquals(Weather.Clear, wallpaper.scene().getCondition().getWeather());
		assertFalse(wallpaper.entity(AIRSHIP).isVisible());
	}

	@Test
	public void insistentShakeStepsThroughTheForecast() throws Exception {
		// The Night time setting shows that forecasts switch to daytime and that returning to
		// current restores the preference.
		setPreference(Const.TIME_SETTING, Time.Night);
		setPreference(Const.SHAKE_SETTING, Const.VALUE_ON);
		WallpaperHarness.setLocation(BERLIN_LAT, BERLIN_LON);
		wallpaper.start();
		assertTrue(wallpaper.awaitPopup(string(R.string.current)));

		// Each insistent shake moves one step: tomorrow, then the day after, then back to current.
		wallpaper.shakeInsistently();
		assertTrue(wallpaper.awaitPopup(string(R.string.tomorrow)));
		assertEquals(Arrays.asList("Tomorrow", "Rain", "17°C"), wallpaper.popupTexts());
		// Forecasts are shown in daytime.
		assertEquals(Time.Day, wallpaper.scene().getCondition().getTime());
		assertEquals(Weather.Rain, wallpaper.scene().getCondition().getWeather());

		wallpaper.shakeInsistently();
		assertTrue(wallpaper.awaitPopup(string(R.string.dayAfterTomorrow)));
		assertEquals(Arrays.asList("Day after tomorrow", "Snow", "1°C"), wallpaper.popupTexts());

		wallpaper.shakeInsistently();
		assertTrue(wallpaper.awaitPopup(string(R.string.current)));
		assertEquals(Arrays.asList("Current", "Clear", "21°C"), wallpaper.popupTexts());
		// Back on current, the stored Night preference applies again.
		assertEquals(Time.Night, wallpaper.scene().getCondition().getTime());
	}

	@Test
	public void scrollingPansTheCameraAndASurfaceChangeRefitsIt() {
		wallpaper.start();
		final Camera camera = wallpaper.service.getEngine().getCamera();
		wallpaper.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		// xOffset 0.5 centres the camera at 480, half of the 960-unit scene.
		assertEquals(480, camera.getCenterX(), 0.01);
		wallpaper.engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		// xOffset 1 puts the camera's right edge at the scene's right edge, 960.
		assertEquals(960 - camera.getWidth() / 2, camera.getCenterX(), 0.01);

		RuntimeEnvironment.setQualifiers("w800dp-h480dp");
		wallpaper.engine.onSurfaceChanged(null, 0, 800, 480);
		assertEquals(960, camera.getWidth(), 0);
		// In landscape 800 by 480 the width fits the 960-unit scene and the height keeps the
		// surface ratio, 960 × 480 / 800 = 576; the vertical centre stays at 400.
		assertEquals(576, camera.getHeight(), 0);
		assertEquals(400, camera.getCenterY(), 0);
	}

	@Test
	public void pauseStopsTheEngineAndPausedTimeCountsOnResume() throws Exception {
		setPreference(Const.TIME_SETTING, Time.Day);
		WallpaperHarness.setLocation(BERLIN_LAT, BERLIN_LON);
		wallpaper.start();
		assertTrue(wallpaper.awaitPopup(string(R.string.current)));
		// Lets the first popup finish before the wallpaper is hidden.
		idle(7000);

		wallpaper.engine.onVisibilityChanged(false);
		assertFalse(wallpaper.service.getEngine().isRunning());
		// Hiding stops the engine and unregisters the shake sensor listener.
		assertTrue(shadowOf(WallpaperHarness.sensorManager()).getListeners().isEmpty());
		final float x = wallpaper.entity(CLOUD1).getX();
		// Rewrites Berlin's row so that the next answer from the server differs, which the last
		// assertion reads as Overcast.
		Files.writeString(wallpaper.data, Files.readString(wallpaper.data).replace("Berlin,52.52,13.40,0,21,24,1015,60,113", "Berlin,52.52,13.40,0,10,12,1000,70,122"));
		idle(31 * 60000);
		// With the engine stopped, 31 minutes of looper time move nothing.
		assertEquals(x, wallpaper.entity(CLOUD1).getX(), 0);

		// Back on screen: today's popup again, and the half hour spent paused makes the next frame
		// ask for the weather.
		wallpaper.engine.onVisibilityChanged(true);
		assertTrue(wallpaper.service.getEngine().isRunning());
		// Showing the wallpaper again registers the sensor listener again.
		assertFalse(shadowOf(WallpaperHarness.sensorManager()).getListeners().isEmpty());
		assertTrue(wallpaper.awaitPopup(string(R.string.current)));
		assertTrue(WallpaperHarness.await(() -> Weather.Overcast.equals(wallpaper.scene().getCondition().getWeather())));
	}

	@Test
	public void objectsAnimateAndThePopupFadesOut() throws Exception {
		setPreference(Const.TIME_SETTING, Time.Day);
		// These coordinates match another row of the data file, which answers with a storm.
		WallpaperHarness.setLocation(51.51, -0.13);
		wallpaper.start();
		assertTrue(wallpaper.awaitPopup(string(R.string.current)));
		assertEquals(Weather.Storm, wallpaper.scene().getCondition().getWeather());

		final float cloudX = wallpaper.entity(CLOUD1).getX();
		final float airshipX = wallpaper.entity(AIRSHIP).getX();
		idle(3000);
		// In 3 s the first cloud moves 5 units a second, so about 15, and the airship 15 units a
		// second, so about 45.
		assertEquals(15, wallpaper.entity(CLOUD1).getX() - cloudX, 1);
		assertEquals(45, wallpaper.entity(AIRSHIP).getX() - airshipX, 1);
		assertNotEquals(0, ((org.anddev.andengine.entity.shape.Shape) wallpaper.entity(BOAT)).getRotation(), 0);
		// The storm turns the rain particle system on, so particles exist after 3 s.
		assertTrue(((ParticleSystem) wallpaper.entity(RAIN)).getParticleCount() > 0);

		// The popup fades from 4.5 s and is gone at 6 s; with the shake setting off, an insistent
		// shake shows it again at once.
		idle(7000);
		wallpaper.shakeInsistently();
		final IEntity header = wallpaper.popup().getChild(0);
		// The shake shows the popup anew at full alpha.
		assertEquals(1, header.getAlpha(), 0);
		idle(5000);
		// 5 s after the shake the popup is still visible and already fading; at 6.1 s it is gone.
		assertTrue(wallpaper.popup().isVisible() && header.getAlpha() < 1);
		idle(1100);
		assertFalse(wallpaper.popup().isVisible());
	}
}
