/*
 * Compares two alarms by the long that getStartAlarmDateTime returns, so sorting puts smaller
 * values first.
 */
package com.elletor.zeropointwaves.Utility.Comparators;

import com.elletor.zeropointwaves.Data.entity.Sveglia;

import java.util.Comparator;

/**
 * Orders alarms by getStartAlarmDateTime, earliest first.
 */
public class SvegliaComparator implements Comparator<Sveglia> {

    @Override
    public int compare(Sveglia alarm1, Sveglia alarm2) {

        final long start1 = alarm1.getStartAlarmDateTime();
        final long start2 = alarm2.getStartAlarmDateTime();
        // Long.compare returns only the sign of the difference, so no subtraction can overflow;
        // equal start times return zero.
        return Long.compare(start1, start2);
    }
}
