package com.alralix.android.liveweather;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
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

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import wwo.WeatherServer;

/**
 * The host and device around the wallpaper in tests: the weather stand-in on a copy of its data
 * file, the device location, the wallpaper service created by Robolectric and its visible engine.
 */
public class WallpaperHarness {

	public static final double BERLIN_LAT = 52.52, BERLIN_LON = 13.40;

	public final Path data;
	public final WeatherServer server;
	public WeatherWallpaperService service;
	public WallpaperService.Engine engine;

	public WallpaperHarness() throws IOException {
		data = Files.createTempFile("observations", ".csv");
		data.toFile().deleteOnExit();
		Files.copy(Paths.get("stubs/weather/wwo/observations.csv"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		server = new WeatherServer(0, data);
		System.setProperty(WorldWeatherOnlineWeatherProvider.ADDRESS_PROPERTY, server.getAddress());
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(WeatherWallpaperService.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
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
	}

	/** Runs the main looper, and so the engine's frames, for this much looper time. */
	public static void idle(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the looper run while requests to the weather stand-in come back, until the popup shows this header. */
	public boolean awaitPopup(String header) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			if (popup().isVisible() && !popupTexts().isEmpty() && popupTexts().get(0).equals(header)) {
				return true;
			}
			Thread.sleep(10);
			idle(100);
		}
		return false;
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

	/** The scene's entity of the object of this class and number (first is 0). */
	public IEntity entity(Class<?> objectClass, int number) {
		int n = 0;
		for (int i = 0; i < scene().getChildCount(); i++) {
			if (objectClass.getSimpleName().equals(objectClassOf(i)) && n++ == number) {
				return scene().getChild(i);
			}
		}
		throw new IllegalArgumentException(objectClass.getName());
	}

	private static final String[] OBJECT_ORDER = {"Background", "Meteorite", "Cloud", "Cloud", "Cloud", "Cloud", "Cloud", "Lightning", "Lightning", "Smoke", "Airship", "Boat", "Bird", "Bird", "Bird", "Snow", "Rain", "Sleet"};

	private static String objectClassOf(int childIndex) {
		return OBJECT_ORDER[childIndex];
	}
}
