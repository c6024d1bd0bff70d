package com.alralix.android.liveweather.preference;

/**
 * Visibility and speed of one effect; speed is a percentage, 100 being normal.
 */
public class EffectSetting {

	public static final int DEFAULT_SPEED = 100;

	private final boolean visible;
	private final int speed;

	public EffectSetting(boolean visible, int speed) {
		this.visible = visible;
		this.speed = speed;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getSpeed() {
		return speed;
	}

}
