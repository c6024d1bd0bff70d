/*
 * An AndEngine scene that owns a fixed, ordered list of scene objects and one shared Condition of
 * time, weather and temperature. Callers run loadResources and then loadScene, which hands the
 * condition to each object and attaches its entity. After that, every frame update is passed on to
 * each object. All the setTime and setWeather variants go through setTimeAndWeather, which updates
 * the shared condition and re-sends it to each object once something has changed and resources are
 * loaded.
 */
package com.alralix.android.liveweather;

import android.util.Log;

import com.alralix.android.liveweather.objects.Airship;
import com.alralix.android.liveweather.objects.Bird;
import com.alralix.android.liveweather.objects.Boat;
import com.alralix.android.liveweather.objects.Cloud;
import com.alralix.android.liveweather.objects.Lightning;
import com.alralix.android.liveweather.objects.Meteorite;
import com.alralix.android.liveweather.objects.Rain;
import com.alralix.android.liveweather.objects.SceneObject;
import com.alralix.android.liveweather.objects.Sleet;
import com.alralix.android.liveweather.objects.Smoke;
import com.alralix.android.liveweather.objects.Snow;
import com.alralix.android.liveweather.preference.EffectSetting;
import com.alralix.android.liveweather.preference.EffectsSettings;
import com.alralix.android.liveweather.scenes.Background;
import com.alralix.android.liveweather.scenes.Condition;
import com.alralix.android.liveweather.scenes.Time;
import com.alralix.android.liveweather.scenes.Weather;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;

public class WeatherWallpaperScene extends Scene {
    
	private static final String TAG = WeatherWallpaperScene.class.getSimpleName();
	
    /**
     * Set only by loadResources. Until then, changes are stored but not pushed to objects.
     */
    private boolean resourcesLoaded = false; 
	
    private Background background = new Background();
    /**
     * loadScene attaches entities in this list's order, so the order here is the draw order and
     * also the update order.
     */
    private List<SceneObject> objects = new ArrayList<SceneObject>();
    
    /**
     * setTimeAndWeather changes this one instance in place rather than replacing it.
     */
    private Condition condition;
	    
    public WeatherWallpaperScene() {
        //All objects must be added in order which they will be drawn!
        objects.add(background);
        objects.add(new Meteorite());
        objects.add(new Cloud(1, 100, 50));
        objects.add(new Cloud(1, 600, 70));
        objects.add(new Cloud(2, 150, 210));
        objects.add(new Cloud(2, 450, 260));
        objects.add(new Cloud(2, 800, 240));
        objects.add(new Lightning(1));
        objects.add(new Lightning(2));
        objects.add(new Smoke());      
        objects.add(new Airship());
        objects.add(new Boat());
        objects.add(new Bird(1));
        objects.add(new Bird(2));
        objects.add(new Bird(3));
        objects.add(new Snow());
        objects.add(new Rain());
        objects.add(new Sleet());
        
        //Create initial condition        
        condition = new Condition(Weather.Cloudy, Time.Day, 0);
    }    
    
    public void loadResources(WeatherWallpaperService service){
    	for (SceneObject object: objects){
    		object.loadResources(service);
    	}
    	resourcesLoaded = true;
    }
    
    public void loadScene(WeatherWallpaperService service){
    	//Set initial condition
    	Log.i(TAG, "Set initial condition: " + condition);
    	for (SceneObject object: objects){
    		object.setCondition(condition, service);
    		attachChild(object.getEntity());
    	}
    }
    
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
    	// The base scene updates first, then each object gets the same elapsed seconds.
    	super.onManagedUpdate(pSecondsElapsed);
        
    	for (SceneObject object: objects){
    		object.update(pSecondsElapsed);
    	}
    }    
    
    public Condition getCondition() {
		return condition;
	}

    public float getWidth(){
    	return (background != null ? background.getWidth() : 0);
    }
    
    public void setEffects(EffectsSettings effectsSettings, boolean updateVisibility){
    	for (SceneObject object: objects){
    		// Each object's effect id must have a setting here. Speed is always applied,
    		// visibility only when updateVisibility is true.
    		EffectSetting effectSetting = effectsSettings.getSetting(object.getEffectId());
    		
    		if (updateVisibility){
    			object.setVisible(effectSetting.isVisible());
    		}
    		object.setSpeed(effectSetting.getSpeed());
    	}
    }    
    
	public void setRandomObjectsVisible(){
    	for (SceneObject object: objects){
    		String effectId = object.getEffectId();
    		// All three birds share Bird.EFFECT_ID, yet each one draws its own random value, so
    		// each is shown with about even odds.
    		if (Airship.EFFECT_ID.equals(effectId) || Boat.EFFECT_ID.equals(effectId) || Bird.EFFECT_ID.equals(effectId)){
    			object.setVisible((Math.random() > 0.5));
    		}
    	}		
	}
    
	public boolean setTimeAndWeather(Time time, Weather weather, int temperature, WeatherWallpaperService service){
		boolean conditionChanged = false;
		
		// Only a non-null time or weather that differs, or a different temperature, counts as a
		// change. For example, going from Day, Cloudy, 0 to Night, Cloudy, 0 returns true.
		if (!conditionChanged && (time != null) && !time.equals(condition.getTime()))
			conditionChanged = true;
		if (!conditionChanged && (weather != null) && !weather.equals(condition.getWeather()))
			conditionChanged = true;
		if (!conditionChanged && (temperature != condition.getTemperature()))
			conditionChanged = true;

		//Update conditions
		condition.setTime(time);
		condition.setWeather(weather);
		condition.setTemperature(temperature);
		
		if (conditionChanged){
	    	Log.i(TAG, "Condition changed: " + condition);
		}
		
		//Time and weather has been changed, resources loaded - pass the condition to others
		if (conditionChanged && resourcesLoaded){
	    	Log.i(TAG, "Pass condition to objects");
	    	for (SceneObject object: objects){
	    		object.setCondition(condition, service);
	    	}	    	
		}
		
		// This reports the change even when objects were not told about it because resources were
		// not loaded yet.
		return conditionChanged;
	}
	
	public boolean setTimeAndWeather(Time time, Weather weather, WeatherWallpaperService service){
		// Each of these overloads fills in the values not passed with the current condition's
		// values, so only the given part can count as a change.
		return setTimeAndWeather(time, weather, condition.getTemperature(), service);
	}

	public boolean setTime(Time time, WeatherWallpaperService service){
		return setTimeAndWeather(time, condition.getWeather(), condition.getTemperature(), service);
	}
	
	public boolean setWeather(Weather weather, WeatherWallpaperService service){
		return setTimeAndWeather(condition.getTime(), weather, condition.getTemperature(), service);
	}
	
	public boolean setWeather(Weather weather, int temperature, WeatherWallpaperService service){
		return setTimeAndWeather(condition.getTime(), weather, temperature, service);
	}
}
