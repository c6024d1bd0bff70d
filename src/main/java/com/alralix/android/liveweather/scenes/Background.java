/*
 * Draws the scene's backdrop as one full-size sprite whose image is swapped per weather condition.
 * Resource loading happens in setCondition instead of loadResources. setCondition unloads the
 * dedicated background atlas, replaces its only source with the condition's drawable, and loads it
 * again. createEntity then wraps the resulting region in a 960 by 800 sprite, so setCondition must
 * run before the entity is created. Per-frame updates do nothing.
 */
package com.alralix.android.liveweather.scenes;

import com.alralix.android.liveweather.WeatherWallpaperService;
import com.alralix.android.liveweather.objects.SceneObject;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Background extends SceneObject {

	//===========================================================
	// CONSTANTS
	//===========================================================

	private static final float WIDTH = 480 * 2;
	/**
	 * The sprite is stretched to this size whatever the pixel size of the chosen image.
	 */
	private static final float HEIGHT = 400 * 2;

	//===========================================================
	// FIELDS
	//===========================================================

	protected TextureRegion textureRegion;

	//===========================================================
	// METHODS OR CLASSES
	//===========================================================

	@Override
	public void loadResources(WeatherWallpaperService service) {
		// Load done in setCondition
	}

	@Override
	public void setCondition(Condition condition, WeatherWallpaperService service) {
		BitmapTextureAtlas textureAtlas = service.getTextureAtlasBackground();
		// The atlas is taken off the texture manager before its sources change, and is only loaded
		// again once the new region is in place.
		service.getTextureManager().unloadTexture(textureAtlas);
		// The previous image's source is cleared, so each condition's image is the only one at 0,0
		// of the dedicated background atlas.
		textureAtlas.clearTextureAtlasSources();
		// The region is rebuilt on every condition change, so a sprite made earlier still holds
		// the previous region.
		this.textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromResource(textureAtlas, service, condition.getSceneDrawableId(), 0, 0);
		service.getTextureManager().loadTexture(textureAtlas);
	}

	@Override
	protected BaseSprite createEntity() {
		// textureRegion is only assigned in setCondition, so until that has run the sprite gets a
		// null region.
		return new Sprite(0, 0, WIDTH, HEIGHT, this.textureRegion);
	}

	@Override
	public void update(float pSecondsElapsed) {
		// In background do nothing here
	}

	@Override
	public String getEffectId() {
		return "bg";
	}

}
