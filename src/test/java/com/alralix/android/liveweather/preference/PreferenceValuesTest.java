/*
 * Checks the preference strings the settings screen stores and the wallpaper parses. Every value
 * of Time, Weather, TemperatureScale and PressureSetting must come back from its own toString
 * through get, and an unknown or null string gives that type's fallback: Current, Automatic,
 * Celsius, Off and Off. Weather.random is sampled for Automatic, and EffectsSettings is written
 * with toString and read with fromString, including a damaged string.
 */
package com.alralix.android.liveweather.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alralix.android.liveweather.scenes.Time;
import com.alralix.android.liveweather.scenes.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stored preference strings, as the settings screen writes them and the wallpaper reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceValuesTest {

	@Test
	public void valuesRoundTripAndUnknownFallsBackToTheDefault() {
		for (Time time : Time.values()) {
			assertEquals(time, Time.get(time.toString()));
		}
		for (Weather weather : Weather.values()) {
			assertEquals(weather, Weather.get(weather.toString()));
		}
		for (TemperatureScale scale : TemperatureScale.values()) {
			assertEquals(scale, TemperatureScale.get(scale.toString()));
		}
		for (PressureSetting setting : PressureSetting.values()) {
			assertEquals(setting, PressureSetting.get(setting.toString()));
		}
		// Only On is round-tripped for humidity; the Off fallback is checked below.
		assertEquals(HumiditySetting.On, HumiditySetting.get(HumiditySetting.On.toString()));
		// If On and Off stored the same string, get could not tell them apart, so the round trip
		// above would not prove much.
		assertNotEquals(PressureSetting.On.toString(), PressureSetting.Off.toString());

		assertEquals(Time.Current, Time.get("noon"));
		assertEquals(Weather.Automatic, Weather.get(null));
		assertEquals(TemperatureScale.Celsius, TemperatureScale.get("kelvin"));
		assertEquals(PressureSetting.Off, PressureSetting.get(null));
		assertEquals(HumiditySetting.Off, HumiditySetting.get("maybe"));
	}

	@Test
	public void randomWeatherIsNeverAutomatic() {
		// Two hundred draws make picking Automatic unlikely to slip through, though a random check
		// proves nothing for certain.
		for (int i = 0; i < 200; i++) {
			assertNotEquals(Weather.Automatic, Weather.random());
		}
	}

	@Test
	public void effectsStringRoundTripsAndMissingEntriesAreDefaults() {
		// A null string gives all defaults: visible at speed 100.
		final EffectsSettings settings = EffectsSettings.fromString(null);
		assertTrue(settings.getSetting("cloud").isVisible());
		assertEquals(100, settings.getSetting("cloud").getSpeed());
		settings.setSetting("airship", new EffectSetting(false, 40));
		settings.setSetting("bird", new EffectSetting(true, 150));

		// Written with toString and read back; meteorite was never set and still reads as its
		// default.
		final EffectsSettings read = EffectsSettings.fromString(settings.toString());
		assertFalse(read.getSetting("airship").isVisible());
		assertEquals(40, read.getSetting("airship").getSpeed());
		assertEquals(150, read.getSetting("bird").getSpeed());
		assertTrue(read.getSetting("meteorite").isVisible());

		// An entry that can't be read is left at its default; the others stand.
		final EffectsSettings damaged = EffectsSettings.fromString("airship:false:fast;cloud:false:20;bird");
		assertTrue(damaged.getSetting("airship").isVisible());
		assertFalse(damaged.getSetting("cloud").isVisible());
		assertEquals(100, damaged.getSetting("bird").getSpeed());
	}
}
