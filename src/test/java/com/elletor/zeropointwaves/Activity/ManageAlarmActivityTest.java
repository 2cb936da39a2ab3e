/*
 * Robolectric tests of the alarm form. The helpers drive it the way a user would: type a name,
 * confirm hours in the time pickers, confirm a date in the date picker or turn on repeating and
 * tap week days, then press save. Tests read back what Room stored and what AlarmManager
 * scheduled. They check new and edited alarms, switching from repeating to one date, and each
 * validation error in turn. With the base class fixing the clock between 12:00 and 13:00, a 9–10
 * slot today is already past.
 */
package com.elletor.zeropointwaves.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.elletor.zeropointwaves.AppTestBase;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.R;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

public class ManageAlarmActivityTest extends AppTestBase {
    private ManageAlarmActivity form;

    /**
     * An empty id opens the form for a new alarm; a stored id loads that alarm for editing.
     */
    private void open(String idSveglia) {
        Intent intent = new Intent(app(), ManageAlarmActivity.class).putExtra("idSveglia", idSveglia);
        form = Robolectric.buildActivity(ManageAlarmActivity.class, intent).setup().get();
    }

    private void fill(String nome, int fromHour, int toHour) {
        ((EditText) form.findViewById(R.id.etAlarmName)).setText(nome);
        pickTime(R.id.bHourFromStartAlarm, fromHour);
        pickTime(R.id.bHourToStopAlarm, toHour);
    }

    /**
     * Opens the picker through its button, sets the hour with zero minutes, confirms, then idles
     * so the form's callback has run.
     */
    private void pickTime(int button, int hour) {
        form.findViewById(button).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The offset counts from today, so a negative value picks a past date.
     */
    private void pickDate(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        form.findViewById(R.id.bSelectDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void repeatOn(int... days) {
        ((Switch) form.findViewById(R.id.sAlarmType)).setChecked(true);
        // Advances the main looper one second after the switch so the days container has reached
        // its final height before day buttons are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int day : days) {
            form.findViewById(day).performClick();
        }
    }

    private void save() {
        form.findViewById(R.id.bSaveAlarm).performClick();
    }

    private List<Sveglia> stored() {
        return app().db.svegliaSource().getAllSveglie();
    }

    /** The drawable the day button shows; no theme tint may cover it. */
    private int background(int button) {
        View day = form.findViewById(button);
        // A tint would paint over the drawable, so the check requires none before reading which
        // drawable is set.
        assertNull(day.getBackgroundTintList());
        return shadowOf(day.getBackground()).getCreatedFromResId();
    }

    @Test
    public void repeatingAlarmIsSavedAndScheduled() {
        open("");
        fill("Gym", 15, 16);
        repeatOn(R.id.bAlarmSunday, R.id.bAlarmMonday);
        assertEquals(View.GONE, form.findViewById(R.id.rlContainerSelectDate).getVisibility());
        View days = form.findViewById(R.id.llContainerSelectMultipleDay);
        assertEquals(View.VISIBLE, days.getVisibility());
        assertEquals((int) form.getResources().getDimension(R.dimen.heightItemManageAlarm), days.getLayoutParams().height);
        // Sunday has its own checked drawable, while other checked days share one and unchecked
        // days use the plain one.
        assertEquals(R.drawable.background_checked_button_day_sunday, background(R.id.bAlarmSunday));
        assertEquals(R.drawable.background_checked_button_day, background(R.id.bAlarmMonday));
        assertEquals(R.drawable.background_button_day, background(R.id.bAlarmTuesday));
        save();

        Sveglia gym = stored().get(0);
        assertEquals("Gym", gym.nome);
        assertEquals("15:00", gym.ora_inizio);
        assertEquals("16:00", gym.ora_fine);
        // Sunday was clicked first, yet the stored array lists Monday first, so storage order does
        // not follow click order.
        assertEquals("[\"Monday\",\"Sunday\"]", gym.giorni);
        assertNull(gym.data);
        assertEquals(1, gym.getStato());
        assertTrue(form.isFinishing());
        // The trigger must be the start of whichever alarm Sveglia.GetNextSveglia picks, not
        // simply the one just saved.
        assertEquals(Sveglia.GetNextSveglia().getStartAlarmDateTime(), nextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void oneTimeAlarmIsSavedWithItsDate() {
        open("");
        fill("Trip", 15, 16);
        pickDate(2);
        assertEquals(date(2), ((TextView) form.findViewById(R.id.tvSelectedDate)).getText().toString());
        save();
        Sveglia trip = stored().get(0);
        assertEquals(date(2), trip.data);
        // A one-time alarm stores its date in dd/MM/yyyy form and leaves the days null.
        assertNull(trip.giorni);
    }

    @Test
    public void editingLoadsAndSavesTheSameAlarm() {
        Sveglia gym = storeSveglia("Gym", "15:00", "16:00", null, "[\"Monday\"]");
        open(gym.id_sveglia);
        assertEquals("Gym", ((EditText) form.findViewById(R.id.etAlarmName)).getText().toString());
        assertEquals("15:00", ((Button) form.findViewById(R.id.bHourFromStartAlarm)).getText().toString());
        assertTrue(((Switch) form.findViewById(R.id.sAlarmType)).isChecked());
        assertEquals(R.drawable.background_checked_button_day, background(R.id.bAlarmMonday));

        ((EditText) form.findViewById(R.id.etAlarmName)).setText("Swim");
        form.findViewById(R.id.bAlarmFriday).performClick();
        save();
        // Saving an edit updates the loaded row by its id rather than adding another.
        assertEquals(1, stored().size());
        Sveglia saved = app().db.svegliaSource().getSveglia(gym.id_sveglia);
        assertEquals("Swim", saved.nome);
        // The newly clicked day is added to the stored ones, giving Monday then Friday.
        assertEquals("[\"Monday\",\"Friday\"]", saved.giorni);
    }

    @Test
    public void repeatingAlarmChangedToOneDateDropsItsDays() {
        Sveglia gym = storeSveglia("Gym", "15:00", "16:00", null, "[\"Monday\"]");
        open(gym.id_sveglia);
        ((Switch) form.findViewById(R.id.sAlarmType)).setChecked(false);
        pickDate(2);
        save();
        Sveglia saved = app().db.svegliaSource().getSveglia(gym.id_sveglia);
        assertEquals(date(2), saved.data);
        // Turning repeating off and choosing a date clears the stored days.
        assertNull(saved.giorni);
    }

    /**
     * Saves, then expects the given error label to show and the form to stay open.
     */
    private void assertRefused(int label) {
        save();
        assertEquals(View.VISIBLE, form.findViewById(label).getVisibility());
        assertFalse(form.isFinishing());
    }

    @Test
    public void eachErrorShowsItsLabelAndSavesNothing() {
        open("");
        save();
        // An empty name is reported on the name field's TextInputLayout rather than by a label.
        assertEquals(form.getString(R.string.label_alarm_name_empty), ((TextInputLayout) form.findViewById(R.id.tiAlarmName)).getError().toString());
        assertFalse(form.isFinishing());

        fill("Trip", 15, 16);
        // Name and hours are valid but no date or days are chosen.
        assertRefused(R.id.tvErrorLabelNoneDateSelected);
        pickDate(-1);
        // Yesterday's date is refused.
        assertRefused(R.id.tvErrorLabelSelectedDate);
        pickDate(1);
        // Tomorrow with start and end both 15:00 gives an empty span, which is refused.
        pickTime(R.id.bHourToStopAlarm, 15);
        assertRefused(R.id.tvErrorLabelTimeAlarm);
        pickDate(0);
        // Today from 9:00 to 10:00 is already past under the midday clock, so the time label shows
        // again.
        pickTime(R.id.bHourFromStartAlarm, 9);
        pickTime(R.id.bHourToStopAlarm, 10);
        assertRefused(R.id.tvErrorLabelTimeAlarm);
        assertEquals(0, stored().size());
    }

    @Test
    public void repeatingWithoutDaysOrOverlappingIsRefused() {
        // An active Monday alarm from 15:30 to 17:00, which a new 15–16 Monday alarm overlaps.
        storeSveglia("Gym", "15:30", "17:00", null, "[\"Monday\"]");
        open("");
        fill("Swim", 15, 16);
        repeatOn();
        // Repeating with no day selected is refused before any overlap check.
        assertRefused(R.id.tvErrorLabelSelectedMultipleDay);
        form.findViewById(R.id.bAlarmMonday).performClick();
        // Adding Monday makes the new slot overlap the stored one, so the conflict label shows and
        // nothing is saved.
        assertRefused(R.id.tvConflictLabelTimeAlarm);
        assertEquals(1, stored().size());
    }
}
