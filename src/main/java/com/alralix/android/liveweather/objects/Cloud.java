/*
 * Moves a cloud sprite steadily rightward and wraps it to just off the left edge once it passes
 * the scene width. The cloud id chooses the drawable, atlas column, tile width and speed. The
 * condition chooses which of the seven stacked tiles is shown. setCondition stores that choice so
 * it applies whether or not the sprite exists yet.
 */
package com.alralix.android.liveweather.objects;

import com.alralix.android.liveweather.Const;
import com.alralix.android.liveweather.WeatherWallpaperService;
import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.scenes.Condition;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Cloud extends SceneObject {
    public static final String EFFECT_ID = "cloud";
    private int cloudId;
    private float speedFactor;
    private int initX;
    private int initY;
    private TiledTextureRegion tiledRegion;
    private int tileIndex = 0;

    /**
     * Any id other than 1 takes the second cloud's settings throughout the class.
     */
    public Cloud(int cloudId, int initX, int initY) {
        this.cloudId = cloudId;
        this.initX = initX;
        this.initY = initY;
        // The speed factor is a divisor: at speed 100 cloud 1 moves 1000/200 = 5 pixels per
        // second, and the other cloud 1000/150, about 6.7.
        speedFactor = cloudId == 1 ? 200f : 150f;
    }

    @Override
    public String getEffectId() {
        return EFFECT_ID;
    }

    private int getDrawableId() {
        return cloudId == 1 ? R.drawable.cloud1 : R.drawable.cloud2;
    }

    private int getTilesX() {
        return cloudId == 1 ? 0 : 400;
    }

    @Override
    public void loadResources(WeatherWallpaperService wallpaperService) {
        // Clouds use the second texture atlas; each image is one column of seven tiles, 140 pixels
        // high on screen.
        this.tiledRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromResource(
                wallpaperService.getTextureAtlas2(),
                wallpaperService,
                getDrawableId(),
                getTilesX(),
                0,
                1,
                7);
    }

    @Override
    public void setCondition(Condition condition, WeatherWallpaperService wallpaperService) {
        tileIndex = condition.getCloudTileRowIndex();
        if (isEntityCreated()) {
            ((TiledSprite)getEntity()).setCurrentTileIndex(tileIndex);
        }
    }

    private int getTileWidth() {
        return cloudId == 1 ? 400 : 250;
    }

    @Override
    protected BaseSprite createEntity() {
        TiledSprite sprite = new TiledSprite(initX, initY, getTileWidth(), 140, tiledRegion);
        sprite.setCurrentTileIndex(tileIndex);
        return sprite;
    }

    @Override
    public void update(float secondsElapsed) {
        final Entity sprite = getEntity();
        float shiftX = 1000 * secondsElapsed / speedFactor * (getSpeed() / 100f);
        final float x = sprite.getX() + shiftX;
        float newX = x;
        // The check uses the left edge, so the cloud has fully left the scene before it wraps.
        // Resetting to minus the tile width puts its right edge at 0, so it re-enters from fully
        // off screen.
        if (x > Const.SCENE_WIDTH) {
            newX = -getTileWidth();
        }
        sprite.setPosition(newX, sprite.getY());
    }
}
