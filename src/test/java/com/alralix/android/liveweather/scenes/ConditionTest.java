/*
 * Checks the values Condition derives from weather, time and temperature: the background drawable,
 * the kind of fallout, the storm and dry-night flags, and the sprite tile indexes. Each test
 * builds Conditions directly and compares fixed expectations.
 */
package com.alralix.android.liveweather.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alralix.android.liveweather.aegl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConditionTest {

	@Test
	public void backgroundFollowsPrecipitationThenTimeThenFrost() {
		// Each row is weather, time, temperature in °C, expected drawable. Precipitation wins
		// first: rain gives rain, sleet and storm give night_storm even by day, snow gives snow or
		// night_snow at night even at 10 °C. Then time: a clear sunset gives sunset, but overcast
		// at sunset stays overcast. Frost comes last and means below zero: cloudy at -1 gives
		// snow, a clear night at -1 gives night_snow, while a clear night at 0 stays night.
		final Object[][] cases = {
				{Weather.Clear, Time.Day, 10, R.drawable.clear},
				{Weather.Cloudy, Time.Day, 10, R.drawable.cloudy},
				{Weather.Overcast, Time.Day, 10, R.drawable.overcast},
				{Weather.Cloudy, Time.Day, -1, R.drawable.snow},
				{Weather.Clear, Time.Sunset, 0, R.drawable.sunset},
				{Weather.Overcast, Time.Sunset, 5, R.drawable.overcast},
				{Weather.Clear, Time.Night, 0, R.drawable.night},
				{Weather.Clear, Time.Night, -1, R.drawable.night_snow},
				{Weather.Rain, Time.Day, 10, R.drawable.rain},
				{Weather.Sleet, Time.Night, 10, R.drawable.night_storm},
				{Weather.Storm, Time.Day, 10, R.drawable.night_storm},
				{Weather.Snow, Time.Sunset, 10, R.drawable.snow},
				{Weather.Snow, Time.Night, -5, R.drawable.night_snow},
		};
		for (Object[] c : cases) {
			final Condition condition = new Condition((Weather) c[0], (Time) c[1], (Integer) c[2]);
			// The condition's toString is the failure message, naming the row that broke.
			assertEquals(condition.toString(), c[3], condition.getSceneDrawableId());
		}
	}

	@Test
	public void falloutStormAndDryNight() {
		// The two-argument constructor gives no time; a storm falls as rain and overcast has no
		// fallout at all.
		assertEquals(Fallout.Rain, new Condition(Weather.Storm, 5).getFallout());
		assertEquals(Fallout.Sleet, new Condition(Weather.Sleet, 5).getFallout());
		assertNull(new Condition(Weather.Overcast, 5).getFallout());
		assertTrue(new Condition(Weather.Storm, 5).isStorm());
		// A meteorite needs a night without precipitation: frost is fine, snow is not.
		assertTrue(new Condition(Weather.Cloudy, Time.Night, -3).isDryNight());
		assertTrue(new Condition(Weather.Snow, Time.Night, -3).isDryNight());
		// Rain at night is not dry; the next line shows a clear sunset is not a night.
		assertFalse(new Condition(Weather.Rain, Time.Night, 3).isDryNight());
		assertFalse(new Condition(Weather.Clear, Time.Sunset, 3).isDryNight());
	}

	@Test
	public void tilesFollowTheBackground() {
		final Condition sunset = new Condition(Weather.Clear, Time.Sunset, 20);
		// A clear sunset and a rainy day differ in every index compared, so each getter follows
		// the condition: airship 8 against 6, cloud row 6 against 4, bird row 1 against 0.
		assertEquals(8, sunset.getAirshipTileIndex());
		assertEquals(8, sunset.getBoatTileIndex());
		assertEquals(6, sunset.getCloudTileRowIndex());
		assertEquals(1, sunset.getBirdTileRowIndex());
		final Condition rain = new Condition(Weather.Rain, Time.Day, 20);
		assertEquals(6, rain.getAirshipTileIndex());
		assertEquals(4, rain.getCloudTileRowIndex());
		assertEquals(0, rain.getBirdTileRowIndex());
	}
}
