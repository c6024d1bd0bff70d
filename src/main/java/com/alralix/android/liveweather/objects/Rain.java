/*
 * Renders rain as a particle system that spawns drops along a wide line above the scene. The
 * condition sets three flags: raining, storm and night. The private update(ParticleSystem) turns
 * spawning and visibility on or off. When raining, it also swaps the alpha, velocity and expiry
 * settings for ones matching those flags. The per-frame update(float) is empty because the
 * particle system moves the drops itself.
 */
package com.alralix.android.liveweather.objects;

import android.opengl.GLES20;

import com.alralix.android.liveweather.WeatherWallpaperService;
import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.scenes.Condition;
import com.alralix.android.liveweather.scenes.Fallout;
import com.alralix.android.liveweather.scenes.Time;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Rain extends SceneObject {

    /**
     * Both velocity pairs keep horizontal speed at this fraction of vertical speed: 66.32 / 80 and
     * 99.48 / 120 both give 0.829.
     */
    private static final float COS_ANGLE = 0.829f;
    public static final String EFFECT_ID = "rain";
    private AlphaInitializer alphaInitializer;
    private VelocityInitializer velocityInitializer;
    private ExpireModifier expireModifier;
    protected TextureRegion textureRegion;

    private boolean raining = false;
    private boolean isStorm = false;
    private boolean isNight = false;


    @Override
    public String getEffectId() {
        return EFFECT_ID;
    }

    @Override
    public void loadResources(WeatherWallpaperService wallpaperService) {
        this.textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromResource(
                wallpaperService.getTextureAtlas1(),
                wallpaperService,
                R.drawable.rain_drops,
                823,
                823);
    }

    /**
     * Decides when drops spawn; here only Fallout.Rain counts, and being protected, a subclass can
     * override it to react to another fallout.
     */
    protected boolean isRaining(Condition condition) {
        return Fallout.Rain.equals(condition.getFallout());
    }

    @Override
    public void setCondition(Condition condition, WeatherWallpaperService wallpaperService) {
        raining = isRaining(condition);
        isStorm = condition.isStorm();
        isNight = Time.Night.equals(condition.getTime());
        if (isEntityCreated()) {
            update((ParticleSystem) getEntity());
        }
    }

    /**
     * Initializers are removed by instance, so the fields must always hold the ones currently
     * attached. When it is not raining, the old settings stay attached and only spawning and
     * visibility change.
     */
    private void update(ParticleSystem particleSystem) {
        particleSystem.setParticlesSpawnEnabled(raining);
        particleSystem.setVisible(raining);

        if (raining) {
            particleSystem.removeParticleInitializer(alphaInitializer);
            particleSystem.removeParticleInitializer(velocityInitializer);
            particleSystem.removeParticleModifier(expireModifier);

            // At night drops start at 40% opacity.
            if (isNight) {
                alphaInitializer = new AlphaInitializer(0.4f);
            } else {
                alphaInitializer = new AlphaInitializer(1);
            }

            // Storm drops fall 1.5 times faster but expire sooner, so both cases travel the same
            // 960 units down: 120 × 8 and 80 × 12.
            if (isStorm) {
                velocityInitializer = new VelocityInitializer(99.479996f, 120f);
                expireModifier = new ExpireModifier(8.0f);
            } else {
                velocityInitializer = new VelocityInitializer(66.32f, 80f);
                expireModifier = new ExpireModifier(12.0f);
            }

            particleSystem.addParticleInitializer(alphaInitializer);
            particleSystem.addParticleInitializer(velocityInitializer);
            particleSystem.addParticleModifier(expireModifier);
        }
    }

    @Override
    protected Entity createEntity() {
        // The emitter is centred at (148.4, -200), 1623.2 wide and 1 high, so drops start above
        // the scene on a line running from x = -663.2 to x = 960.
        final RectangleParticleEmitter particleEmitter = new RectangleParticleEmitter(148.4f, -200, 1623.2f, 1);
        // Ten drops a second with a 12-second life keeps about 120 alive, or 80 in a storm, below
        // the 250 cap.
        final ParticleSystem particleSystem = new ParticleSystem(particleEmitter, 10, 10, 250, textureRegion);
        particleSystem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);

        // Defaults are attached before the first swap so the removals in update(ParticleSystem)
        // always find an attached instance.
        alphaInitializer = new AlphaInitializer(1);
        velocityInitializer = new VelocityInitializer(66.32f, 80f);
        expireModifier = new ExpireModifier(12.0f);

        particleSystem.addParticleInitializer(alphaInitializer);
        particleSystem.addParticleInitializer(velocityInitializer);
        particleSystem.addParticleModifier(expireModifier);

        // Applies the current flags, so a condition set before the entity existed takes effect
        // here.
        update(particleSystem);
        return particleSystem;
    }

    @Override
    public void update(float secondsElapsed) {

    }
}
