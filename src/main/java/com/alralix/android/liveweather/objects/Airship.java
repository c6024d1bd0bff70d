/*
 * Draws an airship sprite that drifts along the airship trajectory, with a looping propeller
 * attached as a child. Textures are cut in loadResources and the sprite is built in createEntity.
 * The weather condition only chooses which airship tile is shown, and update advances the
 * trajectory each frame. Because setCondition stores the tile index, it may be called before or
 * after the entity exists.
 */
package com.alralix.android.liveweather.objects;

import com.alralix.android.liveweather.WeatherWallpaperService;
import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.behaviour.Trajectory;
import com.alralix.android.liveweather.scenes.Condition;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Airship extends SceneObject {

    public static final String EFFECT_ID = "airship";
    private TiledTextureRegion tiledRegion;
    private TiledTextureRegion propellerTiledRegion;
    /**
     * Each Airship owns its own trajectory instance, so its clock is not shared with other
     * objects.
     */
    private Trajectory trajectory = Trajectory.getAirshipTrajectory();
    private int tileIndex = 0;

    @Override
    public String getEffectId() {
        return EFFECT_ID;
    }

    @Override
    public void loadResources(WeatherWallpaperService wallpaperService) {
        // The airship image is split into a 3 by 3 grid taken from the first texture atlas at its
        // origin; the propeller strip is 5 columns by 1 row placed at (840, 612) in the same
        // atlas.
        this.tiledRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromResource(
                wallpaperService.getTextureAtlas1(),
                wallpaperService,
                R.drawable.airship,
                0,
                0,
                3,
                3);
        this.propellerTiledRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromResource(
                wallpaperService.getTextureAtlas1(),
                wallpaperService,
                R.drawable.propeller,
                840,
                612,
                5,
                1);
    }

    @Override
    public void setCondition(Condition condition, WeatherWallpaperService wallpaperService) {
        tileIndex = condition.getAirshipTileIndex();
        if (isEntityCreated()) {
            ((TiledSprite)getEntity()).setCurrentTileIndex(tileIndex);
        }
    }

    @Override
    protected BaseSprite createEntity() {
        var startPoint = trajectory.getNextPoint(0);
        final TiledSprite tiledSprite = new TiledSprite(startPoint.x, startPoint.y, 300, 190, tiledRegion);
        tiledSprite.setCurrentTileIndex(tileIndex);
        // Coordinates are relative to the parent sprite, so the propeller keeps its spot on the
        // hull as the airship moves; a loop count of -1 repeats the animation without end.
        final AnimatedSprite propeller = new AnimatedSprite(27, 96, 12, 46, propellerTiledRegion);
        propeller.animate(
                getFrameDurations(5, 200),
                getFrameTileIndexes(5, 0),
                -1);
        tiledSprite.attachChild(propeller);
        return tiledSprite;
    }

    @Override
    public void update(float secondsElapsed) {
        var speed = getSpeed();
        // Elapsed time is scaled by speed/100: at speed 100 a 0.016 s frame advances the path by
        // 16 ms, and at speed 50 by 8 ms.
        var p = trajectory.getNextPoint(secondsElapsed * 1000.0 * (speed / 100f));
        getEntity().setPosition(p.x, p.y);
    }
}
