package com.elletor.zeropointwaves.Utility.Comparators;

import com.elletor.zeropointwaves.Utility.DateUtils;

import java.util.Comparator;

/**
 * Orders day strings by the int that DateUtils.dayStringToCalendar returns for each, earliest
 * first.
 */
public class DaysComparator implements Comparator<String> {
    @Override
    public int compare(String dateString1, String dateString2) {
        // Convert the day strings to comparable numeric values
        final int calendar1 = DateUtils.dayStringToCalendar(dateString1);
        final int calendar2 = DateUtils.dayStringToCalendar(dateString2);

        // Compare the two dates
        return Integer.compare(calendar1, calendar2);
    }

}
