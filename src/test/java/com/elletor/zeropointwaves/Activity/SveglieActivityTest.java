/*
 * Robolectric tests of the alarm list screen. Alarms are stored through the base class, the screen
 * is opened, and rows are then found by the name they show. The tests check the row text and the
 * empty state, and that the switch turns an alarm off and on and reschedules it. They also check
 * that binding recycled rows fires no toggle, and that a running alarm cannot be turned off or
 * deleted. Further tests cover refusal of an overlapping alarm, delete mode, and launches of the
 * edit form.
 */
package com.elletor.zeropointwaves.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.elletor.zeropointwaves.AppTestBase;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Helper.AlarmHelper;
import com.elletor.zeropointwaves.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class SveglieActivityTest extends AppTestBase {
    private SveglieActivity list;

    private void open() {
        list = Robolectric.buildActivity(SveglieActivity.class).setup().get();
        idle();
    }

    /**
     * Only rows currently laid out as children are searched; a name not on screen, or a deleted
     * row, gives null.
     */
    private View row(String nome) {
        idle();
        RecyclerView rv = list.findViewById(R.id.rvSveglie);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvSvegliaNome)).getText().toString().equals(nome)) {
                return row;
            }
        }
        return null;
    }

    /**
     * State is re-read from the database, since the Sveglia object held by the test is not updated
     * by the screen.
     */
    private int stato(Sveglia s) {
        return app().db.svegliaSource().getSveglia(s.id_sveglia).getStato();
    }

    /**
     * Idles first so that anything the screen posted is on screen before the visible texts are
     * collected.
     */
    private boolean shows(int message) {
        idle();
        return texts(list.getWindow().getDecorView()).contains(list.getString(message));
    }

    @Test
    public void upButtonShowsAndCloses() {
        open();
        assertTrue((list.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    @Test
    public void noAlarmsShowsEmptyText() {
        open();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvNoSveglie).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rvSveglie).getVisibility());
    }

    @Test
    public void rowsShowTimesNameAndDays() {
        storeSveglia("Gym", "09:00", "10:00", null, "[\"Monday\",\"Friday\"]");
        storeSveglia("Trip", "15:00", "16:00", date(3), null);
        open();
        List<String> gym = texts(row("Gym"));
        assertTrue(gym.contains("09:00 - 10:00"));
        // Week days appear as two-letter forms inside the days string, e.g. Monday and Friday give
        // "Mo Fr".
        assertTrue(gym.contains(list.getString(R.string.days, "Mo Fr")));
        // A one-time alarm shows the one_time label followed by its date instead of days.
        assertTrue(texts(row("Trip")).contains(list.getString(R.string.days, list.getString(R.string.one_time) + " " + date(3))));
    }

    @Test
    public void switchTurnsAlarmOffAndOnAndReschedules() {
        Sveglia trip = storeSveglia("Trip", "15:00", "16:00", date(3), null);
        open();
        row("Trip").findViewById(R.id.sSvegliaAttiva).performClick();
        // Switching off sets state 0 in the database and the rebound row shows the switch
        // unchecked.
        assertEquals(0, stato(trip));
        assertFalse(((Switch) row("Trip").findViewById(R.id.sSvegliaAttiva)).isChecked());

        row("Trip").findViewById(R.id.sSvegliaAttiva).performClick();
        assertEquals(1, stato(trip));
        // Switching back on sets state 1 and schedules the alarm at its start time.
        assertEquals(trip.getStartAlarmDateTime(), nextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void turningOffTheOnlyAlarmAfterARestartCancelsItsStart() {
        Sveglia trip = storeSveglia("Trip", "15:00", "16:00", date(3), null);
        // Schedules the alarm, then drops the helper's singleton so the list screen works with a
        // new helper, as after a restart.
        AlarmHelper.getInstance(app()).setAlarm(true);
        AlarmHelper.instance = null;
        open();
        row("Trip").findViewById(R.id.sSvegliaAttiva).performClick();
        assertEquals(0, stato(trip));
        // The start scheduled before the restart must still be cancelled, leaving nothing pending.
        assertNull(nextScheduledAlarm());
    }

    @Test
    public void recycledRowTogglesNoAlarm() {
        Sveglia on = storeSveglia("On", "15:00", "16:00", date(3), null);
        Sveglia off = storeSveglia("Off", "17:00", "18:00", date(3), null);
        off.setStato(0);
        app().db.svegliaSource().updateSveglia(off);
        open();
        RecyclerView rv = list.findViewById(R.id.rvSveglie);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // One holder is bound to row 0 and then row 1, as recycling does; binding must not fire
        // the switch listener with the other row's state.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(1, stato(on));
        assertEquals(0, stato(off));
    }

    @Test
    public void runningAlarmCannotBeTurnedOffNorDeleted() {
        // Today's week day from 11:00 to 14:00 contains the midday clock, so this alarm is running
        // now.
        Sveglia running = storeSveglia("Running", "11:00", "14:00", null, days(weekDay(0)));
        open();
        row("Running").findViewById(R.id.sSvegliaAttiva).performClick();
        assertTrue(shows(R.string.error_disabling_sveglia));
        assertEquals(1, stato(running));
        assertTrue(((Switch) row("Running").findViewById(R.id.sSvegliaAttiva)).isChecked());

        // A long click enters delete mode, where the delete icon can be clicked.
        row("Running").performLongClick();
        row("Running").findViewById(R.id.ivDeleteSveglia).performClick();
        assertTrue(shows(R.string.cannot_delete_alarm));
        assertEquals(1, stato(running));
    }

    @Test
    public void overlappingAlarmCannotBeTurnedOn() {
        storeSveglia("First", "15:00", "16:00", date(2), null);
        // Same date as First with overlapping hours, stored off so that the test can try to turn
        // it on.
        Sveglia second = storeSveglia("Second", "15:30", "16:30", date(2), null);
        second.setStato(0);
        app().db.svegliaSource().updateSveglia(second);
        open();
        row("Second").findViewById(R.id.sSvegliaAttiva).performClick();
        assertTrue(shows(R.string.error_enabling_sveglia));
        assertEquals(0, stato(second));
    }

    @Test
    public void deleteModeRemovesRowsUntilEnded() {
        Sveglia trip = storeSveglia("Trip", "15:00", "16:00", date(3), null);
        storeSveglia("Gym", "09:00", "10:00", null, "[\"Monday\"]");
        open();
        // A long click on any row turns on delete mode for the whole list: the end button replaces
        // the add button and the switches are hidden.
        row("Trip").performLongClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.llFineEliminaSveglia).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.llAggiungiSveglia).getVisibility());
        assertEquals(View.GONE, row("Gym").findViewById(R.id.sSvegliaAttiva).getVisibility());

        row("Trip").findViewById(R.id.ivDeleteSveglia).performClick();
        assertNull(row("Trip"));
        // Deleting removes the row from the list but keeps the alarm stored with state -1.
        assertEquals(-1, stato(trip));

        list.findViewById(R.id.llFineEliminaSveglia).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.llAggiungiSveglia).getVisibility());
        assertEquals(View.GONE, row("Gym").findViewById(R.id.ivDeleteSveglia).getVisibility());
        assertEquals(View.VISIBLE, row("Gym").findViewById(R.id.sSvegliaAttiva).getVisibility());
    }

    @Test
    public void tapEditsAlarmAndAddOpensEmptyForm() {
        Sveglia gym = storeSveglia("Gym", "09:00", "10:00", null, "[\"Monday\"]");
        open();
        row("Gym").performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(ManageAlarmActivity.class.getName(), edit.getComponent().getClassName());
        // Tapping a row passes its id as "idSveglia", and the add button below passes an empty
        // string.
        assertEquals(gym.id_sveglia, edit.getStringExtra("idSveglia"));

        list.findViewById(R.id.llAggiungiSveglia).performClick();
        assertEquals("", shadowOf(list).getNextStartedActivity().getStringExtra("idSveglia"));
    }
}
