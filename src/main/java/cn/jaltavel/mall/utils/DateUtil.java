/*
 * Static date helpers built on SimpleDateFormat and Calendar. They format millis, Date or Calendar
 * values to strings, parse strings back, compute differences, shift dates, and test ranges and
 * same-day equality. Most methods fall back to DATE_FORMATE_ALL when the pattern is null or empty.
 * Each call creates its own formatter using the default locale and time zone. Parse failures end
 * differently per method: the current time, the input string, zero, or a Calendar left at now.
 */
package cn.jaltavel.mall.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DateUtil {
    public static final long SECONDS_MILLIS = 1000;

    /**
     * Each unit is built from the previous one. MONTH_MILLIS is a fixed 30 days, 30 × 86,400,000 =
     * 2,592,000,000 ms, whatever the calendar month's real length.
     */
    public static final long MINUTES_MILLIS = 60 * SECONDS_MILLIS;

    public static final long HOURS_MILLIS = 60 * MINUTES_MILLIS;

    public static final long HALF_DAY_MILLIS = 12 * HOURS_MILLIS;

    public static final long DAY_MILLIS = 24 * HOURS_MILLIS;

    public static final long WEEK_MILLIS = 7 * DAY_MILLIS;

    public static final long MONTH_MILLIS = 30 * DAY_MILLIS;

    /**
     * Yields eight digits: year, month, day with no separators. L uses it to name daily log files.
     */
    public static final String DATE_DEFAULT_FORMATE = "yyyyMMdd";

    public static final String DATE_FORMATE = "yyyy-MM-dd";

    public static final String TIME_FORMATE = "HH:mm";

    public static final String RUSH_TIME_FORMATE = "yyyy-MM-dd HH:mm";

    public static final String DATE_FORMATE_ALL = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "MM-dd HH:mm";

    public static String toTime(long milliseconds) {
        return toTime(new Date(milliseconds), null);
    }

    public static String toTime(long milliseconds, String pattern) {
        return toTime(new Date(milliseconds), pattern);
    }

    /**
     * A null date formats the current time.
     */
    public static String toTime(Date date, String pattern) {
        String format = TextUtils.isEmpty(pattern) ? DATE_FORMATE_ALL : pattern;
        SimpleDateFormat dateFormate = new SimpleDateFormat();
        dateFormate.applyPattern(format);
        return dateFormate.format(date == null ? new Date() : date);
    }

    /**
     * A null calendar returns null, unlike the Date overload, which formats now.
     */
    public static String toTime(Calendar calendar, String pattern) {
        return calendar == null ? null : toTime(calendar.getTime(), pattern);
    }

    /**
     * On ParseException this logs and returns the current time, so a caller cannot tell bad input
     * from a genuine "now".
     */
    public static Date toTime(String time, String pattern) {
        String format = TextUtils.isEmpty(pattern) ? DATE_FORMATE_ALL : pattern;
        SimpleDateFormat dateFormate = new SimpleDateFormat();
        dateFormate.applyPattern(format);
        Date date;
        try {
            date = dateFormate.parse(time);
        } catch (ParseException e) {
            L.d("parse exception:" + time);
            date = new Date();
        }
        return date;
    }

    /**
     * The input is always parsed as yyyy-MM-dd HH:mm:ss, whatever pattern is given, and then
     * reformatted with pattern. For example, with TIME_FORMATE an input whose time part is
     * 08:30:15 becomes "08:30". An empty input or pattern gives "", and an unparsable input is
     * returned unchanged.
     */
    public static String string2Time(String pattern, String timeString) {
        String result;
        if (TextUtils.isEmpty(timeString) || TextUtils.isEmpty(pattern)) {
            result = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMATE_ALL);
            try {
                Date parse = format.parse(timeString);
                SimpleDateFormat format1 = new SimpleDateFormat(pattern);
                result = format1.format(parse);
            } catch (ParseException e) {
                e.printStackTrace();
                result = timeString;
            }
        }
        return result;
    }

    /**
     * Same parse as above, then reformatted as MM-dd HH:mm, which drops the year and the seconds.
     */
    public static String string2Time(String timeString) {
        String result;
        if (TextUtils.isEmpty(timeString)) {
            result = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMATE_ALL);
            try {
                Date parse = format.parse(timeString);
                SimpleDateFormat formatNew = new SimpleDateFormat(DATE_PATTERN);
                result = formatNew.format(parse);
            } catch (ParseException e) {
                e.printStackTrace();
                result = timeString;
            }
        }
        return result;
    }

    /**
     * Returns 0, the epoch, for empty or unparsable input. Otherwise it returns the parsed instant
     * in ms.
     */
    public static long string2TimeMillis(String pattern, String timeString) {
        long millis = 0;
        pattern = TextUtils.isEmpty(pattern) ? DATE_FORMATE_ALL : pattern;
        if (!TextUtils.isEmpty(timeString)) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            try {
                Date parse = format.parse(timeString);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parse);
                millis = calendar.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millis;
    }

    /**
     * Returns time1 minus time2 in ms, negative when the first is earlier. For example, 10:00:00
     * and 09:30:00 on the same day give 1,800,000. A parse failure gives 0, the same result as
     * equal times.
     */
    public static long between(String timeString1, String timeString2, String pattern) {
        long diff = 0;
        pattern = TextUtils.isEmpty(pattern) ? DATE_FORMATE_ALL : pattern;
        try {

            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date1 = format.parse(timeString1);
            Date date2 = format.parse(timeString2);
            diff = date1.getTime() - date2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * calendar must be non-null, because getTime is called on it directly.
     */
    public static String calendar2String(Calendar calendar, String pattern) {
        pattern = TextUtils.isEmpty(pattern) ? DATE_FORMATE_ALL : pattern;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(calendar.getTime());
    }

    /**
     * If parsing fails, the returned Calendar still holds the current time from getInstance.
     */
    public static Calendar string2Calendar(String timeString, String pattern) {
        Calendar calendar = Calendar.getInstance();
        pattern = TextUtils.isEmpty(pattern) ? DATE_FORMATE_ALL : pattern;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Date parse = format.parse(timeString);
            calendar.setTime(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * @return date2-date1 in whole days
     */
    public static int daysBetween(Date date1, Date date2) {
        // The difference is divided by a fixed 24-hour day and truncated toward zero. For example,
        // +36 h gives 1 and −36 h gives −1.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date2);
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / DAY_MILLIS;
        return Integer.parseInt(String.valueOf(between_days));
    }

    public static Date getDateAfter(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Negative days move backwards. Calendar.add rolls the month and year over as needed.
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    /**
     * Both bounds are parsed as yyyy-MM-dd HH:mm:ss, and empty or unparsable values become 0. So
     * an empty beginTime means no lower bound, while an empty endTime makes the result false. Both
     * comparisons are strict, so a time equal to either bound is outside.
     */
    public static boolean isBetweenTime(String beginTime, String endTime) {
        long begin = 0L;
        long end = 0L;
        if (!Utils.isEmpty(beginTime)) {
            begin = string2TimeMillis(null, beginTime);
        }
        if (!Utils.isEmpty(endTime)) {
            end = string2TimeMillis(null, endTime);
        }
        long ct = System.currentTimeMillis();
        return ct > begin && ct < end;
    }

    public static Date minDate(List<Date> dates) {
        Date date;
        if (dates == null || dates.size() == 0) {
            date = null;
        } else {
            // Sorts the caller's list in place, so its order changes as a side effect. The same
            // holds in maxDate.
            Collections.sort(dates);
            date = dates.get(0);
        }
        return date;

    }

    public static Date maxDate(List<Date> dates) {

        Date date;
        if (dates == null || dates.size() == 0) {
            date = null;
        } else {
            Collections.sort(dates);
            date = dates.get(dates.size() - 1);
        }
        return date;
    }

    //判断两个日期是否为同一天
    public static boolean sameDate(Calendar cal, Calendar selectedDate) {
        // Compares year, month and day-of-month as seen in each calendar's own time zone, ignoring
        // the time of day.
        return cal.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
                && cal.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_MONTH) == selectedDate.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean betweenDates(Calendar cal, Calendar minCal, Calendar maxCal) {
        final Date date = cal.getTime();
        return betweenDates(date, minCal, maxCal);
    }


    /**
     * Half-open range: min is included and max is excluded.
     */
    public static boolean betweenDates(Date date, Calendar minCal, Calendar maxCal) {
        final Date min = minCal.getTime();
        return (date.equals(min) || date.after(min)) // >= minCal
                && date.before(maxCal.getTime()); // && < maxCal
    }

    /**
     * Zeroes the time fields in place, keeping the same day in the calendar's time zone.
     */
    public static void setMidnight(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
}
