/*
 * Creates a new alarm or edits an existing one. onCreate loads the stored alarm when the intent
 * carries a non-empty "idSveglia" extra, and setupLayout then fills the name, start and end time
 * buttons, date and weekday buttons from that alarm or from defaults. A switch picks one of two
 * modes, a single date or a set of repeating weekdays. alarmRepeatDaysList is the shared day set
 * that the day buttons edit and validation saves. The time and date pickers are built on first use
 * and write back into the form. Save runs validateParametersAlarm, stores the alarm, may start
 * AlarmHelper and finishes the activity.
 */
package com.elletor.zeropointwaves.Activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elletor.zeropointwaves.App;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Helper.ActivityHelper;
import com.elletor.zeropointwaves.Helper.AlarmHelper;
import com.elletor.zeropointwaves.R;
import com.elletor.zeropointwaves.Utility.AnimationUtils;
import com.elletor.zeropointwaves.Utility.Comparators.DaysComparator;
import com.elletor.zeropointwaves.Utility.Constants.DAYS_WEEK;
import com.elletor.zeropointwaves.Utility.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class ManageAlarmActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {
    private final String TAG = ManageAlarmActivity.class.getSimpleName();

    private Button fromHourStartAlarmButton;
    private TextView errorLabelTimeAlarm;
    private TextView conflictLabelTimeAlarm;
    private TextInputLayout textInputLayoutAlarmName;
    private Button toHourEndAlarmButton;
    private RelativeLayout containerSelectSingleDay;
    private View containerSelectMultipleDay;

    /**
     * Set to true only by the start-time button, so updateTime writes into the start button. The
     * finally block in updateTime clears it after every pick, so any other pick goes to the end
     * button.
     */
    private boolean FromHourButtonSelected = false;
    /**
     * Mirrors the alarm-type switch through onCheckedChanged. validateParametersAlarm reads it to
     * choose between saving repeat days and saving a single date.
     */
    private boolean AlarmTypeIsMultipleDay = false;

    /**
     * Both dialogs are built lazily by showTimePicker and showDatePicker, then reused for every
     * later opening. One time picker serves both hour buttons.
     */
    private TimePickerDialog mTimePicker;
    private DatePickerDialog mDatePicker;

    private ImageButton selectDateButton;
    private TextView selectedDate;
    private TextView errorLabelNoneSelectedDay;
    private TextView errorLabelSelectedDate;
    private TextView errorLabelMultipleDay;

    /**
     * Stays null for a new alarm until validateParametersAlarm creates a Sveglia. Once created,
     * that object is kept and reused by later save attempts.
     */
    private Sveglia alarm;

    /**
     * Times are in 24-hour "HH:mm" form and dates in "dd/MM/yyyy" form. dateTimeFormat joins the
     * two with a space so checkAlarmTime can parse the stored date and the start time as one
     * instant.
     */
    private SimpleDateFormat timeFormat, dateFormat,dateTimeFormat;
    /**
     * Holds DAYS_WEEK keys, each at most once, because manageDay only adds a key that is not
     * already present.
     */
    private ArrayList<String> alarmRepeatDaysList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_alarm);
        this.setTitle(getString(R.string.aggiungi_sveglia));

        // A missing or empty extra leaves alarm null, so the screen opens blank as a new alarm.
        String idSveglia = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idSveglia = extras.getString("idSveglia", "");
            if (!StringUtils.isEmpty(idSveglia)) {
                alarm = App.getInstance().db.svegliaSource().getSveglia(idSveglia);
            }

        }

        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Wrapping the days in a new list means day toggles change only this list. The alarm's
        // giorni field changes only when validation serializes the list back.
        alarmRepeatDaysList = alarm == null || StringUtils.isEmpty(alarm.giorni) ? new ArrayList<>() : new ArrayList<>(alarm.getGiorni());

        TextInputEditText alarmNameEditText = findViewById(R.id.etAlarmName);

        alarmNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ActivityHelper.hideKeyboard(ManageAlarmActivity.this);
                }
                // Returning false leaves the editor action to its default handling after the
                // keyboard is hidden.
                return false;
            }
        });

        // Must run after the formats and day list are set. setupLayout formats the default times
        // with timeFormat, and changeDaySelected reads alarmRepeatDaysList.
        setupLayout();
    }

    @Override
    protected void onResume() {
        // The current-activity reference is registered on every resume, not only at creation.
        App.getInstance().setCurrentActivity(this);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        gotoSveglieActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            gotoSveglieActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only finishes, which returns to whatever activity is below on the back stack. Back, Up,
     * Cancel and a successful save all use it.
     */
    private void gotoSveglieActivity() {
        finish();
    }

    private void setupLayout() {

        // Touching the scroll area goes to onTouch, which drops focus and hides the keyboard.
        findViewById(R.id.svAlarmParameters).setOnTouchListener(this);

        textInputLayoutAlarmName = findViewById(R.id.tiAlarmName);
        textInputLayoutAlarmName.getEditText().setText(alarm != null ? alarm.nome : "");
        textInputLayoutAlarmName.getEditText().setOnClickListener(this);


        Calendar currentTime = Calendar.getInstance();
        fromHourStartAlarmButton = findViewById(R.id.bHourFromStartAlarm);
        // An existing alarm shows its stored start text as-is. A new alarm defaults to the current
        // time, for example 09:55.
        fromHourStartAlarmButton.setText(alarm != null ? alarm.ora_inizio : timeFormat.format(currentTime.getTime()));
        fromHourStartAlarmButton.setOnClickListener(this);

        // The default end time is ten minutes after the start, so 09:55 gives 10:05.
        currentTime.add(Calendar.MINUTE, 10);
        toHourEndAlarmButton = findViewById(R.id.bHourToStopAlarm);
        toHourEndAlarmButton.setText(alarm != null ? alarm.ora_fine : timeFormat.format(currentTime.getTime()));
        toHourEndAlarmButton.setOnClickListener(this);

        errorLabelTimeAlarm = findViewById(R.id.tvErrorLabelTimeAlarm);
        conflictLabelTimeAlarm = findViewById(R.id.tvConflictLabelTimeAlarm);

        findViewById(R.id.bSaveAlarm).setOnClickListener(this);
        findViewById(R.id.bCancelAlarm).setOnClickListener(this);

        selectDateButton = findViewById(R.id.bSelectDate);
        selectDateButton.setOnClickListener(this);
        selectedDate = findViewById(R.id.tvSelectedDate);
        selectedDate.setOnClickListener(this);

        // A stored date replaces the select button with the date text, the same swap the date
        // picker performs.
        if (alarm != null && !StringUtils.isEmpty(alarm.data)) {
            selectDateButton.setVisibility(View.GONE);
            selectedDate.setVisibility(View.VISIBLE);
            selectedDate.setText(alarm.data);

        }
        errorLabelNoneSelectedDay = findViewById(R.id.tvErrorLabelNoneDateSelected);
        errorLabelSelectedDate = findViewById(R.id.tvErrorLabelSelectedDate);


        containerSelectSingleDay = findViewById(R.id.rlContainerSelectDate);
        containerSelectMultipleDay = findViewById(R.id.llContainerSelectMultipleDay);

        Switch switchAlarmType = findViewById(R.id.sAlarmType);
        switchAlarmType.setOnCheckedChangeListener(this);
        // The listener is attached before this call, so checking the switch also runs
        // onCheckedChanged. That sets AlarmTypeIsMultipleDay and expands the weekday container for
        // an alarm with stored days.
        if (alarm != null && !StringUtils.isEmpty(alarm.giorni)) {
            switchAlarmType.setChecked(true);
        }

        // Each day button shares one click listener and gets its first background from whether its
        // key is already in the list.
        Button mondayDay = findViewById(R.id.bAlarmMonday);
        mondayDay.setOnClickListener(dayButtonClickListener);
        changeDaySelected(mondayDay, DAYS_WEEK.MONDAY);

        Button tuesdayDay = findViewById(R.id.bAlarmTuesday);
        tuesdayDay.setOnClickListener(dayButtonClickListener);
        changeDaySelected(tuesdayDay, DAYS_WEEK.TUESDAY);

        Button wednesdayDay = findViewById(R.id.bAlarmWednesday);
        wednesdayDay.setOnClickListener(dayButtonClickListener);
        changeDaySelected(wednesdayDay, DAYS_WEEK.WEDNESDAY);

        Button thursdayDay = findViewById(R.id.bAlarmThursday);
        thursdayDay.setOnClickListener(dayButtonClickListener);
        changeDaySelected(thursdayDay, DAYS_WEEK.THURSDAY);

        Button fridayDay = findViewById(R.id.bAlarmFriday);
        fridayDay.setOnClickListener(dayButtonClickListener);
        changeDaySelected(fridayDay, DAYS_WEEK.FRIDAY);

        Button saturdayDay = findViewById(R.id.bAlarmSaturday);
        saturdayDay.setOnClickListener(dayButtonClickListener);
        changeDaySelected(saturdayDay, DAYS_WEEK.SATURDAY);

        Button sundayDay = findViewById(R.id.bAlarmSunday);
        sundayDay.setOnClickListener(dayButtonClickListener);
        changeDaySelected(sundayDay, DAYS_WEEK.SUNDAY);

        errorLabelMultipleDay = findViewById(R.id.tvErrorLabelSelectedMultipleDay);
    }

    /**
     * The picker opens at the time it was created, in 24-hour mode. Its callback hands the chosen
     * time to updateTime, which uses FromHourButtonSelected to pick the target button.
     */
    private void initTimePickerDialog() {
        Calendar currentTime = Calendar.getInstance();
        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        int minute = currentTime.get(Calendar.MINUTE);

        // Initialize a new TimePickerDialog instance
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                updateTime(hourOfDay, minute);
            }
        }, hour, minute, true);

        // Set the title for TimePickerDialog
        mTimePicker.setTitle(getString(R.string.label_select_alarm_time));
    }

    /**
     * Opens on today's date. The listener keeps the same Calendar across picks and overwrites only
     * year, month and day. The picker's month is zero-based, as Calendar.MONTH expects, so it is
     * set directly, and only the date part is formatted.
     */
    private void initDatePickerDialog() {
        Calendar mCurrentTime = Calendar.getInstance();

        mDatePicker = new DatePickerDialog(ManageAlarmActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (selectDateButton != null) {
                    selectDateButton.setVisibility(View.GONE);
                    mCurrentTime.set(Calendar.YEAR, year);
                    mCurrentTime.set(Calendar.MONTH, monthOfYear);
                    mCurrentTime.set(Calendar.DATE, dayOfMonth);
                    selectedDate.setText(dateFormat.format(new Date(mCurrentTime.getTimeInMillis())));
                    selectedDate.setVisibility(View.VISIBLE);
                }
            }


        }, mCurrentTime.get(Calendar.YEAR), mCurrentTime.get(Calendar.MONTH), mCurrentTime.get(Calendar.DATE));

    }

    private void updateTime(int hourOfDay, int minute) {
        // Numbers are joined without padding, so 7 and 5 give "7:5". The parse and format round
        // trip turns this into "07:05".
        String time = String.format("%s:%s", hourOfDay, minute);

        try {
            time = timeFormat.format(timeFormat.parse(time));
            if (FromHourButtonSelected) {
                fromHourStartAlarmButton.setText(time);
            } else
                toHourEndAlarmButton.setText(time);

            // A newly chosen time hides any earlier time or conflict error so the user can try
            // saving again.
            if (errorLabelTimeAlarm.getVisibility() == View.VISIBLE)
                showAlarmTimeErrorMessage(false);

            if (conflictLabelTimeAlarm.getVisibility() == View.VISIBLE)
                showAlarmTimeConflictMessage(false);

        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            FromHourButtonSelected = false;
        }
    }

    /**
     * Checks run in a fixed order: name, then days or date, then times, then
     * alarm.attivaSveglia(). The first failure shows one error label and returns false. Fields
     * written before that point stay on the alarm object.
     */
    private boolean validateParametersAlarm() {
        cleanErrorMessages();

        if (alarm == null) {
            alarm = new Sveglia();
        }

        if (textInputLayoutAlarmName != null && textInputLayoutAlarmName.getEditText() != null) {
            String alarmName = textInputLayoutAlarmName.getEditText().getText().toString();
            if (alarmName.isEmpty()) {
                textInputLayoutAlarmName.setError(getString(R.string.label_alarm_name_empty));
                return false;
            }
            alarm.nome = alarmName;
        } else return false;

        if (fromHourStartAlarmButton != null && toHourEndAlarmButton != null) {
                // In repeating mode, an empty day list fails validation. Otherwise the date is
                // cleared, the days are sorted with DaysComparator so the stored order does not
                // depend on click order, and they are saved as a JSON array string.
                if (AlarmTypeIsMultipleDay) {
                    if (alarmRepeatDaysList == null || alarmRepeatDaysList.size() == 0) {
                        showMultipleDayErrorMessage(true);
                        return false;
                    } else {
                        alarm.data = null;
                        Collections.sort(alarmRepeatDaysList, new DaysComparator());
                        alarm.giorni = StringUtils.convertArrayListToJSONArrayString(alarmRepeatDaysList);
                    }
                } else {
                    // A single-date alarm needs a date of today or later. An empty date also fails
                    // and shows the "none selected" label.
                    if (!checkSelectedDate()) {
                        showDateErrorMessage(true);
                        return false;
                    }
                    // The date must be stored before checkAlarmTime, because that method reads
                    // alarm.data rather than the text view. A one-time alarm keeps no repeat days.
                    alarm.giorni = null;
                    alarm.data = selectedDate.getText().toString();
                }


            // End must be after start. For a single date, the start must also be in the future.
            if (!checkAlarmTime()) {
                showAlarmTimeErrorMessage(true);
                return false;
            }

            // Start and end text is copied into the alarm only after checkAlarmTime passes and
            // before alarm.attivaSveglia() runs.
            alarm.ora_inizio = fromHourStartAlarmButton.getText().toString();
            alarm.ora_fine = toHourEndAlarmButton.getText().toString();

            // A false result from alarm.attivaSveglia() is shown as the time-conflict label, and
            // the alarm is not saved.
            if (!alarm.attivaSveglia()){
                showAlarmTimeConflictMessage(true);
                return false;
            }


        } else return false;

        return true;
    }

    /**
     * Hides every error label first, so after a save attempt only the label of the failing check
     * is visible.
     */
    private void cleanErrorMessages() {
        textInputLayoutAlarmName.setError(null);
        showAlarmTimeErrorMessage(false);
        showAlarmTimeConflictMessage(false);
        showDateErrorMessage(false);
        showMultipleDayErrorMessage(false);

    }

    /**
     * Chooses one of four backgrounds, checked or unchecked, with Sunday using its own pair. It
     * only reads the list and never changes it.
     */
    private void changeDaySelected(Button bDay, String key) {

        boolean isDaySelected = alarmRepeatDaysList.contains(key);
        Drawable dr;

        if (isDaySelected)
            dr = ContextCompat.getDrawable(ManageAlarmActivity.this, key.equals(DAYS_WEEK.SUNDAY)
                    ? R.drawable.background_checked_button_day_sunday
                    : R.drawable.background_checked_button_day);
        else
            dr = ContextCompat.getDrawable(ManageAlarmActivity.this, key.equals(DAYS_WEEK.SUNDAY) ? R.drawable.background_button_day_sunday : R.drawable.background_button_day);

        bDay.setBackground(dr);
    }

    /**
     * Maps each day button id to its DAYS_WEEK key. Clicks from any other view are ignored.
     */
    View.OnClickListener dayButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bAlarmMonday:
                    manageDay((Button) v, DAYS_WEEK.MONDAY);
                    break;
                case R.id.bAlarmTuesday:
                    manageDay((Button) v, DAYS_WEEK.TUESDAY);
                    break;
                case R.id.bAlarmWednesday:
                    manageDay((Button) v, DAYS_WEEK.WEDNESDAY);
                    break;
                case R.id.bAlarmThursday:
                    manageDay((Button) v, DAYS_WEEK.THURSDAY);
                    break;
                case R.id.bAlarmFriday:
                    manageDay((Button) v, DAYS_WEEK.FRIDAY);
                    break;
                case R.id.bAlarmSaturday:
                    manageDay((Button) v, DAYS_WEEK.SATURDAY);
                    break;
                case R.id.bAlarmSunday:
                    manageDay((Button) v, DAYS_WEEK.SUNDAY);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Toggles the key in or out of the list, then redraws the button from the updated list.
     */
    private void manageDay(Button bDay, String key) {
        if (alarmRepeatDaysList.contains(key)) {
            alarmRepeatDaysList.remove(key);
        } else {
            alarmRepeatDaysList.add(key);
        }
        changeDaySelected(bDay, key);
    }

    /**
     * Both times are parsed as times of day only, and the end must be strictly later: 08:00 to
     * 08:00 fails, 08:00 to 08:30 passes. If alarm.data is empty the check stops there. Otherwise
     * the date plus start time must be after now, so today's date with a start already passed
     * fails. Unparsable text also returns false.
     */
    private boolean checkAlarmTime() {
        try {
            Date tempStartHour = timeFormat.parse(fromHourStartAlarmButton.getText().toString());
            Date tempEndHour = timeFormat.parse(toHourEndAlarmButton.getText().toString());

            if (tempEndHour.compareTo(tempStartHour) <= 0)
                return false;

            if (StringUtils.isEmpty(alarm.data))
                return true;

            Date startDateTime = dateTimeFormat.parse(alarm.data + " " + fromHourStartAlarmButton.getText().toString());

            if (startDateTime.compareTo(new Date()) > 0) {
                return true;
            } else return false;

        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
    }

    private boolean checkSelectedDate() {

        try {
            Date tempDate = dateFormat.parse(selectedDate.getText().toString());


            // Formatting now and parsing it back drops the time of day, giving today at midnight.
            // This lets today's date itself pass the check.
            Date nowDate = dateFormat.parse(dateFormat.format(new Date()));

            if (tempDate.compareTo(nowDate) >= 0) {
                return true;
            } else
                return false;
        } catch (Exception e) {
            // Any failure, including parsing an empty date text, is logged and falls through to
            // return false.
            Log.e(TAG, e.getMessage());
        }
        return false;
    }

    private void showDatePicker() {
        if (mDatePicker == null)
            initDatePickerDialog();
        // Opening the picker hides the date errors, since a new date is about to be chosen.
        showDateErrorMessage(false);
        mDatePicker.show();
    }

    private void showTimePicker() {
        if (mTimePicker == null) {
            initTimePickerDialog();
        }
        mTimePicker.show();
    }

    private void showAlarmTimeErrorMessage(boolean visible) {
        errorLabelTimeAlarm.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showAlarmTimeConflictMessage(boolean visible) {
        conflictLabelTimeAlarm.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When shown, the label depends on the current date text: empty text shows the "none selected"
     * label, and any other text shows the invalid-date label.
     */
    private void showDateErrorMessage(boolean visible) {
        boolean isEmpty = StringUtils.isEmpty(selectedDate.getText().toString());

        if (!visible) {
            errorLabelNoneSelectedDay.setVisibility(View.GONE);
            errorLabelSelectedDate.setVisibility(View.GONE);
        } else
            if (isEmpty) {
                if (errorLabelNoneSelectedDay != null)
                    errorLabelNoneSelectedDay.setVisibility(View.VISIBLE);
            } else {
                if (errorLabelSelectedDate != null)
                    errorLabelSelectedDate.setVisibility(View.VISIBLE);
            }
    }

    private void showMultipleDayErrorMessage(boolean visible) {
        if (errorLabelMultipleDay != null)
            errorLabelMultipleDay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every click through this listener first shows the name field's cursor only if that field
        // was clicked. Any other click also hides the keyboard.
        boolean viewFocus = v.getId() == R.id.etAlarmName;

        if (textInputLayoutAlarmName.getEditText() != null) {
            textInputLayoutAlarmName.getEditText().setCursorVisible(viewFocus);
            if (!viewFocus)
                ActivityHelper.hideKeyboard(ManageAlarmActivity.this);
        }

        switch (v.getId()) {
            case R.id.bSaveAlarm:
                // A failed validation keeps the screen open with its error label. After a
                // successful save, AlarmHelper is started only if it reports that it is not
                // already working.
                if (validateParametersAlarm()) {
                    alarm.save();
                    if (!AlarmHelper.getInstance(this).isAlarmManagerWorking())
                        AlarmHelper.getInstance(this).setAlarm(true);
                    gotoSveglieActivity();
                }
                break;
            case R.id.bCancelAlarm:
                gotoSveglieActivity();
                break;
            case R.id.bSelectDate:
            case R.id.tvSelectedDate:
                showDatePicker();
                break;
            case R.id.bHourFromStartAlarm:
                // Must be set before the picker opens, because updateTime reads it when a time is
                // chosen.
                FromHourButtonSelected = true;
                showTimePicker();
                break;
            case R.id.bHourToStopAlarm:
                // a cancelled start-time picker may have left the flag set
                FromHourButtonSelected = false;
                showTimePicker();
                break;
        }
    }

    /**
     * Only when a view has focus does this clear the focus, hide the cursor and keyboard, and
     * return true to consume the touch. With nothing focused it returns false and the scroll view
     * handles the touch normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getCurrentFocus() != null) {
            if (textInputLayoutAlarmName.getEditText() != null)
                textInputLayoutAlarmName.getEditText().setCursorVisible(false);
            getCurrentFocus().clearFocus();
            ActivityHelper.hideKeyboard(this);
            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Collapses one mode's container and expands the other to the heightItemManageAlarm
        // dimension. Only one container is open at a time.
        AlarmTypeIsMultipleDay = isChecked;

        if (isChecked) {
            AnimationUtils.collapse(containerSelectSingleDay);
            AnimationUtils.expand(containerSelectMultipleDay,getResources().getDimension(R.dimen.heightItemManageAlarm));
        } else {
            AnimationUtils.collapse(containerSelectMultipleDay);
            AnimationUtils.expand(containerSelectSingleDay,getResources().getDimension(R.dimen.heightItemManageAlarm));
        }
    }
}
