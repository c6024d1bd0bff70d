/*
 * Tests ShakeDetector under Robolectric, with the test class as its listener counting both
 * callbacks. Readings go straight to onSensorChanged with the magnitude on one axis, and
 * main-looper idling advances the clock between readings. The cases cover three things: readings
 * near gravity are no shake, swings count as shakes, and three shakes within one second give one
 * insistent shake, after which the count starts over.
 */
package com.alralix.android.device;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest implements ShakeDetector.ShakeListener {

	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private ShakeDetector detector;
	private int shakes;
	private int insistentShakes;

	@Override
	public void onShake() {
		shakes++;
	}

	@Override
	public void onInsistentShake() {
		insistentShakes++;
	}

	@Before
	public void setUp() {
		detector = new ShakeDetector(RuntimeEnvironment.getApplication(), this);
		// A device clock well past its start, as on a phone.
		idle(5000);
	}

	private static void idle(long millis) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void accelerate(float... magnitudes) {
		for (float magnitude : magnitudes) {
			// Only the y axis carries the magnitude; 9.8 equals gravity at rest.
			detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, magnitude, 0}).build());
		}
	}

	@Test
	public void stillnessAndSteadyTiltAreNoShake() {
		// Gravity and a steady 12 both stay below the shake threshold.
		accelerate(SensorManager.GRAVITY_EARTH, SensorManager.GRAVITY_EARTH, 12, 12, 12);
		assertEquals(0, shakes);
	}

	@Test
	public void threeShakesWithinOneSecondAreInsistentOnce() {
		// Two swings with one still reading between them count as two separate shakes.
		accelerate(30, 9.8f, 30);
		assertEquals(2, shakes);
		assertEquals(0, insistentShakes);
		idle(900);
		// The third shake comes 900 ms after the first, inside one second, so the insistent
		// callback fires.
		accelerate(9.8f, 30);
		assertEquals(1, insistentShakes);
		// The count starts again: two more shakes are not enough.
		accelerate(9.8f, 30, 9.8f, 30);
		assertEquals(1, insistentShakes);
	}

	@Test
	public void threeShakesSpreadOverMoreThanASecondAreNotInsistent() {
		accelerate(30, 9.8f);
		idle(600);
		accelerate(30, 9.8f);
		idle(600);
		// The third shake comes 1200 ms after the first, outside one second, so no insistent shake
		// fires although all three count.
		accelerate(30);
		assertEquals(3, shakes);
		assertEquals(0, insistentShakes);
	}
}
