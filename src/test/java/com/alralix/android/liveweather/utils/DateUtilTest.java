/*
 * Checks DateUtil's day tests and date format in the JVM's default time zone. The zone in force
 * when the test object is made is kept in a field and put back after each test, since tests move
 * the clock or change the zone.
 */
package com.alralix.android.liveweather.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alralix.android.liveweather.WallpaperHarness;

import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	/**
	 * JUnit makes a new instance per test, so this holds the zone from before that test's changes.
	 */
	private final TimeZone timeZone = TimeZone.getDefault();

	@After
	public void tearDown() {
		TimeZone.setDefault(timeZone);
	}

	@Test
	public void daysChangeAtLocalMidnight() {
		// 23:59:20 here: a minute on is already tomorrow.
		WallpaperHarness.setLocalTime(23.99);
		final long now = Instant.now().toEpochMilli();
		assertTrue(DateUtil.isToday(new Date(now)));
		// One minute on crosses local midnight, so it is no longer today but tomorrow.
		assertFalse(DateUtil.isToday(new Date(now + 60000)));
		assertTrue(DateUtil.isTomorrow(new Date(now + 60000)));
		// Another 24 hours past that minute lands on the day after tomorrow.
		assertTrue(DateUtil.isDayAfterTomorrow(new Date(now + 60000 + 24 * 3600000L)));
		assertTrue(DateUtil.isTomorrow(DateUtil.getTomorrow()));
		assertTrue(DateUtil.isDayAfterTomorrow(DateUtil.getDayAfterTomorrow()));
		assertFalse(DateUtil.isTomorrow(DateUtil.getDayAfterTomorrow()));
	}

	@Test
	public void formatIsTheServiceDateInTheLocalZone() {
		// 1 January 2013, 00:30 in a zone one hour ahead of UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
		// 1356996600000 ms is 23:30 UTC on 31 December 2012; one hour ahead that is 00:30 on 1
		// January, so the local date, not the UTC date, must come out.
		assertEquals("2013-01-01", DateUtil.format(new Date(1356996600000L)));
	}
}
