package com.alralix.android.liveweather.preference;

import com.alralix.android.liveweather.Const;

/**
 * Whether the popup shows the pressure, converted to and from the stored preference strings.
 */
public enum PressureSetting {

	//===========================================================
	// CONSTANTS
	//===========================================================

	On, Off;

	//===========================================================
	// METHODS OR CLASSES
	//===========================================================

	public static PressureSetting get(String name) {
		// Unknown or null names fall back to the default, Off.
		return Const.VALUE_ON.equals(name) ? On : Off;
	}

	@Override
	public String toString() {
		return this == On ? Const.VALUE_ON : Const.VALUE_OFF;
	}

}
