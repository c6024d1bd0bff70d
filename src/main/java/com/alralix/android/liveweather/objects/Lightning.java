/*
 * Flashes a fixed lightning bolt image at random during storms. setCondition records whether it is
 * stormy. While stormy and visible, update shows the bolt with a small chance on each call and
 * hides it after about a second. Otherwise update hides the bolt and sets the entity to ignore
 * updates. setCondition and setVisible clear that flag again so flashing can resume.
 */
package com.alralix.android.liveweather.objects;

import com.alralix.android.liveweather.WeatherWallpaperService;
import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.scenes.Condition;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Lightning extends SceneObject {

    private int id;
    public static final String EFFECT_ID = "lightning";
    private TextureRegion textureRegion;
    private boolean isStorming = false;
    /**
     * Milliseconds the current flash has been shown; reset when a new flash starts.
     */
    private long visibleTime = 0;

    public Lightning(int id) {
        this.id = id;
    }

    @Override
    public String getEffectId() {
        return EFFECT_ID;
    }

    /**
     * Id 1 picks the first bolt's drawable, atlas spot and screen position; any other id picks the
     * second bolt's.
     */
    private int getDrawableId() {
        return id == 1 ? R.drawable.lightning1 : R.drawable.lightning2;
    }

    private int getTextureX() {
        return id == 1 ? 425 : 820;
    }

    private int getTextureY() {
        return id == 1 ? 612 : 660;
    }

    @Override
    public void loadResources(WeatherWallpaperService wallpaperService) {
        this.textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromResource(
                wallpaperService.getTextureAtlas1(),
                wallpaperService,
                getDrawableId(),
                getTextureX(),
                getTextureY());
    }

    @Override
    public void setCondition(Condition condition, WeatherWallpaperService wallpaperService) {
        isStorming = condition.isStorm();
        if (isEntityCreated()) {
            getEntity().setIgnoreUpdate(false);
        }
    }

    @Override
    public void setVisible(boolean value) {
        super.setVisible(value);
        if (isEntityCreated()) {
            // Undoes the setIgnoreUpdate(true) from update's idle branch, so a change of
            // visibility lets the flash logic run again.
            getEntity().setIgnoreUpdate(false);
        }
    }

    private int getPositionX() {
        return id == 1 ? 251 : 401;
    }

    private int getPositionY() {
        return id == 1 ? 78 : 319;
    }

    @Override
    protected Entity createEntity() {
        final Sprite sprite = new Sprite(getPositionX(), getPositionY(), textureRegion);
        // The bolt starts hidden; only update reveals it.
        sprite.setVisible(false);
        return sprite;
    }

    @Override
    public void update(float secondsElapsed) {
        if (isStorming && isVisible()) {
            if (getEntity().isVisible()) {
                // Adding to a long truncates each step, so a 0.016 s frame adds 16 ms; the flash
                // ends once the total passes 1000 ms.
                visibleTime += 1000 * secondsElapsed;
                if (visibleTime > 1000) {
                    getEntity().setVisible(false);
                }
            } else if (Math.random() < 0.002) {
                getEntity().setVisible(true);
                visibleTime = 0;
            }
        } else {
            getEntity().setVisible(false);
            getEntity().setIgnoreUpdate(true);
        }
    }
}
