/*
 * The kinds of precipitation that Condition.getFallout can report.
 */
package com.alralix.android.liveweather.scenes;

public enum Fallout  {
	Rain, Snow, Sleet
}
