package com.alralix.android.liveweather;

import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.scenes.Condition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Start: does the host's part (weather stand-in, device location, the wallpaper service and its
 * visible engine) and prints what the wallpaper shows. Run with
 * mvn -q test -Dtest=WallpaperStart [-Dlat=52.52 -Dlon=13.40].
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

	@Test
	public void start() throws Exception {
		// The wallpaper's log, the weather service's errors among it, goes to the console.
		ShadowLog.stream = System.out;
		final WallpaperHarness wallpaper = new WallpaperHarness();
		WallpaperHarness.setLocation(Double.parseDouble(System.getProperty("lat", "52.52")), Double.parseDouble(System.getProperty("lon", "13.40")));
		wallpaper.start();
		final boolean popup = wallpaper.awaitPopup(wallpaper.service.getString(R.string.current));
		final Condition condition = wallpaper.scene().getCondition();
		System.out.println("Time: " + condition.getTime().name() + ", weather: " + condition.getWeather().name()
				+ ", temperature: " + condition.getTemperature() + ", background: " + wallpaper.background()
				+ ", popup: " + (popup ? wallpaper.popupTexts() : "none"));
		wallpaper.stop();
	}
}
