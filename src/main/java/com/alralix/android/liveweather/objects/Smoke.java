/*
 * Animates one smoke sprite that never changes with the condition. Each frame it moves up at 10
 * units a second scaled by the speed percentage, and its alpha falls in step with height, from 1
 * at the start point to 0 at RISE units above. Past that point it jumps back to the start. The
 * texture region comes from loadResources, so that must run before the first getEntity call
 * creates the sprite.
 */
package com.alralix.android.liveweather.objects;

import com.alralix.android.liveweather.WeatherWallpaperService;
import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.scenes.Condition;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A puff of smoke above the boat: it rises, fades out and starts again.
 */
public class Smoke extends SceneObject {

    public static final String EFFECT_ID = "smoke";
    /**
     * Start point of the puff; reset jumps return y to INIT_Y and leave x as is.
     */
    private static final float INIT_X = 750;
    private static final float INIT_Y = 640;
    /**
     * Units risen before the puff starts again, at 10 units per second at speed 100.
     */
    private static final float RISE = 100;
    private TextureRegion textureRegion;

    @Override
    public String getEffectId() {
        return EFFECT_ID;
    }

    @Override
    public void loadResources(WeatherWallpaperService wallpaperService) {
        this.textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromResource(
                wallpaperService.getTextureAtlas2(),
                wallpaperService,
                R.drawable.smoke,
                650,
                0);
    }

    @Override
    public void setCondition(Condition condition, WeatherWallpaperService wallpaperService) {
        // The same smoke in every condition.
    }

    @Override
    protected BaseSprite createEntity() {
        // Reads textureRegion, so this returns a sprite with no region if loadResources has not
        // run yet.
        return new Sprite(INIT_X, INIT_Y, textureRegion);
    }

    @Override
    public void update(float secondsElapsed) {
        final Entity sprite = getEntity();
        // Speed is a percentage. At speed 100 a 0.05 s frame lifts the puff 0.5 units, and at
        // speed 50 only 0.25.
        float y = sprite.getY() - 10 * secondsElapsed * (getSpeed() / 100f);
        // Only values below 540 reset, so y stays between 540 and 640 inclusive.
        if (y < INIT_Y - RISE) {
            y = INIT_Y;
        }
        sprite.setPosition(sprite.getX(), y);
        // Alpha is linear in height, e.g. y 640 gives 1, y 590 gives 0.5 and y 540 gives 0.
        sprite.setAlpha((y - (INIT_Y - RISE)) / RISE);
    }
}
