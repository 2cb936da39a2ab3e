/*
 * Converts between Calendar's day-of-week numbers (Sunday 1 to Saturday 7), the app's own
 * numbering (Monday 1 to Sunday 7), the English names in DAYS_WEEK and localized day strings. It
 * also formats millisecond timestamps.
 */
package com.elletor.zeropointwaves.Utility;

import android.content.Context;
import android.util.Log;

import com.elletor.zeropointwaves.R;
import com.elletor.zeropointwaves.Utility.Constants.DAYS_WEEK;
import com.elletor.zeropointwaves.Utility.Constants.DateFormats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.elletor.zeropointwaves.Utility.Constants.ZPW_LOG;

public class DateUtils {

    /**
     * Gives today's day in the app's numbering: Calendar's Wednesday, 4, becomes 3, and Sunday, 1,
     * becomes 7.
     */
    public static int getDayOfTheWeek() {
        int day = 0;
        Calendar calendar = Calendar.getInstance();
        day = (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) ? (calendar.get(Calendar.DAY_OF_WEEK) - 1) : 7;
        return day;
    }

    /**
     * Parses dd/MM/yyyy with the Italian locale. If parsing fails, the error is logged and the
     * calendar keeps the current time, so the result is today's day.
     */
    public static int getDayOfTheWeek(String date) {
        int day = 0;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormats.ALARM_DATE_FORMAT, Locale.ITALY);
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            Log.e(ZPW_LOG, "Error parsing setted date");
        }
        day = (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) ? (calendar.get(Calendar.DAY_OF_WEEK) - 1) : 7;
        return day;
    }

    /**
     * Maps a DAYS_WEEK name to the app's numbering; for example, Monday gives 2 - 1 = 1. Sunday
     * and any unknown name give 7, and a null name throws NullPointerException from the string
     * switch.
     */
    public static int dayStringToCalendar(String day){
        switch (day) {
            case DAYS_WEEK.MONDAY:    return Calendar.MONDAY - 1;
            case DAYS_WEEK.TUESDAY:   return Calendar.TUESDAY - 1;
            case DAYS_WEEK.WEDNESDAY: return Calendar.WEDNESDAY - 1;
            case DAYS_WEEK.THURSDAY:  return Calendar.THURSDAY - 1;
            case DAYS_WEEK.FRIDAY:    return Calendar.FRIDAY - 1;
            case DAYS_WEEK.SATURDAY:  return Calendar.SATURDAY - 1;
            // Sunday is the seventh day of the week
            case DAYS_WEEK.SUNDAY:    return 7;
            default:                  return 7;
        }
    }

    /**
     * Unknown names fall back to the Sunday string, as dayStringToCalendar falls back to 7.
     */
    public static String getDayTraduction(Context context, String day){
        switch (day) {
            case DAYS_WEEK.MONDAY:
                return context.getString(R.string.monday);
            case DAYS_WEEK.TUESDAY:
                return context.getString(R.string.tuesday);
            case DAYS_WEEK.WEDNESDAY:
                return context.getString(R.string.wednesday);
            case DAYS_WEEK.THURSDAY:
                return context.getString(R.string.thursday);
            case DAYS_WEEK.FRIDAY:
                return context.getString(R.string.friday);
            case DAYS_WEEK.SATURDAY:
                return context.getString(R.string.saturday);
            case DAYS_WEEK.SUNDAY:
                return context.getString(R.string.sunday);
            default:
                return context.getString(R.string.sunday);
        }
    }

    public static String getDateFromMilliseconds(long milliseconds, String dateFormat) {
        // Formats with the default locale and the default time zone of Calendar.getInstance.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);

        return sdf.format(calendar.getTime());
    }

    /**
     * Reverses dayStringToCalendar for 1 to 6 by adding one back: 1 becomes Calendar.MONDAY (2)
     * and so Monday. Both 0 (which maps to Calendar.SUNDAY) and 7, like any other value, give
     * Sunday.
     */
    public static String dayCalendarToString(int day){
        switch (day+1) {
            case Calendar.MONDAY:    return DAYS_WEEK.MONDAY;
            case Calendar.TUESDAY:   return DAYS_WEEK.TUESDAY;
            case Calendar.WEDNESDAY: return DAYS_WEEK.WEDNESDAY;
            case Calendar.THURSDAY:  return DAYS_WEEK.THURSDAY;
            case Calendar.FRIDAY:    return DAYS_WEEK.FRIDAY;
            case Calendar.SATURDAY:  return DAYS_WEEK.SATURDAY;
            case Calendar.SUNDAY:    return DAYS_WEEK.SUNDAY;
            default:                  return DAYS_WEEK.SUNDAY;
        }
    }
}
