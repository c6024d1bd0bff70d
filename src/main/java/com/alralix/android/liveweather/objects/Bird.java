/*
 * Draws one of five animated birds, each flying its own looping trajectory. The bird number picks
 * the trajectory in the constructor. Through the parallel tables indexed by number minus 1, it
 * also picks the drawable, atlas position, frame count, frame duration and sprite size. The
 * condition chooses which of two tile rows animates, and update moves the sprite along the
 * trajectory scaled by speed.
 */
package com.alralix.android.liveweather.objects;

import com.alralix.android.liveweather.WeatherWallpaperService;
import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.behaviour.Trajectory;
import com.alralix.android.liveweather.scenes.Condition;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Bird extends SceneObject {

    /**
     * All the tables below are parallel and indexed by birdId - 1, so valid numbers are 1 to 5;
     * birds 1 and 2 use the same drawable at the same atlas spot and differ only in trajectory.
     */
    private static final int[] DRAWABLES = new int[]{
            R.drawable.bird1,
            R.drawable.bird1,
            R.drawable.bird2,
            R.drawable.bird3,
            R.drawable.bird4
    };
    private static final int[] TILES_X = new int[] {0, 0, 575, 0, 228};
    private static final int[] TILES_Y = new int[] {570, 570, 570, 612, 612};
    private static final int[] TILES_NUMBER = new int[] {23, 23, 15, 4, 3};
    private static final int[] FRAME_DURATIONS = new int[] {20, 20, 30, 240, 450};
    private static final int[] TILE_WIDTHS = new int[] {25, 25, 18, 57, 43};
    private static final int[] TILE_HEIGHTS = new int[] {21, 21, 21, 43, 35};
    public static final String EFFECT_ID = "bird";

    private int birdId;
    private TiledTextureRegion tiledRegion;
    private int tilesRowIndex = 0;
    private Trajectory trajectory;

    /**
     * A number outside 1 to 5 leaves trajectory null and would also index past the tables.
     */
    public Bird(int number) {
        this.birdId = number;
        switch (number) {
            case 1:
                trajectory = Trajectory.getBird4Trajectory();
                break;
            case 2:
                trajectory = Trajectory.getBird5Trajectory();
                break;
            case 3:
                trajectory = Trajectory.getBird3Trajectory();
                break;
            case 4:
                trajectory = Trajectory.getBird1Trajectory();
                break;
            case 5:
                trajectory = Trajectory.getBird2Trajectory();
                break;
        }
    }

    @Override
    public String getEffectId() {
        return EFFECT_ID;
    }

    @Override
    public void loadResources(WeatherWallpaperService wallpaperService) {
        // Every bird image is cut into TILES_NUMBER columns and 2 rows; for bird 3 that is the
        // bird2 drawable at (575, 570) with 15 columns.
        this.tiledRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromResource(
                wallpaperService.getTextureAtlas1(),
                wallpaperService,
                DRAWABLES[birdId - 1],
                TILES_X[birdId - 1],
                TILES_Y[birdId - 1],
                TILES_NUMBER[birdId - 1],
                2);
    }

    @Override
    public void setCondition(Condition condition, WeatherWallpaperService wallpaperService) {
        tilesRowIndex = condition.getBirdTileRowIndex();
        if (isEntityCreated()) {
            setAnimation((AnimatedSprite) getEntity());
        }
    }

    /**
     * Stopping first makes the new frame list replace the running one. The frame count and timing
     * come from the tables, so bird 4, for example, passes 4 tiles and 240 ms from the chosen row,
     * repeating forever with -1.
     */
    private void setAnimation(AnimatedSprite animatedSprite) {
        animatedSprite.stopAnimation();
        animatedSprite.animate(
                getFrameDurations(TILES_NUMBER[birdId - 1], FRAME_DURATIONS[birdId - 1]),
                getFrameTileIndexes(TILES_NUMBER[birdId - 1], tilesRowIndex),
                -1);
    }

    @Override
    protected BaseSprite createEntity() {
        var startPoint = trajectory.getNextPoint(0);
        AnimatedSprite sprite = new AnimatedSprite(startPoint.x, startPoint.y, TILE_WIDTHS[birdId - 1], TILE_HEIGHTS[birdId - 1], tiledRegion);
        setAnimation(sprite);
        return sprite;
    }

    @Override
    public void update(float secondsElapsed) {
        var speed = getSpeed();
        // Elapsed time is scaled by speed/100, so speed 100 keeps real time and lower values slow
        // the bird along its path.
        var p = trajectory.getNextPoint(secondsElapsed * 1000.0 * (speed / 100f));
        getEntity().setPosition(p.x, p.y);
    }
}
