/*
 * Runs a live wallpaper on AndEngine whose scene shows a time of day and a weather condition taken
 * from user preferences, the clock and sun position, random picks, or a weather provider. The
 * engine's per-frame update handler feeds elapsed milliseconds into several counters, and each
 * periodic action (clock check, weather fetch, each randomization) fires once its counter passes
 * its interval, then resets that counter. Preference changes all go through
 * onSharedPreferenceChanged, which init calls once with a null key to apply every setting.
 * Provider callbacks cache the results, update the scene and show a condition popup two seconds
 * later. An insistent shake steps the displayed day through today, tomorrow and the day after.
 */
package com.alralix.android.liveweather;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.alralix.android.device.ShakeDetector;
import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.preference.EffectsSettings;
import com.alralix.android.liveweather.preference.HumiditySetting;
import com.alralix.android.liveweather.preference.PressureSetting;
import com.alralix.android.liveweather.preference.TemperatureScale;
import com.alralix.android.liveweather.scenes.ConditionPopupScene;
import com.alralix.android.liveweather.scenes.Time;
import com.alralix.android.liveweather.scenes.Weather;
import com.alralix.android.liveweather.utils.DateUtil;
import com.alralix.android.liveweather.weather.Forecast;
import com.alralix.android.liveweather.weather.WeatherProvider;
import com.alralix.android.liveweather.weather.WeatherProviderCallback;
import com.alralix.android.liveweather.weather.WorldWeatherOnlineWeatherProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

/**
 * Implements the provider, preference, time-change and shake listener interfaces itself, so init
 * can register `this` with each of them.
 */
public class WeatherWallpaperService extends BaseLiveWallpaperService implements WeatherProviderCallback, SharedPreferences.OnSharedPreferenceChangeListener, TimeChangeReceiver.TimeChangeListener, ShakeDetector.ShakeListener {
	private static final String TAG = Const.TAG;
	/**
	 * Milliseconds; compared against elapsedTimeCheck when the time preference is Current.
	 */
	private static final long TIME_CHECK_INTERVAL = 60000; // 1 min
	/**
	 * Milliseconds; compared against elapsedWeatherCheck when weather is automatic.
	 */
	private static final long WEATHER_CHECK_INTERVAL = 30 * 60000; // 30 min

	/**
	 * File read and written by init, which also registers this service as its change listener.
	 */
	public static final String SHARED_PREFS_NAME = "liveweathersettings";
	
    // ===========================================================
    // Fields
    // ===========================================================

	private EngineOptions.ScreenOrientation mScreenOrientation;
    /**
     * Kept so that surfaceChanged updates the same instance that the popup scene received, rather
     * than creating a new one.
     */
    private Camera camera;
    private BitmapTextureAtlas textureAtlasBackground;
    private BitmapTextureAtlas textureAtlas1;
    /**
     * Each of textureAtlas1 and textureAtlas2 gets a blank bitmap at its origin in
     * onLoadResources, and both are exposed through getters.
     */
    private BitmapTextureAtlas textureAtlas2;
    private BitmapTextureAtlas textureAtlasFont;
    
    /**
     * Created in init; onDestroy uses it unconditionally, so init must have run first.
     */
    private WeatherProvider weatherProvider;
    
    /**
     * May hold the special value Current, which getCurrentTime turns into a concrete time of day.
     */
    private Time prefTime = Time.Day;
    /**
     * May hold the special value Automatic, which means weather comes from the provider.
     */
    private Weather prefWeather = Weather.Cloudy;
    /**
     * Milliseconds since the last clock check; getCurrentTime resets it.
     */
    private long elapsedTimeCheck = 0;
    /**
     * Milliseconds since the last weather request; retrieveCurrentWeather resets it.
     */
    private long elapsedWeatherCheck = 0;
    // weather day, 0 - today, 1 - tomorrow, 2 - day after tomorrow
    private int daysFromTodayWeather = 0;
    
    /**
     * Each random flag has its own counter, but all three counters are compared against
     * randomChangeFrequency.
     */
    private boolean randomObjectsVisible = false;
    private long elapsedObjectsRandomization = 0; 
    private boolean randomTime = false;
    private long elapsedTimeRandomization = 0; 
    private boolean randomWeather = false;
    private long elapsedWeatherRandomization = 0; 
    /**
     * Milliseconds; replaced from preferences by setRandomChangeFrequency.
     */
    private int randomChangeFrequency = 10 * 60000; // 10 min

    /**
     * Wall-clock milliseconds at the last onPause, or 0 when not paused; onResume credits the gap
     * to all counters.
     */
    private long pauseTime = 0;
    /**
     * Gates offsetsChanged until onLoadComplete has run.
     */
    private boolean loadComplete = false;    
    
    private TimeChangeReceiver timeChangeReceiver;
    
    private TemperatureScale temperatureScale = TemperatureScale.Celsius;
    private PressureSetting pressureSetting = PressureSetting.Off;
    private HumiditySetting humiditySetting = HumiditySetting.Off;
    
    private ShakeDetector shakeDetector;
    private boolean showForecastOnShake = false;
    
    private EffectsSettings effectsSettings;

    /**
     * Latest current conditions, kept so they can be shown again after a forecast or on shake;
     * pressure and humidity of -1 mean those lines are left out.
     */
    private Weather lastWeather;
    private int lastTemperature;
    private int lastPressure;
    private int lastHumidity;
    private Forecast tomorrowForecast;
    private Forecast dayAfterTomorrowForecast;
    
    /**
     * Built lazily once the provider knows a location; until then getCurrentTime uses fixed 8 AM
     * and 8 PM bounds.
     */
    private SunriseSunsetCalculator sunCalculator;
		
	/**
	 * Runs every engine frame while the scene is updating, and drives all periodic work.
	 */
	private IUpdateHandler updateHandler = new IUpdateHandler() {
		public void reset() {
			Log.i(TAG, "Reset");
		}

		public void onUpdate(final float pSecondsElapsed) {			
			// Seconds become whole milliseconds with truncation, e.g. 0.0166 s adds 16 ms.
			onTimePassed((long) (1000 * pSecondsElapsed));
			
			// Random modes take precedence: the Current and Automatic checks run only in the else
			// branches.
			if (randomTime) {
				if (elapsedTimeRandomization > randomChangeFrequency) {
					randomizeTime();
				}
			}
			else if (Time.Current.equals(prefTime)) {
				if (elapsedTimeCheck > TIME_CHECK_INTERVAL) {
					// getCurrentTime resets elapsedTimeCheck, so this fires at most about once per
					// interval.
					setTimeNow(getCurrentTime());
				}
			}
			
			if (randomWeather) {
				if (elapsedWeatherRandomization > randomChangeFrequency) {
					randomizeWeather();
				}
			}
			else if (Weather.Automatic.equals(prefWeather)) {
				if (elapsedWeatherCheck > WEATHER_CHECK_INTERVAL) {
					// retrieveCurrentWeather resets elapsedWeatherCheck before the request,
					// whether or not the request succeeds.
					retrieveCurrentWeather();
				}
			}
			
			if (randomObjectsVisible) {
				if (elapsedObjectsRandomization > randomChangeFrequency) {
					randomizeObjects();
				}
			}
		}
	};
	
    private WeatherWallpaperScene scene = new WeatherWallpaperScene();
    private ConditionPopupScene conditionPopupScene = new ConditionPopupScene();

	private Handler handler = new Handler();
	
	// ===========================================================
    // Methods
    // ===========================================================
    
    @Override
    public WallpaperService.Engine onCreateEngine() {
    	Log.i(TAG, "Create wallpaper engine");
    	
    	return super.onCreateEngine();
    }

	/**
	 * A null key applies every setting; otherwise only the block for the changed key runs, and the
	 * blocks are independent of one another.
	 */
	@Override
	public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
		Log.i(TAG, "Preference changed: " + key);
		
		// If key is null, initiate initial regeneration
		
		if (key == null || key.equals(Const.TIME_SETTING) || key.equals(Const.WEATHER_SETTING)) {
			// A missing value falls back to Current time and Automatic weather.
			setTimeAndWeather(Time.get(prefs.getString(Const.TIME_SETTING, Time.Current.toString()))
					, Weather.get(prefs.getString(Const.WEATHER_SETTING, Weather.Automatic.toString())));
		}
		if (key == null || key.equals(Const.EFFECTS_SETTING)) {
			// The lookup passes null when the effects value is unset.
			setEffects(EffectsSettings.fromString(prefs.getString(Const.EFFECTS_SETTING, null)));
		}
		if (key == null || key.equals(Const.RANDOM_PICTURES_SETTING)) {
			setRandomObjectsVisible(prefs.getBoolean(Const.RANDOM_PICTURES_SETTING, false));
		}
		if (key == null || key.equals(Const.RANDOM_TIME_SETTING)) {
			setRandomTime(prefs.getBoolean(Const.RANDOM_TIME_SETTING, false));
		}
		if (key == null || key.equals(Const.RANDOM_WEATHER_SETTING)) {
			setRandomWeather(prefs.getBoolean(Const.RANDOM_WEATHER_SETTING, false));
		}
		if (key == null || key.equals(Const.CHANGE_FREQUENCY_SETTING)) {
			// The default matches the field's initial ten minutes, in milliseconds.
			setRandomChangeFrequency(prefs.getInt(Const.CHANGE_FREQUENCY_SETTING, 10 * 60000));
		}
		if (key == null || key.equals(Const.TEMPERATURE_SCALE_SETTING)) {
			// The fallback is the field's current value, so a missing key leaves the scale
			// unchanged.
			temperatureScale = TemperatureScale.get(prefs.getString(Const.TEMPERATURE_SCALE_SETTING, temperatureScale.toString()));
		}
		if (key == null || key.equals(Const.PRESSURE_SETTING)) {
			pressureSetting = PressureSetting.get(prefs.getString(Const.PRESSURE_SETTING, pressureSetting.toString()));
		}
		if (key == null || key.equals(Const.HUMIDITY_SETTING)) {
			humiditySetting = HumiditySetting.get(prefs.getString(Const.HUMIDITY_SETTING, humiditySetting.toString()));
		}
		
		if (key == null || key.equals(Const.SHAKE_SETTING)) {
			// Stored as a string; any value other than VALUE_ON counts as off.
			showForecastOnShake = Const.VALUE_ON.equals(prefs.getString(Const.SHAKE_SETTING, Const.VALUE_OFF));
			// Turning the shake setting off while a forecast is displayed returns the scene and
			// popup to today's cached conditions.
			if (!showForecastOnShake && daysFromTodayWeather != 0) {
				daysFromTodayWeather = 0;
				showWeather(lastWeather, lastTemperature, lastPressure, lastHumidity, getString(R.string.current), false);
			}
		}
			
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// Undoes the callback and receiver registrations made in init before the base class tears
		// down.
		weatherProvider.removeCallback(this);
		unregisterReceiver(timeChangeReceiver);

		super.onDestroy();
	}
	
	@Override
	public org.anddev.andengine.engine.Engine onLoadEngine() {
		Log.i(TAG, "Create AndEngine");

		// Reset so offsetsChanged ignores scrolling until onLoadComplete sets it again.
		loadComplete = false;
		
		Camera camera = initCameraWithParameters();
		EngineOptions options = new EngineOptions(true, mScreenOrientation, new FillResolutionPolicy(), camera);
		
		return new org.anddev.andengine.engine.Engine(options);
	}
	
	/**
	 * Fits the camera to the display aspect within an 800-unit-high world. Portrait keeps height
	 * 800 and scales width, e.g. 480x800 gives 480x800. Otherwise width stays 960, height scales
	 * and the view is centred vertically, e.g. 800x480 gives height 576 and cameraY (800-576)/2 =
	 * 112. A square display also takes the else branch: height 960, cameraY -80.
	 */
	private Camera initCameraWithParameters() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		int cameraX = 0;
		int cameraY = 0;
		int cameraWidth = Const.SCENE_WIDTH;
		int cameraHeight = Const.SCENE_HEIGHT;
		if (display.getWidth() < display.getHeight()) {
			cameraWidth = display.getWidth() * cameraHeight / display.getHeight();
		}
		else {
			cameraHeight = display.getHeight() * cameraWidth / display.getWidth();
			cameraY = (Const.SCENE_HEIGHT - cameraHeight) / 2;
		}
		if (camera == null) {
			camera = new Camera(cameraX, cameraY, cameraWidth, cameraHeight);
			// The popup scene receives the camera only here, and later calls change that same
			// object.
			conditionPopupScene.setCamera(camera);
		}
		else {
			camera.setParameters(cameraX, cameraY, cameraWidth, cameraHeight);
		}
		return camera;
	}
	
	@Override
	public void surfaceChanged() {
		// Recomputes the view for the new surface shape.
		initCameraWithParameters();
	}
	
	/**
	 * Runs at the end of onLoadResources, so the font and scene resources exist before preferences
	 * start changing the scene.
	 */
	private void init() {
		weatherProvider = new WorldWeatherOnlineWeatherProvider(getApplicationContext());
		weatherProvider.setCallback(this);
		shakeDetector = new ShakeDetector(getApplicationContext(), this);
		timeChangeReceiver = new TimeChangeReceiver(this);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// Clock or time-zone changes reach onSystemTimeChanged through this receiver.
		registerReceiver(timeChangeReceiver, intentFilter);

		final SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// fill in default values
		if (!prefs.contains(Const.TIME_SETTING)) {
			prefs.edit().putString(Const.TIME_SETTING, Time.Current.toString()).commit();
		}
		if (!prefs.contains(Const.WEATHER_SETTING)) {
			prefs.edit().putString(Const.WEATHER_SETTING, Weather.Automatic.toString()).commit();
		}
		if (!prefs.contains(Const.TEMPERATURE_SCALE_SETTING)) {
			prefs.edit().putString(Const.TEMPERATURE_SCALE_SETTING, TemperatureScale.Celsius.toString()).commit();
		}
		if (!prefs.contains(Const.PRESSURE_SETTING)) {
			prefs.edit().putString(Const.PRESSURE_SETTING, PressureSetting.Off.toString()).commit();
		}
		if (!prefs.contains(Const.HUMIDITY_SETTING)) {
			prefs.edit().putString(Const.HUMIDITY_SETTING, HumiditySetting.Off.toString()).commit();
		}
		if (!prefs.contains(Const.SHAKE_SETTING)) {
			prefs.edit().putString(Const.SHAKE_SETTING, Const.VALUE_OFF).commit();
		}

		prefs.registerOnSharedPreferenceChangeListener(this);
		// Registering first and then calling with a null key applies every stored setting once at
		// startup.
		onSharedPreferenceChanged(prefs, null);
	}
	
	@Override
	public void onLoadResources() {
		Log.i(TAG, "Load resources");

		// The background atlas is created here and exposed by a getter, but is not in the
		// texture-loading call below.
		this.textureAtlasBackground = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.textureAtlas1 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.textureAtlas2 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.textureAtlasFont = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
		BitmapTextureAtlasTextureRegionFactory.createFromResource(textureAtlas1, this, R.drawable.blank1024, 0, 0);
		BitmapTextureAtlasTextureRegionFactory.createFromResource(textureAtlas2, this, R.drawable.blank1024, 0, 0);

		scene.loadResources(this);
		conditionPopupScene.loadResources(this);
		
		// 80-pixel bold font in white with alpha 178, about 70% opaque.
		Font font = new Font(textureAtlasFont, Typeface.create("Impact", Typeface.BOLD), 80, true, Color.argb(178, 255, 255, 255));
        
        // Loads the atlases into the engine's texture manager, then the font into the font
        // manager.
        getEngine().getTextureManager().loadTextures(this.textureAtlas1, this.textureAtlas2, this.textureAtlasFont);
        getEngine().getFontManager().loadFont(font);
        conditionPopupScene.setFont(font);
        
        init();
	}
	
	public BitmapTextureAtlas getTextureAtlasBackground() {
		return textureAtlasBackground;
	}
	
	public BitmapTextureAtlas getTextureAtlas1() {
		return textureAtlas1;
	}
	
	public BitmapTextureAtlas getTextureAtlas2() {
		return textureAtlas2;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.i(TAG, "Resume wallpaper");

		// Credits the paused interval to every counter; Math.max keeps a clock set backwards from
		// subtracting time.
		if (pauseTime > 0) {
			onTimePassed(Math.max(0, System.currentTimeMillis() - pauseTime));
			pauseTime = 0;
		}
		if (Time.Current.equals(prefTime)) {
			setTimeNow(getCurrentTime());
		}
		if (isAutomaticWeather()) {
			// A counter above zero means time has passed since the last request, so the selected
			// day's popup is shown again; at zero the request is repeated, but only when today is
			// selected.
			if (elapsedWeatherCheck > 0) {
				if (isTomorrowWeather()) {
					// Forecasts carry no pressure or humidity, so -1 leaves those lines out of the
					// popup.
					showTextDelayed(tomorrowForecast.getTemperature(), -1, -1, getString(R.string.tomorrow), tomorrowForecast.getWeather().getLocalizedName());
				}
				else if (isDayAfterTomorrowWeather()) {
					showTextDelayed(dayAfterTomorrowForecast.getTemperature(), -1, -1, getString(R.string.dayAfterTomorrow), dayAfterTomorrowForecast.getWeather().getLocalizedName());
				}
				else {
					showCurrentWeatherParameters(true);
				}
			}
			else if (daysFromTodayWeather == 0) {
				retrieveCurrentWeather();
			}
		}
		
		// Shake detection runs only while visible; onPause stops it.
		shakeDetector.startDetection();
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "Pause wallpaper");

		pauseTime = System.currentTimeMillis();
		shakeDetector.stopDetection();
		super.onPause();
	}

	@Override
	public Scene onLoadScene() {
		Log.i(TAG, "Load scene");

		this.scene.loadScene(this);
		
		// The handler only runs while this scene is updated by the engine.
		this.scene.registerUpdateHandler(updateHandler);
		this.conditionPopupScene.setParentScene(this.scene);
		
		return scene;
	}
	
	/**
	 * Advances all five counters by the same amount; each is reset separately when its action
	 * runs.
	 */
	private void onTimePassed(long millisElapsed) {
		elapsedTimeCheck += millisElapsed;
		elapsedWeatherCheck += millisElapsed;
		elapsedObjectsRandomization += millisElapsed;
		elapsedTimeRandomization += millisElapsed;
		elapsedWeatherRandomization += millisElapsed;
	}
	
	@Override
	public void offsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep, final float yOffsetStep, final int xPixelOffset, final int yPixelOffset) {
		if (loadComplete) {
			final Camera camera = getEngine().getCamera();
			if(camera != null) {
				// Pans horizontally by the home-screen offset from 0 to 1, e.g. scene width 960,
				// camera width 480 and xOffset 0.5 give dx 240 and centre 480; the vertical centre
				// is kept.
				final float dx = (this.scene.getWidth() - camera.getWidth()) * xOffset;
				camera.setCenter(camera.getWidth() / 2 + dx, camera.getCenterY());
			}
		}
	}

	@Override
	public void onLoadComplete() {	
		loadComplete = true;
	}

	@Override
	public void onUnloadResources() {
		Log.i(TAG, "Unload resources");
	}
	
	@Override
	public void onPauseGame() {	
	}

	@Override
	public void onResumeGame() {
	}
	
	public TextureManager getTextureManager() {
		return getEngine().getTextureManager();
	}

	/**
	 * Provider weather applies only when the preference is Automatic and random weather is off.
	 */
	private boolean isAutomaticWeather() {
		return Weather.Automatic.equals(prefWeather) && !randomWeather;
	}
	
	private void setTimeNow(Time time) {
		// In automatic mode the time is left alone while a tomorrow or day-after forecast is on
		// screen, since showWeather draws forecasts in daytime.
		if (!isAutomaticWeather() || (!isTomorrowWeather() && !isDayAfterTomorrowWeather())) {
			scene.setTime(time, this);
		}
	}
	
	public void setTimeAndWeather(final Time time, final Weather weather) {
		prefTime = time;
		prefWeather = weather;
		
		Time newTime = time;
		
		// With random time on, the stored preference stays, but the scene time is left to
		// randomizeTime.
		if (!randomTime && Time.Current.equals(prefTime)) {
			newTime = getCurrentTime();
		}

		// The scene weather is set later, when the provider answers through
		// onWeatherConditionRetrieved.
		if (isAutomaticWeather()) {
			retrieveCurrentWeather();
			
			if (!randomTime) {
				setTimeNow(newTime);
			}
		}
		else if (!randomTime && !randomWeather) {
			scene.setTimeAndWeather(newTime, weather, 0, this);
		}
		else if (!randomTime) {
			scene.setTime(newTime, this);
		}
		else if (!randomWeather) {
			scene.setWeather(weather, 0, this);
		}
	}
	
	public void setEffects(EffectsSettings effects) {
		effectsSettings = effects;
		// Preference effects are applied with true only while random objects are off.
		scene.setEffects(effects, !randomObjectsVisible);
	}
	
	public void setRandomObjectsVisible(boolean random) {
		// Unchanged values do nothing, so the null-key pass does not re-randomize or reapply
		// needlessly.
		if (randomObjectsVisible != random) {
			randomObjectsVisible = random;
			if (randomObjectsVisible) {
				randomizeObjects();
			}
			else if (effectsSettings != null) {
				scene.setEffects(effectsSettings, true);
			}
		}
	}

	public void setRandomTime(boolean random) {
		if (randomTime != random) {
			randomTime = random;
			if (randomTime) {
				randomizeTime();
			}
			else {
				// Leaving random mode reapplies the stored time and weather preferences.
				setTimeAndWeather(prefTime, prefWeather);
			}
		}
	}

	public void setRandomWeather(boolean random) {
		if (randomWeather != random) {
			randomWeather = random;
			if (randomWeather) {
				randomizeWeather();
			}
			else {
				setTimeAndWeather(prefTime, prefWeather);
			}
		}
	}
	
	public void setRandomChangeFrequency(int freq) {
		// Milliseconds, stored without validation.
		randomChangeFrequency = freq;
	}
	
	private void randomizeObjects() {
		elapsedObjectsRandomization = 0;
		scene.setRandomObjectsVisible();
	}
	
	/**
	 * Splits the random value into roughly equal thirds, e.g. 0.5 gives Sunset; it goes through
	 * setTimeNow, so it is skipped while a forecast is shown.
	 */
	private void randomizeTime() {
		elapsedTimeRandomization = 0;
		double rnd = Math.random();
		if (rnd < 0.33) {
			setTimeNow(Time.Night);
		}
		else if (rnd < 0.66) {
			setTimeNow(Time.Sunset);
		}
		else {
			setTimeNow(Time.Day);
		}
	}
	
	private void randomizeWeather() {
		elapsedWeatherRandomization = 0;
		// Temperature 0 is passed because a random condition has no reading.
		scene.setWeather(Weather.random(), 0, this);
	}
	
	@Override
	public void onSystemTimeChanged() {
		Log.i(TAG, "System time changed");
		// Only the Current preference follows the system clock.
		if (Time.Current.equals(prefTime)) {
			setTimeNow(getCurrentTime());
		}
	}
	
	/**
	 * Minutes since midnight, e.g. 14:30 gives 870.
	 */
	private int getDayMinutes(Calendar calendar) {
		return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
	}
	
	/**
	 * Day runs from sunrise until 60 minutes before sunset, then Sunset until sunset inclusive,
	 * and Night otherwise. With the default bounds 480 and 1200, 19:30 (1170) is Sunset, 20:01
	 * (1201) is Night and 7:59 is Night.
	 */
	private Time getCurrentTime() {
		elapsedTimeCheck = 0;
		
		final Calendar now = Calendar.getInstance();
		Log.i(TAG, "Check time. Hours = " + now.get(Calendar.HOUR_OF_DAY));
		
		int dayMinutes = getDayMinutes(now);
		
		Log.i(TAG, "Check time. Day minutes = " + dayMinutes);

		// Created once, the first time a location is available; onLocationRetrieved calls back
		// here so the real bounds can be used.
		if (sunCalculator == null) {
			Location loc = weatherProvider.getLocation();
			if (loc != null) {
				sunCalculator = new SunriseSunsetCalculator(new com.luckycatlabs.sunrisesunset.dto.Location(loc.getLatitude(), loc.getLongitude()), TimeZone.getDefault());
			}
		}
		
		int sunrise = 8 * 60; // 8 AM
		int sunset = 20 * 60; // 8 PM
		
		if (sunCalculator != null) {
			// Civil sunrise and sunset for today's date, in the default time zone, turned into
			// minutes since midnight.
			sunrise = getDayMinutes(sunCalculator.getCivilSunriseCalendarForDate(now));
			sunset = getDayMinutes(sunCalculator.getCivilSunsetCalendarForDate(now));
			Log.i(TAG, "Sunrise: " + sunrise + ", sunset: " + sunset);
		}

		if (dayMinutes >= sunrise && dayMinutes <= sunset) {
			return dayMinutes > sunset - 60 ? Time.Sunset : Time.Day; // one hour before sunset start dark sky
		}
		return Time.Night;
	}
	
	@Override
	public void onLocationRetrieved() {
		// A new location can move the sunrise and sunset bounds, so the current time is
		// reclassified.
		if (Time.Current.equals(prefTime)) {
			setTimeNow(getCurrentTime());
		}
	}
	
	private boolean isTomorrowWeather() {
		// True only when tomorrow is selected and its forecast has arrived.
		return daysFromTodayWeather == 1 && tomorrowForecast != null;
	}
	
	private boolean isDayAfterTomorrowWeather() {
		return daysFromTodayWeather == 2 && dayAfterTomorrowForecast != null;
	}
	
	private void retrieveCurrentWeather() {
		// Reset before the request so the periodic check waits a full interval.
		elapsedWeatherCheck = 0;
		weatherProvider.retrieveWeatherCondition();
	}
	
	@Override
	public void onWeatherConditionRetrieved(Weather weather, int temperature, int pressure, int humidity) {
		// Cached even when weather is null; a null lastWeather makes showCurrentWeatherParameters
		// request again.
		lastWeather = weather;
		lastTemperature = temperature;
		lastPressure = pressure;
		lastHumidity = humidity;
		
		if (weather != null) {
			Log.i(TAG, "Got weather condition: " + weather + ", t°C = " + temperature);

			// do not show if tomorrow or day after tomorrow object is being displayed now, to avoid simultaneous animations
			if (isAutomaticWeather() && daysFromTodayWeather == 0) { 
				showWeather(weather, temperature, pressure, humidity, getString(R.string.current), false);
			}
		}
	}

	@Override
	public void onWeatherConditionRetrieved(Weather weather, int temperature, Date date) {
		// Forecasts dated neither tomorrow nor the day after are ignored.
		if (weather != null && date != null) {
			boolean show = false;
			if (DateUtil.isTomorrow(date)) {
				Log.i(TAG, "Got tomorrow weather condition: " + weather + ", t°C = " + temperature);
				tomorrowForecast = new Forecast(weather, temperature, date);
				// Cached either way, but shown only if the user has already shaken to that day.
				show = daysFromTodayWeather == 1;
			}
			else if (DateUtil.isDayAfterTomorrow(date)) {
				Log.i(TAG, "Got day after tomorrow weather condition: " + weather + ", t°C = " + temperature);
				dayAfterTomorrowForecast = new Forecast(weather, temperature, date);
				show = daysFromTodayWeather == 2;
			}
			if (isAutomaticWeather() && show && weather != null) {
				// The header follows the selected day; forecasts have no pressure or humidity,
				// hence -1.
				showWeather(weather, temperature, -1, -1, daysFromTodayWeather == 1 ? getString(R.string.tomorrow) : getString(R.string.dayAfterTomorrow), true);
			}
		}
	}
	
	/**
	 * Re-shows the cached current conditions, either now or after the usual delay, or requests
	 * them when nothing is cached yet.
	 */
	private void showCurrentWeatherParameters(boolean delayed) {
		if (lastWeather != null) {
			if (delayed) {
				showTextDelayed(lastTemperature, lastPressure, lastHumidity, getString(R.string.current), lastWeather.getLocalizedName());
			}
			else {
				showConditionText(lastTemperature, lastPressure, lastHumidity, getString(R.string.current), lastWeather.getLocalizedName());
			}
		}
		else {
			retrieveCurrentWeather();
		}
	}
	
	/**
	 * Forecasts (daytime true) always use Day; otherwise the preferred time is used, with Current
	 * resolved from the clock. The scene changes at once and the text follows two seconds later.
	 */
	private void showWeather(Weather weather, int temperature, int pressure, int humidity, String header, boolean daytime) {
		if (weather != null) {
			Time time = prefTime;
			if (daytime) {
				time = Time.Day;
			}
			else if (Time.Current.equals(prefTime)) {
				time = getCurrentTime();
			}
			scene.setTimeAndWeather(time, weather, temperature, this);

			showTextDelayed(temperature, pressure, humidity, header, weather.getLocalizedName());
		}
	}
	
	private void showTextDelayed(final int temperature, final int pressure, final int humidity, final String header, final String weatherName) {
		// Posted to a handler created with the service, so the popup appears 2000 ms after the
		// scene starts changing.
		handler.postDelayed(new Runnable() {
		    public void run() {
		    	showConditionText(temperature, pressure, humidity, header, weatherName);
		    }
		}, 2000);
	}
	
	private void showConditionText(final int temperature, final int pressure, final int humidity, final String header, final String weatherName) {
		// The popup is skipped entirely when temperature, pressure and humidity display are all
		// off.
		if (!TemperatureScale.Off.equals(temperatureScale) || !PressureSetting.Off.equals(pressureSetting) || !HumiditySetting.Off.equals(humiditySetting)) {
			String sTemperature = null;
			String sPressure = null;
			String sHumidity = null;
			
			if (!TemperatureScale.Off.equals(temperatureScale)) {
				if (TemperatureScale.Celsius.equals(temperatureScale)) {
					sTemperature = temperature + "°C";
				}
				else {
					// Integer arithmetic truncating toward zero, e.g. 21 gives 189/5 = 37, then
					// 69°F; -3 gives -27/5 = -5, then 27°F.
					sTemperature = 9 * temperature / 5 + 32 + "°F";
				}
			}
			// Negative values mark pressure or humidity as unavailable, and their text stays null.
			if (!PressureSetting.Off.equals(pressureSetting) && pressure >= 0) {
				sPressure = pressure + " hPa";
			}
			if (!HumiditySetting.Off.equals(humiditySetting) && humidity >= 0) {
				sHumidity = humidity + "%";
			}
			
			conditionPopupScene.setHeaderTexts(header, weatherName);
			conditionPopupScene.setParameterTexts(sTemperature, sPressure, sHumidity);
			conditionPopupScene.show();
		}
	}

	/**
	 * A single shake does nothing; only an insistent shake acts.
	 */
	@Override
	public void onShake() {
	}
	
	/**
	 * With the shake setting on, steps 0 to 1 to 2 and back to 0. A cached forecast is reused only
	 * if its date still matches that day; otherwise it is cleared and requested, and appears when
	 * the callback finds the day still selected. With the setting off, today's popup is shown at
	 * once.
	 */
	@Override
	public void onInsistentShake() {
		if (isAutomaticWeather()) {
			if (showForecastOnShake) {
				if (daysFromTodayWeather == 0) {
					daysFromTodayWeather = 1;

					if (tomorrowForecast != null && DateUtil.isTomorrow(tomorrowForecast.getDate())) {
						showWeather(tomorrowForecast.getWeather(), tomorrowForecast.getTemperature(), -1, -1, getString(R.string.tomorrow), true);
					}
					else {
						tomorrowForecast = null;
						weatherProvider.retrieveWeatherCondition(DateUtil.getTomorrow());
					}
				}
				else if (daysFromTodayWeather == 1) {
					daysFromTodayWeather = 2;

					if (dayAfterTomorrowForecast != null && DateUtil.isDayAfterTomorrow(dayAfterTomorrowForecast.getDate())) {
						showWeather(dayAfterTomorrowForecast.getWeather(), dayAfterTomorrowForecast.getTemperature(), -1, -1, getString(R.string.dayAfterTomorrow), true);
					}
					else {
						dayAfterTomorrowForecast = null;
						weatherProvider.retrieveWeatherCondition(DateUtil.getDayAfterTomorrow());
					}
				}
				else {
					daysFromTodayWeather = 0;
					showWeather(lastWeather, lastTemperature, lastPressure, lastHumidity, getString(R.string.current), false);
				}
			}
			else {
				showCurrentWeatherParameters(false);
			}
		}
	}
	

}
