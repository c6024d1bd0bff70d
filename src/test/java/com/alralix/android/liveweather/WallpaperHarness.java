package com.alralix.android.liveweather;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.service.wallpaper.WallpaperService;

import com.alralix.android.liveweather.scenes.ConditionPopupScene;
import com.alralix.android.liveweather.weather.WorldWeatherOnlineWeatherProvider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import wwo.WeatherServer;

/**
 * The host and device around the wallpaper in tests: the weather stand-in on a copy of its data
 * file, the device location, the wallpaper service created by Robolectric and its visible engine.
 */
public class WallpaperHarness {

	public static final double BERLIN_LAT = 52.52, BERLIN_LON = 13.40;

	/** The default time zone before the test, which stop() restores. */
	private final TimeZone timeZone = TimeZone.getDefault();
	public final Path data;
	public final WeatherServer server;
	public WeatherWallpaperService service;
	public WallpaperService.Engine engine;
	public final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	public WallpaperHarness() throws IOException {
		data = Files.createTempFile("observations", ".csv");
		data.toFile().deleteOnExit();
		Files.copy(Paths.get("stubs/weather/wwo/observations.csv"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		server = new WeatherServer(0, data);
		System.setProperty(WorldWeatherOnlineWeatherProvider.ADDRESS_PROPERTY, server.getAddress());
		shadowOf(sensorManager()).addSensor(accelerometer);
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public static SensorManager sensorManager() {
		return RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
	}

	/** Three strong swings of the device at once, with a still reading between each. */
	public void shakeInsistently() {
		for (float magnitude : new float[] {30, SensorManager.GRAVITY_EARTH, 30, SensorManager.GRAVITY_EARTH, 30}) {
			shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {magnitude, 0, 0}).build());
		}
	}

	/**
	 * Makes the default time zone's clock show this time of day now, e.g. 19.5 for 19:30; stop(),
	 * or a test without a harness, restores the zone.
	 */
	public static void setLocalTime(double hours) {
		final long day = 24 * 3600000L;
		// The wall clock that Calendar reads (this helper's System.currentTimeMillis is Robolectric's).
		long offset = ((long) (hours * 3600000) - java.time.Instant.now().toEpochMilli() % day) % day;
		if (offset >= day / 2) {
			offset -= day;
		} else if (offset < -day / 2) {
			offset += day;
		}
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(WeatherWallpaperService.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setPreference(String key, Object value) {
		final SharedPreferences.Editor editor = prefs().edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The device's last known fix. */
	public static Location setLocation(double latitude, double longitude) {
		final Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		return location;
	}

	/** Creates the service as the host does, and shows its wallpaper. */
	public WallpaperHarness start() {
		service = Robolectric.buildService(WeatherWallpaperService.class).create().get();
		engine = service.onCreateEngine();
		engine.onVisibilityChanged(true);
		return this;
	}

	public void stop() {
		server.stop();
		System.clearProperty(WorldWeatherOnlineWeatherProvider.ADDRESS_PROPERTY);
		TimeZone.setDefault(timeZone);
	}

	/** Runs the main looper, and so the engine's frames, for this much looper time. */
	public static void idle(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the looper run while requests to the weather stand-in come back, until the condition holds. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(10);
			idle(100);
		}
		return false;
	}

	/** Waits until the popup shows this header. */
	public boolean awaitPopup(String header) throws InterruptedException {
		return await(() -> popup().isVisible() && popupTexts().get(0).equals(header));
	}

	/** Lets requests in flight come back and be handled, for about a second. */
	public void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			idle(100);
		}
	}

	public WeatherWallpaperScene scene() {
		return (WeatherWallpaperScene) service.getEngine().getScene();
	}

	public ConditionPopupScene popup() {
		return (ConditionPopupScene) scene().getChildScene();
	}

	/** Header, condition, then the pressure, temperature and humidity texts that are shown. */
	public List<String> popupTexts() {
		final List<String> texts = new ArrayList<String>();
		for (int i = 0; i < popup().getChildCount(); i++) {
			final IEntity child = popup().getChild(i);
			if (child instanceof ChangeableText && child.isVisible()) {
				texts.add(((ChangeableText) child).getText());
			}
		}
		return texts;
	}

	/** Name of the drawable the background sprite shows. */
	public String background() {
		final int id = ((BaseSprite) scene().getChild(0)).getTextureRegion().getDrawableResourceId();
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
	}

	/** Children of the scene, in WeatherWallpaperScene's order of objects. */
	public static final int METEORITE = 1, CLOUD1 = 2, LIGHTNING1 = 7, AIRSHIP = 10, BOAT = 11, BIRD1 = 12, SNOW = 15, RAIN = 16, SLEET = 17;

	public IEntity entity(int child) {
		return scene().getChild(child);
	}
}
