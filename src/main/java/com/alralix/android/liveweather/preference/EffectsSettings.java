package com.alralix.android.liveweather.preference;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Effect settings by effect id, stored as one preference string of entries
 * "id:visible:speed" separated by ";", e.g. "airship:false:50;cloud:true:100". An id without an
 * entry is visible at normal speed.
 */
public class EffectsSettings {

	//===========================================================
	// CONSTANTS
	//===========================================================

	private static final String ENTRY_SEPARATOR = ";";
	private static final String FIELD_SEPARATOR = ":";
	private static final EffectSetting DEFAULT_SETTING = new EffectSetting(true, EffectSetting.DEFAULT_SPEED);

	//===========================================================
	// FIELDS
	//===========================================================

	private final Map<String, EffectSetting> settings = new LinkedHashMap<String, EffectSetting>();

	//===========================================================
	// METHODS OR CLASSES
	//===========================================================

	/**
	 * Null or empty gives the defaults; entries that can't be read are left out.
	 */
	public static EffectsSettings fromString(String value) {
		final EffectsSettings effectsSettings = new EffectsSettings();
		if(value != null) {
			for(String entry : value.split(ENTRY_SEPARATOR)) {
				final String[] fields = entry.split(FIELD_SEPARATOR);
				if(fields.length == 3) {
					try {
						effectsSettings.setSetting(fields[0], new EffectSetting(Boolean.parseBoolean(fields[1]), Integer.parseInt(fields[2])));
					} catch(NumberFormatException e) {
						// left at its default
					}
				}
			}
		}
		return effectsSettings;
	}

	public EffectSetting getSetting(String effectId) {
		final EffectSetting setting = settings.get(effectId);
		return setting != null ? setting : DEFAULT_SETTING;
	}

	public void setSetting(String effectId, EffectSetting setting) {
		settings.put(effectId, setting);
	}

	@Override
	public String toString() {
		final StringBuilder buff = new StringBuilder();
		for(Map.Entry<String, EffectSetting> entry : settings.entrySet()) {
			if(buff.length() > 0) {
				buff.append(ENTRY_SEPARATOR);
			}
			buff.append(entry.getKey()).append(FIELD_SEPARATOR).append(entry.getValue().isVisible())
					.append(FIELD_SEPARATOR).append(entry.getValue().getSpeed());
		}
		return buff.toString();
	}

}
