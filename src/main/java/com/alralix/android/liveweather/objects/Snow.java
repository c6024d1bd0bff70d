/*
 * Snow's particle system, which inherits everything from Rain except three things: its effect id,
 * the snow flake image it loads into the first texture atlas, and the fallout that turns it on.
 */
package com.alralix.android.liveweather.objects;

import com.alralix.android.liveweather.WeatherWallpaperService;
import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.scenes.Condition;
import com.alralix.android.liveweather.scenes.Fallout;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

/**
 * Snow falling as rain does, with its own particle image.
 */
public class Snow extends Rain {

    public static final String EFFECT_ID = "snow";

    @Override
    public String getEffectId() {
        return EFFECT_ID;
    }

    @Override
    public void loadResources(WeatherWallpaperService wallpaperService) {
        // The flake sits at x 880, y 823 of the first atlas. Sleet's image uses the same row at x
        // 940, so the two regions have to stay apart.
        this.textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromResource(
                wallpaperService.getTextureAtlas1(),
                wallpaperService,
                R.drawable.snow_flake,
                880,
                823);
    }

    @Override
    protected boolean isRaining(Condition condition) {
        // Only snow fallout gives true; a condition with no fallout gives false rather than an
        // exception.
        return Fallout.Snow.equals(condition.getFallout());
    }
}
