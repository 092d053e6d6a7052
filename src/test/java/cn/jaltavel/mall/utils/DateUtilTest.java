/*
 * Covers DateUtil's formatting, parsing and date arithmetic against a fixed local time, including
 * what each method returns for null, empty or unparsable input.
 */
package cn.jaltavel.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {
    private static final String TIME = "2026-01-31 13:05:09";
    /**
     * Calendar months are zero-based, hence the JANUARY constant. This constructor leaves
     * milliseconds at zero, so date matches the parsed TIME exactly.
     */
    private final Calendar calendar = new GregorianCalendar(2026, Calendar.JANUARY, 31, 13, 5, 9);
    private final Date date = calendar.getTime();

    @Test
    public void formatsAndParses() {
        assertEquals("2026-01-31", DateUtil.toTime(date.getTime(), DateUtil.DATE_FORMATE));
        // A null format falls back to the yyyy-MM-dd HH:mm:ss pattern that TIME uses, and a null
        // Calendar gives null rather than throwing.
        assertEquals(TIME, DateUtil.toTime(date, null));
        assertEquals("13:05", DateUtil.toTime(calendar, DateUtil.TIME_FORMATE));
        assertNull(DateUtil.toTime((Calendar) null, null));

        assertEquals(date, DateUtil.toTime(TIME, null));
        assertEquals(date.getTime(), DateUtil.string2TimeMillis(null, TIME));
        assertEquals(date, DateUtil.string2Calendar(TIME, null).getTime());
        long now = System.currentTimeMillis();
        // Unparsable text yields the current time for the Date and Calendar variants but 0 from
        // string2TimeMillis.
        assertTrue(DateUtil.toTime("bad", null).getTime() >= now);
        assertEquals(0, DateUtil.string2TimeMillis(null, "bad"));
        assertTrue(DateUtil.string2Calendar("bad", null).getTimeInMillis() >= now);
    }

    @Test
    public void reformatsDateStrings() {
        assertEquals("2026/01/31", DateUtil.string2Time("yyyy/MM/dd", TIME));
        // Text that can't be parsed comes back unchanged. The one-argument overload formats as
        // MM-dd HH:mm, and null gives an empty string.
        assertEquals("bad", DateUtil.string2Time("yyyy/MM/dd", "bad"));
        assertEquals("", DateUtil.string2Time("yyyy/MM/dd", ""));
        assertEquals("01-31 13:05", DateUtil.string2Time(TIME));
        assertEquals("", DateUtil.string2Time(null));
    }

    @Test
    public void differencesAndDateAfter() {
        // between subtracts its second time from its first: 13:05:09 minus 13:05:00 is 9 seconds.
        // An unparsable side gives 0.
        assertEquals(9 * DateUtil.SECONDS_MILLIS, DateUtil.between(TIME, "2026-01-31 13:05:00", null));
        assertEquals(0, DateUtil.between(TIME, "bad", null));
        Date next = DateUtil.getDateAfter(date, 1);
        assertEquals("2026-02-01 13:05:09", DateUtil.toTime(next, null));
        // One day after Jan 31 rolls into February and counts as 1. MONTH_MILLIS is a fixed 30
        // days.
        assertEquals(1, DateUtil.daysBetween(date, next));
        assertEquals(30 * DateUtil.DAY_MILLIS, DateUtil.MONTH_MILLIS);
    }

    @Test
    public void rangesAndSameDay() {
        long now = System.currentTimeMillis();
        assertTrue(DateUtil.isBetweenTime(DateUtil.toTime(now - DateUtil.DAY_MILLIS),
                DateUtil.toTime(now + DateUtil.DAY_MILLIS)));
        assertFalse(DateUtil.isBetweenTime(DateUtil.toTime(now - DateUtil.DAY_MILLIS), ""));

        Calendar max = (Calendar) calendar.clone();
        max.add(Calendar.HOUR_OF_DAY, 1);
        // With the checked calendar first, a value equal to the lower bound counts as inside,
        // while one equal to the upper bound does not.
        assertTrue(DateUtil.betweenDates(calendar, calendar, max));
        assertFalse(DateUtil.betweenDates(max, calendar, max));

        Calendar midnight = (Calendar) calendar.clone();
        // setMidnight clears the time fields in place, and sameDate compares only the calendar
        // day.
        DateUtil.setMidnight(midnight);
        assertEquals("2026-01-31 00:00:00", DateUtil.toTime(midnight, null));
        assertEquals(0, midnight.get(Calendar.MILLISECOND));
        assertTrue(DateUtil.sameDate(calendar, midnight));
        assertFalse(DateUtil.sameDate(calendar, DateUtil.string2Calendar("2026-02-01", DateUtil.DATE_FORMATE)));
    }

    @Test
    public void earliestAndLatest() {
        Date later = DateUtil.getDateAfter(date, 2);
        Date earlier = DateUtil.getDateAfter(date, -2);
        List<Date> dates = new ArrayList<>(Arrays.asList(date, later, earlier));
        // Element order doesn't matter, and an empty or null list gives null.
        assertEquals(earlier, DateUtil.minDate(dates));
        assertEquals(later, DateUtil.maxDate(dates));
        assertNull(DateUtil.minDate(new ArrayList<Date>()));
        assertNull(DateUtil.maxDate(null));
    }
}
