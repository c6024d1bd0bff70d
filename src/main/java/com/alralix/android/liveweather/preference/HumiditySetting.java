package com.alralix.android.liveweather.preference;

import com.alralix.android.liveweather.Const;

/**
 * Whether the popup shows the humidity, converted to and from the stored preference strings.
 */
public enum HumiditySetting {

	//===========================================================
	// CONSTANTS
	//===========================================================

	On, Off;

	//===========================================================
	// METHODS OR CLASSES
	//===========================================================

	public static HumiditySetting get(String name) {
		// Unknown or null names fall back to the default, Off.
		return Const.VALUE_ON.equals(name) ? On : Off;
	}

	@Override
	public String toString() {
		return this == On ? Const.VALUE_ON : Const.VALUE_OFF;
	}

}
