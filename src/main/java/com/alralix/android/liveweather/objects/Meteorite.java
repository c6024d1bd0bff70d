/*
 * Launches an occasional shooting star on dry nights. On each update during a dry night while
 * visible, a meteorite that is not already flying starts with a small random chance. It then
 * becomes visible and gets a five-second fade-out and a five-second straight path. The modifier
 * listener hides it and clears flying when the path finishes, which allows the next launch.
 * Outside dry nights the sprite is hidden and set to ignore updates until setCondition or
 * setVisible clears that flag.
 */
package com.alralix.android.liveweather.objects;

import android.opengl.GLES20;

import com.alralix.android.liveweather.WeatherWallpaperService;
import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.scenes.Condition;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Meteorite extends SceneObject {

    private static final int INIT_X = 570;
    private static final int INIT_Y = -142;
    /**
     * The path runs 400 units down and 400 times this value, 336.232, to the left, ending at about
     * (233.8, 258).
     */
    private static final float ANGLE_SINE = 0.84058f;
    public static final String EFFECT_ID = "meteorite";
    private TextureRegion textureRegion;
    private boolean isNight = false;
    private boolean flying = false;
    /**
     * Only the finish callback acts. It is attached to the path modifier, not the fade, so the end
     * of the movement ends the flight.
     */
    private IEntityModifier.IEntityModifierListener modifierListener = new IEntityModifier.IEntityModifierListener() {
        @Override
        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

        }

        @Override
        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity pEntity) {
            pEntity.setVisible(false);
            flying = false;
        }
    };

    @Override
    public String getEffectId() {
        return EFFECT_ID;
    }

    @Override
    public void loadResources(WeatherWallpaperService wallpaperService) {
        this.textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromResource(
                wallpaperService.getTextureAtlas1(),
                wallpaperService,
                R.drawable.meteorite,
                228,
                682);
    }

    @Override
    public void setCondition(Condition condition, WeatherWallpaperService wallpaperService) {
        isNight = condition.isDryNight();
        if (isEntityCreated()) {
            getEntity().setIgnoreUpdate(false);
        }
    }

    @Override
    public void setVisible(boolean value) {
        super.setVisible(value);
        if (isEntityCreated()) {
            getEntity().setIgnoreUpdate(false);
        }
    }

    @Override
    protected BaseSprite createEntity() {
        final Sprite sprite = new Sprite(INIT_X, INIT_Y, textureRegion);
        sprite.setVisible(false);
        // Adding source-alpha colour to what is already drawn makes the meteorite brighten the sky
        // beneath it rather than cover it.
        sprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        return sprite;
    }

    @Override
    public void update(float secondsElapsed) {
        var sprite = getEntity();
        if (isNight && isVisible()) {
            if (!flying) {
                // This is checked once per update call while idle, so the average wait is 500
                // calls, about 8.3 seconds at 60 calls a second.
                if (Math.random() < 0.002) {
                    flying = true;
                    sprite.setVisible(true);
                    // Clearing first drops any modifiers left from an earlier flight, so the fade
                    // and path start together. Both last 5 seconds, so the sprite has fully faded
                    // when the path ends.
                    sprite.clearEntityModifiers();
                    sprite.registerEntityModifier(new FadeOutModifier(5));
                    sprite.registerEntityModifier(
                            new PathModifier(
                                    5,
                                    new PathModifier.Path(
                                            new float[]{INIT_X, INIT_X - 400 * ANGLE_SINE},
                                            new float[]{INIT_Y, INIT_Y + 400}
                                    ),
                                    modifierListener
                            )
                    );
                }
            }
        } else {
            sprite.setVisible(false);
            sprite.setIgnoreUpdate(true);
        }
    }
}
