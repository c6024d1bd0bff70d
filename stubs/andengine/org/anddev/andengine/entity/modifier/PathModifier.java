/* Stand-in for AndEngine's PathModifier: moves the entity along a path, draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/**
 * Moves the entity along the path's points at an even speed over the duration, in straight lines
 * between points. The listener hears of the first update and of the end.
 */
public class PathModifier implements IEntityModifier {

	private final float duration;
	private final Path path;
	private final IEntityModifierListener listener;
	private float secondsElapsed = 0;
	private boolean started = false;
	private boolean finished = false;

	public PathModifier(final float duration, final Path path, final IEntityModifierListener listener) {
		this.duration = duration;
		this.path = path;
		this.listener = listener;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.finished) {
			return 0;
		}
		if(!this.started) {
			this.started = true;
			if(this.listener != null) {
				this.listener.onModifierStarted(this, pItem);
			}
		}
		final float used = Math.min(pSecondsElapsed, this.duration - this.secondsElapsed);
		this.secondsElapsed += used;
		final boolean done = this.secondsElapsed >= this.duration;
		this.path.moveTo(done ? 1 : this.secondsElapsed / this.duration, pItem);
		if(done) {
			this.finished = true;
			if(this.listener != null) {
				this.listener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return this.finished;
	}

	public static class Path {

		private final float[] xs;
		private final float[] ys;

		public Path(final float[] xs, final float[] ys) {
			if(xs.length != ys.length || xs.length == 0) {
				throw new IllegalArgumentException("A path needs as many xs as ys, and at least one point.");
			}
			this.xs = xs.clone();
			this.ys = ys.clone();
		}

		/**
		 * Puts the entity at the given fraction (0..1) of the path's length.
		 */
		void moveTo(final float fraction, final IEntity entity) {
			float length = 0;
			for(int i = 1; i < this.xs.length; i++) {
				length += segmentLength(i);
			}
			float remaining = fraction * length;
			for(int i = 1; i < this.xs.length; i++) {
				final float segment = segmentLength(i);
				if(segment > 0 && remaining <= segment) {
					final float t = remaining / segment;
					entity.setPosition(this.xs[i - 1] + t * (this.xs[i] - this.xs[i - 1]), this.ys[i - 1] + t * (this.ys[i] - this.ys[i - 1]));
					return;
				}
				remaining -= segment;
			}
			// Past the end (or a path of no length): the last point.
			final int last = this.xs.length - 1;
			entity.setPosition(this.xs[last], this.ys[last]);
		}

		private float segmentLength(final int i) {
			return (float) Math.hypot(this.xs[i] - this.xs[i - 1], this.ys[i] - this.ys[i - 1]);
		}
	}
}
