/*
 * Formats dates for the weather request and tests a date against today, tomorrow or the day after.
 * Each of those tests builds "now plus n days" with Calendar and compares it with the date by year
 * and day of year in the default time zone. The getters return now plus n days, time of day
 * included.
 */
package com.alralix.android.liveweather.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date utility methods; days are calendar days of the default time zone.
 */
public class DateUtil {

	/**
	 * Date in the form the weather service's date parameter takes, e.g. 2012-06-30.
	 */
	public static String format(Date date) {
		// Locale.US keeps the digits ASCII whatever the device locale.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	public static boolean isToday(Date date) {
		return isDaysFromToday(date, 0);
	}

	public static boolean isTomorrow(Date date) {
		return isDaysFromToday(date, 1);
	}

	public static boolean isDayAfterTomorrow(Date date) {
		return isDaysFromToday(date, 2);
	}

	public static Date getTomorrow() {
		return getDaysFromToday(1);
	}

	public static Date getDayAfterTomorrow() {
		return getDaysFromToday(2);
	}

	private static Date getDaysFromToday(int days) {
		final Calendar calendar = Calendar.getInstance();
		// add carries over month and year ends, e.g. 31 December plus one day gives 1 January of
		// the next year.
		calendar.add(Calendar.DAY_OF_YEAR, days);
		return calendar.getTime();
	}

	private static boolean isDaysFromToday(Date date, int days) {
		final Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, days);
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Time of day is ignored, so 23:59 today and 00:01 today both count as day 0.
		return day.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
	}

}
