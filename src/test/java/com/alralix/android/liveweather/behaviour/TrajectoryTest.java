package com.alralix.android.liveweather.behaviour;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrajectoryTest {

	@Test
	public void passWrapsOnlyAfterItsWholeDuration() {
		final Trajectory airship = Trajectory.getAirshipTrajectory();
		assertEquals(-300, airship.getNextPoint(0).x, 0.001);
		// Exactly the 90 s pass does not wrap: the far end, 1050.
		assertEquals(1050, airship.getNextPoint(90000).x, 0.001);
		// 2 s more wraps to 2 s into the next pass.
		assertEquals(-270, airship.getNextPoint(2000).x, 0.001);
	}
}
