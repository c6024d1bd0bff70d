/* Stand-in for AndEngine's FadeOutModifier: sets alpha, draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/**
 * Takes the entity's alpha linearly from 1 to 0 over the duration, then is finished.
 */
public class FadeOutModifier implements IEntityModifier {

	private final float duration;
	private float secondsElapsed = 0;
	private boolean finished = false;

	public FadeOutModifier(final float duration) {
		this.duration = duration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.finished) {
			return 0;
		}
		final float used = Math.min(pSecondsElapsed, this.duration - this.secondsElapsed);
		this.secondsElapsed += used;
		if(this.secondsElapsed >= this.duration) {
			this.finished = true;
			pItem.setAlpha(0);
		} else {
			pItem.setAlpha(1 - this.secondsElapsed / this.duration);
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return this.finished;
	}
}
