package com.elletor.zeropointwaves.Utility.Comparators;

import com.elletor.zeropointwaves.Utility.DateUtils;

import java.util.Comparator;

/**
 * Orders day strings by the int that DateUtils.dayStringToCalendar returns for each, earliest
 * first.
 */
public class DaysComparator implements Comparator<String> {
    @Override
    public int compare(String day1, String day2) {
        // Convert the day strings to comparable numeric values
        final int dayNumber1 = DateUtils.dayStringToCalendar(day1);
        final int dayNumber2 = DateUtils.dayStringToCalendar(day2);

        // Compare the two days
        return Integer.compare(dayNumber1, dayNumber2);
    }

}
