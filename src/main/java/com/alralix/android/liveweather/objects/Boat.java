/*
 * Shows a boat at a fixed spot that rocks back and forth. The condition picks one of nine tiles
 * stacked vertically in the boat texture. Update swings the rotation between -5 and +5 degrees,
 * reversing direction at either limit.
 */
package com.alralix.android.liveweather.objects;

import com.alralix.android.liveweather.WeatherWallpaperService;
import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.scenes.Condition;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Boat extends SceneObject {

    public static final String EFFECT_ID = "boat";
    private static final float MAX_ROTATE_DEGREES = 5f;
    private TiledTextureRegion tiledRegion;
    private int tileIndex = 0;
    private float rotateDegrees = 0;
    /**
     * A value of +1 tilts toward positive degrees and -1 toward negative; update flips it at each
     * limit.
     */
    private int direction = 1;

    @Override
    public String getEffectId() {
        return EFFECT_ID;
    }

    @Override
    public void loadResources(WeatherWallpaperService wallpaperService) {
        this.tiledRegion  = BitmapTextureAtlasTextureRegionFactory.createTiledFromResource(
                wallpaperService.getTextureAtlas1(),
                wallpaperService,
                R.drawable.boat,
                900,
                0,
                1,
                9);
    }

    @Override
    public void setCondition(Condition condition, WeatherWallpaperService wallpaperService) {
        this.tileIndex = condition.getBoatTileIndex();
        if (isEntityCreated()) {
            ((TiledSprite)getEntity()).setCurrentTileIndex(tileIndex);
        }
    }

    @Override
    protected BaseSprite createEntity() {
        final TiledSprite sprite = new TiledSprite(0, 0, 124, 90, tiledRegion);
        sprite.setCurrentTileIndex(tileIndex);
        sprite.setPosition(714, 701);
        // The pivot is horizontally centred on the 124-pixel-wide tile, 30 pixels down from its
        // top.
        sprite.setRotationCenter(62,30);
        return sprite;
    }

    @Override
    public void update(float secondsElapsed) {
        var speed = getSpeed();
        // At speed 100 the boat turns 2 degrees per second, so a full swing from -5 to +5 takes 5
        // seconds. Overshoot is clamped: at 4.99 with a 0.02 s step the angle reaches 5.03, which
        // becomes 5, and direction turns to -1.
        var td = direction * secondsElapsed * 2 * (speed / 100f);
        rotateDegrees += td;
        if (rotateDegrees > MAX_ROTATE_DEGREES) {
            rotateDegrees = MAX_ROTATE_DEGREES;
            direction  = -1;
        } else if (rotateDegrees < -MAX_ROTATE_DEGREES) {
            rotateDegrees = -MAX_ROTATE_DEGREES;
            direction = 1;
        }
        getEntity().setRotation(rotateDegrees);
    }
}
