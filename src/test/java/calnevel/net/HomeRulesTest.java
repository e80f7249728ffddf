/*
 * Tests Helper's rules without an activity: digit grouping of prices, Gregorian-to-Shamsi
 * conversion reached by reflection, and mapping of server error codes to Persian messages.
 */
package calnevel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The rules under the home and trading screens: digit grouping, Shamsi dates, server messages. */
public class HomeRulesTest {

    @Test
    public void pricesUnderOneKeepTheirDecimalsAndOthersAreGrouped() {
        // Values under one are shown to at most three decimals with trailing zeros dropped, so
        // 0.123456 gives 0.123 and 0.5 stays 0.5. From one up only the long is grouped, so
        // 1234567.9 shows as 1,234,567.
        assertEquals("0.123", Helper.splitDigits(0L, 0.123456));
        assertEquals("0.5", Helper.splitDigits(0L, 0.5));
        assertEquals("0.999", Helper.splitDigits(0L, 0.999));
        assertEquals("1", Helper.splitDigits(1L, 1.0));
        assertEquals("1,234,567", Helper.splitDigits(1234567L, 1234567.9));
    }

    @Test
    public void pricesBelowOneThousandthShowTheirDecimals() {
        // Below one thousandth more decimals are kept: 0.00012345 keeps all eight.
        assertEquals("0.0001", Helper.splitDigits(0L, 0.0001));
        assertEquals("0.00012345", Helper.splitDigits(0L, 0.00012345));
    }

    @Test
    public void gregorianDaysBecomeShamsiDates() throws Exception {
        // March 21 2026 starts 1405. March 20 falls on 1403/12/30 in 2025 but starts 1403 in 2024,
        // so the year's first day moves with the leap cycle.
        assertEquals("1405/1/1", shamsi(2026, Calendar.MARCH, 21));
        assertEquals("1405/6/31", shamsi(2026, Calendar.SEPTEMBER, 22));
        assertEquals("1405/9/26", shamsi(2026, Calendar.DECEMBER, 17));
        assertEquals("1405/10/11", shamsi(2027, Calendar.JANUARY, 1));
        assertEquals("1403/12/30", shamsi(2025, Calendar.MARCH, 20));
        assertEquals("1403/1/1", shamsi(2024, Calendar.MARCH, 20));

        // Today's date converted here must match getCurrentShamsidate with month and day padded to
        // two digits, so 1405/1/1 would read 1405/01/01.
        Calendar today = Calendar.getInstance();
        String[] date = shamsi(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).split("/");
        assertEquals(String.format("%s/%02d/%02d", date[0], Integer.parseInt(date[1]), Integer.parseInt(date[2])),
                Helper.getCurrentShamsidate());
    }

    @Test
    public void serverCodesBecomePersianMessages() {
        // Known codes map to messages; other text passes through unchanged, and null stays null.
        assertEquals("کد ارسالی اشتباه هست", Helper.checkErroreMessage("VCODE_IS_WRONG"));
        assertEquals("حداقل خرید در این سفارش رعایت نشده است", Helper.checkErroreMessage("MINIMUM_PURCHASE_ORDER_IS_NOT_OBSERVED"));
        assertEquals("نام کاربری تکراری", Helper.checkErroreMessage("نام کاربری تکراری"));
        assertNull(Helper.checkErroreMessage(null));
    }

    /** Helper's own Gregorian to Shamsi conversion of this day, as "year/month/day". */
    private static String shamsi(int year, int month, int day) throws Exception {
        // SolarCalendar is a non-static inner class, so its constructor takes the enclosing Helper
        // before the Date.
        Class<?> solar = Class.forName("calnevel.net.Helper$SolarCalendar");
        Constructor<?> constructor = solar.getDeclaredConstructor(Helper.class, Date.class);
        constructor.setAccessible(true);
        Object calendar = constructor.newInstance(new Helper(), new GregorianCalendar(year, month, day).getTime());
        return field(solar, calendar, "year") + "/" + field(solar, calendar, "month") + "/" + field(solar, calendar, "date");
    }

    private static int field(Class<?> solar, Object calendar, String name) throws Exception {
        java.lang.reflect.Field field = solar.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(calendar);
    }
}
