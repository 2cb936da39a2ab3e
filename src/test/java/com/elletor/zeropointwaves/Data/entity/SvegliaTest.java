/*
 * Tests the Sveglia alarm entity and its two comparators. Activation is refused when an alarm's
 * time range overlaps a stored active alarm on a shared day. A dated alarm activated after its
 * start moves to the next day, and a stored dated alarm whose end has passed is switched off. The
 * tests also cover picking the next alarm still to come and finding the start date of a repeating
 * alarm. Dates are given relative to today through the base class helpers, and several
 * expectations only hold when the test clock reads after 10:00 and before 14:00.
 */
package com.elletor.zeropointwaves.Data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elletor.zeropointwaves.AppTestBase;
import com.elletor.zeropointwaves.Utility.Comparators.DaysComparator;
import com.elletor.zeropointwaves.Utility.Comparators.SvegliaComparator;

import org.junit.Test;

public class SvegliaTest extends AppTestBase {

    /**
     * Builds an alarm only in memory, without saving it, by setting its fields directly; a dated
     * alarm passes null week days and a repeating one passes a null date.
     */
    private static Sveglia sveglia(String from, String to, String data, String giorni) {
        Sveglia s = new Sveglia();
        s.ora_inizio = from;
        s.ora_fine = to;
        s.data = data;
        s.giorni = giorni;
        return s;
    }

    @Test
    public void activationIsRefusedOnOverlapOfSharedDays() {
        Sveglia stored = storeSveglia("Stored", "09:00", "10:00", null, days(weekDay(3)));
        assertTrue(stored.attivaSveglia());

        // 09:30-11:00 overlaps the stored 09:00-10:00 on weekDay(3); sharing one of its two days
        // is enough for a refusal, and a refused alarm keeps stato 0.
        Sveglia overlap = sveglia("09:30", "11:00", null, days(weekDay(3), weekDay(4)));
        assertFalse(overlap.attivaSveglia());
        assertEquals(0, overlap.getStato());
        // Touching ends count as overlap: a 10:00 start against a 10:00 end is refused, and so is
        // a one-off on date(3), which is checked against the weekly alarm on that date's week day.
        assertFalse(sveglia("10:00", "11:00", null, days(weekDay(3))).attivaSveglia());
        assertFalse(sveglia("09:30", "09:45", date(3), null).attivaSveglia());

        Sveglia otherDay = sveglia("09:00", "10:00", null, days(weekDay(4)));
        assertTrue(otherDay.attivaSveglia());
        assertEquals(1, otherDay.getStato());
        // 10:01 is one minute past the stored end, so it no longer overlaps.
        assertTrue(sveglia("10:01", "11:00", date(3), null).attivaSveglia());
    }

    @Test
    public void datedAlarmActivatedAfterItsStartMovesToTomorrow() {
        // The 09:00 start has already passed today, so activation moves data on by one day; the
        // 15:00 alarm is still ahead and keeps today's date.
        Sveglia late = sveglia("09:00", "10:00", date(0), null);
        assertTrue(late.attivaSveglia());
        assertEquals(date(1), late.data);

        Sveglia later = sveglia("15:00", "16:00", date(0), null);
        assertTrue(later.attivaSveglia());
        assertEquals(date(0), later.data);
    }

    @Test
    public void elapsedDatedAlarmIsSwitchedOff() {
        // The stored dated alarm ended at 10:00 today, so it reports elapsed and is saved back
        // with stato 0, as read again from the database; a later alarm or a weekly one is not
        // elapsed.
        Sveglia ended = storeSveglia("Ended", "09:00", "10:00", date(0), null);
        assertTrue(ended.isElapsed());
        assertEquals(0, app().db.svegliaSource().getSveglia(ended.id_sveglia).getStato());

        assertFalse(storeSveglia("Later", "15:00", "16:00", date(0), null).isElapsed());
        assertFalse(storeSveglia("Weekly", "09:00", "10:00", null, days(weekDay(0))).isElapsed());
    }

    @Test
    public void nextAlarmIsTheEarliestStartStillToCome() {
        // With no alarms stored, the lookup returns null.
        assertNull(Sveglia.GetNextSveglia());

        // Past, dated yesterday, is skipped; Single is two days ahead and beats Weekly on
        // weekDay(3), three days ahead.
        storeSveglia("Past", "15:00", "16:00", date(-1), null);
        storeSveglia("Single", "15:00", "16:00", date(2), null);
        storeSveglia("Weekly", "15:00", "16:00", null, days(weekDay(3)));
        assertEquals("Single", Sveglia.GetNextSveglia().nome);

        // Tie starts on the same day and at the same hour as Single, and the expected result for
        // this tie is Tie.
        storeSveglia("Tie", "15:00", "16:00", null, days(weekDay(2)));
        assertEquals("Tie", Sveglia.GetNextSveglia().nome);

        // Started already began at 09:00 today and is skipped; Today at 14:00 is still to come, so
        // it wins, with today's date as its start rather than next week's.
        storeSveglia("Started", "09:00", "10:00", null, days(weekDay(0)));
        storeSveglia("Today", "14:00", "14:30", null, days(weekDay(0)));
        Sveglia next = Sveglia.GetNextSveglia();
        assertEquals("Today", next.nome);
        assertEquals(date(0), next.getStartAlarmDate());
    }

    @Test
    public void repeatingAlarmStartsOnItsNextWeekDay() {
        // The start date is the nearest listed week day counting today: today itself when listed,
        // otherwise the first one that follows, so weekDay(2) comes before weekDay(6) whatever
        // their order in the list.
        assertEquals(date(0), sveglia("09:00", "10:00", null, days(weekDay(0), weekDay(5))).getStartAlarmDate());
        assertEquals(date(5), sveglia("09:00", "10:00", null, days(weekDay(5))).getStartAlarmDate());
        assertEquals(date(2), sveglia("09:00", "10:00", null, days(weekDay(6), weekDay(2))).getStartAlarmDate());
    }

    @Test
    public void equalValuesSortAsEqual() {
        assertEquals(0, new DaysComparator().compare("Monday", "Monday"));
        // Two alarms with the same date and start compare as 0 even though their end times differ.
        assertEquals(0, new SvegliaComparator().compare(sveglia("15:00", "16:00", date(2), null), sveglia("15:00", "17:00", date(2), null)));
    }
}
