/* Stand-in for AndEngine's AnimatedSprite: steps its tile through the frames as time passes, draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {

	private long[] frameDurations;
	private int[] frames;
	private int loopCount;
	private boolean animationRunning = false;
	private int frameIndex;
	private int loopsPlayed;
	private long millisInFrame;

	public AnimatedSprite(final float x, final float y, final float width, final float height, final TiledTextureRegion tiledTextureRegion) {
		super(x, y, width, height, tiledTextureRegion);
	}

	/**
	 * Shows frames[i] for frameDurations[i] milliseconds each, in order. A loopCount of -1 loops
	 * forever; otherwise the sequence plays loopCount times (at least once) and stops on its last
	 * frame.
	 */
	public void animate(final long[] frameDurations, final int[] frames, final int loopCount) {
		this.frameDurations = frameDurations.clone();
		this.frames = frames.clone();
		this.loopCount = loopCount;
		this.frameIndex = 0;
		this.loopsPlayed = 0;
		this.millisInFrame = 0;
		this.animationRunning = frames.length > 0;
		if(this.animationRunning) {
			setCurrentTileIndex(frames[0]);
		}
	}

	/**
	 * Leaves the current tile as it is.
	 */
	public void stopAnimation() {
		this.animationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!this.animationRunning) {
			return;
		}
		long cycleMillis = 0;
		for(final long duration : this.frameDurations) {
			cycleMillis += Math.max(0, duration);
		}
		if(cycleMillis == 0) {
			return;
		}
		this.millisInFrame += Math.round(pSecondsElapsed * 1000.0);
		if(this.loopCount < 0) {
			// Whole cycles change nothing when looping forever.
			this.millisInFrame %= cycleMillis;
		}
		while(this.animationRunning && this.millisInFrame >= this.frameDurations[this.frameIndex]) {
			this.millisInFrame -= Math.max(0, this.frameDurations[this.frameIndex]);
			if(this.frameIndex + 1 < this.frames.length) {
				this.frameIndex++;
			} else {
				this.loopsPlayed++;
				if(this.loopCount >= 0 && this.loopsPlayed >= Math.max(1, this.loopCount)) {
					this.animationRunning = false;
					break;
				}
				this.frameIndex = 0;
			}
		}
		setCurrentTileIndex(this.frames[this.frameIndex]);
	}
}
