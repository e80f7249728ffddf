/*
 * Stand-in for PersianMaterialDateTimePicker's PersianCalendar (com.mohamadamin), which no registry
 * here serves: today's date in the Persian (Solar Hijri) calendar.
 */
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.Calendar;

public class PersianCalendar {

    private final int persianYear;
    private final int persianMonth;
    private final int persianDay;

    public PersianCalendar() {
        Calendar today = Calendar.getInstance();
        int gy = today.get(Calendar.YEAR);
        int gm = today.get(Calendar.MONTH) + 1;
        int gd = today.get(Calendar.DAY_OF_MONTH);
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        // days since a fixed epoch, counted in the Gregorian calendar, then split into 33-year
        // Persian cycles of 12053 days and 4-year groups of 1461 days
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + daysBeforeMonth[gm - 1];
        long year = -1595 + 33 * (days / 12053);
        days %= 12053;
        year += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            year += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        persianYear = (int) year;
        // the first six months have 31 days, the next ones 30
        if (days < 186) {
            persianMonth = (int) (days / 31);
            persianDay = (int) (days % 31) + 1;
        } else {
            persianMonth = (int) (6 + (days - 186) / 30);
            persianDay = (int) ((days - 186) % 30) + 1;
        }
    }

    public int getPersianYear() {
        return persianYear;
    }

    /** The month, zero-based (0 is Farvardin), as the date picker takes it. */
    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }
}
