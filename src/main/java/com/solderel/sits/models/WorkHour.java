/*
 * Stores a week of opening and closing times in one fourteen-slot array and reads a day's pair by
 * that day's position in WorkDetails.Day. The per-day getters are shortcuts to getStartFor and
 * getEndFor. getDay turns an Android week-day number, which starts the week on Sunday, into the
 * Day constant, so a caller can go from a calendar day straight to that day's hours.
 */
package com.solderel.sits.models;

import com.solderel.sits.enums.WorkDetails;

/**
 * Opening hours of a shop as "HH:mm" texts, Monday to Sunday, each day's start then end.
 */
public class WorkHour {
    /** Start and end of each day, in the order of WorkDetails.Day. */
    private final String[] hours;

    public WorkHour(String mondayStart, String mondayEnd, String tuesdayStart, String tuesdayEnd,
                    String wednesdayStart, String wednesdayEnd, String thursdayStart, String thursdayEnd,
                    String fridayStart, String fridayEnd, String saturdayStart, String saturdayEnd,
                    String sundayStart, String sundayEnd) {
        // The named getters return the matching arguments only if Day lists Monday first and
        // Sunday seventh, because Monday's pair is stored at 0 and 1 and Sunday's at 12 and 13.
        hours = new String[]{mondayStart, mondayEnd, tuesdayStart, tuesdayEnd, wednesdayStart, wednesdayEnd,
                thursdayStart, thursdayEnd, fridayStart, fridayEnd, saturdayStart, saturdayEnd, sundayStart, sundayEnd};
    }

    /**
     * @param weekDay android.text.format.Time.weekDay: 0 is Sunday, 1 Monday ... 6 Saturday
     */
    public static WorkDetails.Day getDay(int weekDay) {
        // Adding 6 before taking the remainder shifts Sunday-first numbering to Monday-first: 0
        // (Sunday) gives 6, the seventh constant, and 1 (Monday) gives 0. Inputs 0 to 6 map one to
        // one, and the lookup throws for inputs below -6.
        return WorkDetails.Day.values()[(weekDay + 6) % 7];
    }

    public String getStartFor(WorkDetails.Day day) {
        // For example, Wednesday at ordinal 2 reads hours[4], and getEndFor reads hours[5].
        return hours[2 * day.ordinal()];
    }

    public String getEndFor(WorkDetails.Day day) {
        return hours[2 * day.ordinal() + 1];
    }

    public String getMondayStart() {
        return getStartFor(WorkDetails.Day.Monday);
    }

    public String getMondayEnd() {
        return getEndFor(WorkDetails.Day.Monday);
    }

    public String getTuesdayStart() {
        return getStartFor(WorkDetails.Day.Tuesday);
    }

    public String getTuesdayEnd() {
        return getEndFor(WorkDetails.Day.Tuesday);
    }

    public String getWednesdayStart() {
        return getStartFor(WorkDetails.Day.Wednesday);
    }

    public String getWednesdayEnd() {
        return getEndFor(WorkDetails.Day.Wednesday);
    }

    public String getThursdayStart() {
        return getStartFor(WorkDetails.Day.Thursday);
    }

    public String getThursdayEnd() {
        return getEndFor(WorkDetails.Day.Thursday);
    }

    public String getFridayStart() {
        return getStartFor(WorkDetails.Day.Friday);
    }

    public String getFridayEnd() {
        return getEndFor(WorkDetails.Day.Friday);
    }

    public String getSaturdayStart() {
        return getStartFor(WorkDetails.Day.Saturday);
    }

    public String getSaturdayEnd() {
        return getEndFor(WorkDetails.Day.Saturday);
    }

    public String getSundayStart() {
        return getStartFor(WorkDetails.Day.Sunday);
    }

    public String getSundayEnd() {
        return getEndFor(WorkDetails.Day.Sunday);
    }
}
