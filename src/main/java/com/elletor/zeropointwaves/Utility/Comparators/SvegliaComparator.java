package com.elletor.zeropointwaves.Utility.Comparators;

import com.elletor.zeropointwaves.Data.entity.Sveglia;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders alarms by getStartAlarmDateTime, earliest first; a null start value throws
 * NullPointerException when unboxed for the comparison.
 */
public class SvegliaComparator implements Comparator<Sveglia> {

    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    @Override
    public int compare(Sveglia alarm1, Sveglia alarm2) {

        final Long start1 = alarm1.getStartAlarmDateTime();
        final Long start2 = alarm2.getStartAlarmDateTime();
        return start1.compareTo(start2);
    }
}
