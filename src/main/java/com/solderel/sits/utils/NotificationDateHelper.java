/*
 * Gates an action to once a day: saveCurrentDate stores the current time as text in
 * AppPreferences, and isDayPassed parses that text back and compares it with now.
 */
package com.solderel.sits.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class NotificationDateHelper {

	/**
	 * Used when nothing is saved yet, so the first check sees a gap far above 24 hours and passes.
	 */
	private static final String DEFAULT_DATE = "1900-01-01 00:00";

	private DateFormat dateFormat;
	private Context context;

	public NotificationDateHelper(Context context) {
		this.context = context;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", context
				.getResources().getConfiguration().locale);
	}

	/**
	 * compares saved date with current date
	 * 
	 * @return true if 24h passed otherwise false
	 */
	public boolean isDayPassed() {

		boolean isDayPassed = false;
		try {
			Date storedDate = dateFormat.parse(getSavedDate());
			Date currentDate = dateFormat.parse(getCurrentDate());

			// abs makes a saved time in the future count the same as one in the past.
			long difference = Math
					.abs(currentDate.getTime() - storedDate.getTime());

			// Integer division floors the result: a gap of 23 h 59 min gives 23, which is not yet
			// a day. Both times are cut to the minute by the format.
			long differenceHours = difference / (60 * 60 * 1000);

			isDayPassed = differenceHours >= 24; // if 24 hours have passed then
													// send notification
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return isDayPassed;
	}

	public void saveCurrentDate() {

		AppPreferences.getAppPreferences(context).setStringValue(
				Consts.PREFS_NOTIFICATION_DATE, getCurrentDate());
	}

	private String getCurrentDate() {
		return dateFormat.format(new Date());
	}

	private String getSavedDate() {
		String date = AppPreferences.getAppPreferences(context)
				.getStringValue(Consts.PREFS_NOTIFICATION_DATE);
		if (date == null)
			date = DEFAULT_DATE;
		return date;
	}
}
