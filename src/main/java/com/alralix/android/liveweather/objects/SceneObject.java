package com.alralix.android.liveweather.objects;

import com.alralix.android.liveweather.WeatherWallpaperService;
import com.alralix.android.liveweather.preference.EffectSetting;
import com.alralix.android.liveweather.scenes.Condition;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.Shape;

/**
 * Base of the background and of every object of the wallpaper scene: loads its resources, makes
 * its entity once, follows the condition and is updated every frame. Visibility and speed come
 * from the effect settings of its effect id.
 */
public abstract class SceneObject {

	//===========================================================
	// FIELDS
	//===========================================================

	private Entity entity;
	private boolean visible = true;
	/**
	 * Percentage of the normal speed.
	 */
	private int speed = EffectSetting.DEFAULT_SPEED;

	//===========================================================
	// ABSTRACT METHODS
	//===========================================================

	public abstract void loadResources(WeatherWallpaperService wallpaperService);

	public abstract void setCondition(Condition condition, WeatherWallpaperService wallpaperService);

	protected abstract Entity createEntity();

	public abstract void update(float secondsElapsed);

	public abstract String getEffectId();

	//===========================================================
	// GETTER & SETTER
	//===========================================================

	/**
	 * Made on the first call, after resources are loaded; an object hidden before that starts
	 * hidden.
	 */
	public Entity getEntity() {
		if(entity == null) {
			entity = createEntity();
			if(!visible) {
				entity.setVisible(false);
			}
		}
		return entity;
	}

	public boolean isEntityCreated() {
		return entity != null;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = value;
		if(isEntityCreated()) {
			entity.setVisible(value);
		}
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public float getWidth() {
		final Entity entity = getEntity();
		return entity instanceof Shape ? ((Shape) entity).getWidth() : 0;
	}

	//===========================================================
	// METHODS
	//===========================================================

	/**
	 * The same duration for each of count frames.
	 */
	protected long[] getFrameDurations(int count, long millis) {
		final long[] durations = new long[count];
		java.util.Arrays.fill(durations, millis);
		return durations;
	}

	/**
	 * The tiles of one row of a sheet count tiles wide, e.g. count 5 and row 1 give 5 to 9.
	 */
	protected int[] getFrameTileIndexes(int count, int row) {
		final int[] indexes = new int[count];
		for(int i = 0; i < count; i++) {
			indexes[i] = row * count + i;
		}
		return indexes;
	}

}
