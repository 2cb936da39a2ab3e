/*
 * Persists one alarm and holds the rules for activating, deactivating and finding the next one.
 * Times are "HH:mm" strings. A one-off alarm has `data` as "dd/MM/yyyy", while a repeating one
 * leaves `data` empty and lists day names in `giorni` as a JSON array. Instance methods turn those
 * strings into calendars or epoch milliseconds to check overlaps and running windows. The static
 * finders query the database through App and return the alarm with the earliest future start. Only
 * save, isElapsed and the manual toggles write to the database; the other state changes only set
 * `stato`.
 */
package com.elletor.zeropointwaves.Data.entity;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.elletor.zeropointwaves.App;
import com.elletor.zeropointwaves.Utility.Comparators.SvegliaComparator;
import com.elletor.zeropointwaves.Utility.Constants.AlarmState;
import com.elletor.zeropointwaves.Utility.Constants.DateFormats;
import com.elletor.zeropointwaves.Utility.Constants.Parametri;
import com.elletor.zeropointwaves.Utility.Constants.STATO_SVEGLIA;
import com.elletor.zeropointwaves.Utility.DateUtils;
import com.elletor.zeropointwaves.Utility.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static com.elletor.zeropointwaves.Utility.Constants.ZPW_LOG;

@Entity(tableName = "sveglia")
public class Sveglia {

    private static final String TAG = "Sveglia";

    @NonNull
    @PrimaryKey
    public String id_sveglia = UUID.randomUUID().toString();

    public String nome, ora_inizio, ora_fine, giorni, data;
    public boolean manuale = false;
    /**
     * Private with a getter and setter, which Room uses to read and write the column.
     */
    private int stato;

    @Ignore
    public String dataTemp;

    public List<String> getGiorni() {
        return StringUtils.convertJSONArrayStringToArrayList(giorni);
    }

    public List<Integer> getGiorniInt() {
        List<Integer> giorni = new ArrayList<>();
        for(String g : StringUtils.convertJSONArrayStringToArrayList(this.giorni)){
            // Converts each stored day name to the day number DateUtils uses. getStartAlarmDate
            // sorts these numbers and compares them with DAY_OF_WEEK - 1.
            giorni.add(DateUtils.dayStringToCalendar(g));
        }
        return giorni;
    }

    public List<String> getGiorniShort(Context context) {
        List<String> list = new ArrayList<>();
        for (String giorno : StringUtils.convertJSONArrayStringToArrayList(this.giorni)) {
            // Each stored day name, cut to its first two letters and lowercased, is looked up as a
            // string resource of this package to get the short label.
            list.add(context.getString(context.getResources().getIdentifier(giorno.substring(0, 2).toLowerCase(),"string", context.getPackageName() ) ));
        }
        return list;
    }

    public void save(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Inserts or replaces the row through the sveglia source; it is called after
                // `stato` changes in isElapsed and in the manual toggles.
                App.getInstance().db.svegliaSource().saveSveglia(Sveglia.this);
            }
        }).run();
    }

    public int getStato() {
        return stato;
    }

    public void setStato(int stato) {
        this.stato = stato;
    }

    /**
     * Repeating alarms (empty `data`) never count as elapsed. A one-off one is elapsed once its
     * date plus `ora_fine` lies before now. An unparseable date or end time also counts as
     * elapsed.
     */
    public boolean isElapsed() {
        if (StringUtils.isEmpty(data)) {
            return false;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY);
        String dateTime = data + " " +ora_fine;

        boolean elapsed;
        try {
            Calendar sveglia = Calendar.getInstance();
            Date d = sdf.parse(dateTime);
            sveglia.setTime(d);
            elapsed = sveglia.compareTo(Calendar.getInstance()) < 0;
        } catch (ParseException e) {
            Log.e(ZPW_LOG, "Error parsing date time");
            elapsed = true;
        }

        // An elapsed alarm still marked ATTIVA is moved to INATTIVA and written back, so later
        // reads see it as finished.
        if (elapsed && this.stato == STATO_SVEGLIA.ATTIVA){
            this.stato = STATO_SVEGLIA.INATTIVA;
            this.save();
        }

        return elapsed;
    }

    public void attivaSvegliaManuale(){
        // Unlike attivaSveglia, no conflict check runs and the change is saved at once.
        this.stato = STATO_SVEGLIA.ATTIVA;
        this.save();
    }

    public void disattivaSvegliaManuale(){
        this.stato = STATO_SVEGLIA.ELIMINATA;
        this.save();
    }

    /**
     * Returns false, leaving `stato` unchanged, if another active alarm shares a day and overlaps
     * in time, or if a one-off time fails to parse. On success it sets ATTIVA without saving. The
     * caller must persist the result.
     */
    public boolean attivaSveglia(){
        // Controllo eventuali conflitti nei giorni e ore
        List<Sveglia> sveglieAttive = App.getInstance().db.svegliaSource().getAllSveglieAttive();

        if (StringUtils.isEmpty(this.data)) {
            List<String> giorniThis = getGiorni();
            for(Sveglia svegliaAttiva : sveglieAttive) {
                // The alarm's own stored row is skipped so re-activating an edited alarm does not
                // clash with itself.
                if  (svegliaAttiva.id_sveglia.equals(this.id_sveglia)) {
                    continue;
                }

                if (StringUtils.isEmpty(svegliaAttiva.data)) {
                    List<String> giorniToCompare = svegliaAttiva.getGiorni();

                    // Trovo i giorni in comune tra le due sveglie
                    List<String> giorniComuni = new ArrayList<>(giorniThis);
                    giorniComuni.retainAll(giorniToCompare);

                    if (giorniComuni.size() > 0) {
                        if (areSveglieInConflict(svegliaAttiva)) {
                            return false;
                        }
                    }

                } else {
                    // A one-off active alarm clashes with a repeating one only if its date falls
                    // on one of this alarm's week days.
                    int dayOfTheWeekSvegliaAttiva = DateUtils.getDayOfTheWeek(svegliaAttiva.data);
                    String dayOfTheWeekSvegliaToCompare = DateUtils.dayCalendarToString(dayOfTheWeekSvegliaAttiva);

                    if (giorniThis.contains(dayOfTheWeekSvegliaToCompare)) {
                        if (areSveglieInConflict(svegliaAttiva)) {
                            return false;
                        }
                    }
                }
            }

        } else {
            // This alarm is one-off, so its date is reduced to a week day for comparison with
            // repeating alarms. One-off alarms are compared by exact date string.
            String dayofTheWeek = DateUtils.dayCalendarToString(DateUtils.getDayOfTheWeek(this.data));
            for(Sveglia svegliaAttiva : sveglieAttive){

                if (svegliaAttiva.id_sveglia.equals(this.id_sveglia)) continue;

                if (StringUtils.isEmpty(svegliaAttiva.data)) {
                    List<String> giorniToCompare = svegliaAttiva.getGiorni();
                    if (giorniToCompare.contains(dayofTheWeek)) {
                        if (areSveglieInConflict(svegliaAttiva)) {
                            return false;
                        }
                    }

                } else {
                    if (svegliaAttiva.data.equals(this.data)) {
                        if (areSveglieInConflict(svegliaAttiva)) {
                            return false;
                        }
                    }
                }
            }

            // After the conflict checks, a one-off alarm whose start on its date is already past
            // is moved to tomorrow. Example: `data` 10/03, start 08:00, checked on 10/03 at 09:00,
            // gives `data` 11/03.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
            try {
                Calendar sveglia = Calendar.getInstance();
                Date d = sdf.parse(this.data);
                sveglia.setTime(d);

                // A missing or non-numeric hour or minute throws here; the catch below turns that
                // into a false return.
                int hour = Integer.parseInt(this.ora_inizio.split(":")[0]);
                int minute = Integer.parseInt(this.ora_inizio.split(":")[1]);

                sveglia.set(Calendar.HOUR_OF_DAY, hour);
                sveglia.set(Calendar.MINUTE, minute);
                sveglia.set(Calendar.SECOND, 0);

                // Controllo se non sia troppo tardi per questa occorrenza
                if (sveglia.before(Calendar.getInstance())) {
                    Calendar domani = Calendar.getInstance();
                    domani.add(Calendar.DAY_OF_MONTH, 1);
                    this.data = sdf.format(domani.getTime());
                }


            } catch (Exception e) {
                Log.e(ZPW_LOG, "Error parsing times");
                return false;
            }
        }

        this.stato = STATO_SVEGLIA.ATTIVA;
        return true;
    }

    /**
     * Only the "HH:mm" parts are compared, on a shared base date. Two ranges clash unless one ends
     * strictly before the other starts. Example: 08:00-09:00 and 09:00-10:00 touch at 09:00, which
     * is neither before nor after, so they count as a conflict.
     */
    private boolean areSveglieInConflict(Sveglia svegliaToCompare){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ITALY);
        try {

            Calendar oraInizioThis = Calendar.getInstance();
            Date d = sdf.parse(this.ora_inizio);
            oraInizioThis.setTime(d);

            Calendar oraFineThis = Calendar.getInstance();
            d = sdf.parse(this.ora_fine);
            oraFineThis.setTime(d);

            Calendar oraInizioSvegliaToCompare = Calendar.getInstance();
            d = sdf.parse(svegliaToCompare.ora_inizio);
            oraInizioSvegliaToCompare.setTime(d);

            Calendar oraFineSvegliaToCompare = Calendar.getInstance();
            d = sdf.parse(svegliaToCompare.ora_fine);
            oraFineSvegliaToCompare.setTime(d);

            if (!(oraFineThis.before(oraInizioSvegliaToCompare) || oraInizioThis.after(oraFineSvegliaToCompare)) ) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(ZPW_LOG, "Error parsing ora di inizio or ora di fine");
            // A time that cannot be parsed counts as a conflict, so activation is refused instead
            // of risking an overlap.
            return true;
        }

        return false;
    }

    /**
     * Without force, an alarm whose window is running right now on one of its days, or on its
     * date, is not stopped and false is returned. Otherwise `stato` becomes INATTIVA, unsaved.
     */
    public boolean disattivaSveglia(boolean isForce){
        if(!isForce) {
            if (StringUtils.isEmpty(this.data)) {

                int dayOfTheWeek = DateUtils.getDayOfTheWeek();
                for (String giorno : StringUtils.convertJSONArrayStringToArrayList(this.giorni)) {
                    if (dayOfTheWeek == DateUtils.dayStringToCalendar(giorno) && isActualTimeBetweenSettedTimes()) {
                        return false;
                    }
                }
            } else {

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
                if (sdf.format(new Date()).equals(this.data) && isActualTimeBetweenSettedTimes()) {
                    return false;
                }
            }
        }

        this.stato = STATO_SVEGLIA.INATTIVA;
        return true;
    }

    /**
     * Builds today's start and end from the alarm's times and checks that now lies strictly
     * between them. A parse failure answers true, which makes disattivaSveglia refuse.
     */
    private boolean isActualTimeBetweenSettedTimes(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY);
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);

        String strDate = sdfDay.format(new Date());

        try {

            Calendar oraInizio = Calendar.getInstance();
            Date d = sdf.parse(strDate+" "+this.ora_inizio);
            oraInizio.setTime(d);


            Calendar oraFine = Calendar.getInstance();
            d = sdf.parse(strDate+" "+this.ora_fine);
            oraFine.setTime(d);

            Calendar actualTime = Calendar.getInstance();

            if (actualTime.after(oraInizio) && actualTime.before(oraFine) ) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(ZPW_LOG, "Error parsing ora di inizio or ora di fine");
            return true;
        }

        return false;
    }

    /**
     * Unlike isActualTimeBetweenSettedTimes, both ends are inclusive and no day or date is
     * checked; only today's clock times count. Malformed times throw rather than return.
     */
    public boolean isAttiva() {
        Calendar oraInizio = Calendar.getInstance();
        int hour = Integer.parseInt(this.ora_inizio.split(":")[0]);
        int minute = Integer.parseInt(this.ora_inizio.split(":")[1]);
        oraInizio.set(Calendar.HOUR_OF_DAY, hour);
        oraInizio.set(Calendar.MINUTE, minute);
        oraInizio.set(Calendar.SECOND, 0);

        Calendar oraFine = Calendar.getInstance();
        hour= Integer.parseInt(this.ora_fine.split(":")[0]);
        minute = Integer.parseInt(this.ora_fine.split(":")[1]);
        oraFine.set(Calendar.HOUR_OF_DAY, hour);
        oraFine.set(Calendar.MINUTE, minute);
        oraFine.set(Calendar.SECOND, 0);

        Calendar now = Calendar.getInstance();

        return (now.compareTo(oraInizio) >= 0 && now.compareTo(oraFine) <= 0);
    }

    public boolean deleteSveglia(){
        // The INATTIVA set by disattivaSveglia is replaced by ELIMINATA; nothing is saved here.
        if (disattivaSveglia(false)) {
            this.setStato(STATO_SVEGLIA.ELIMINATA);
            return true;
        }
        return false;
    }

    /**
     * Combines `data`, or `dataTemp` when `data` is empty, with the given time into epoch
     * milliseconds. If neither date parses, for example a null date giving "null 08:00", the
     * result is 0.
     */
    private long getAlarmDateTime(String time) {
        Date d = null;
        try {
            String data = StringUtils.isEmpty(this.data) ? this.dataTemp : this.data;
            d = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse(String.format("%s %s", data, time));
        } catch (ParseException e) {
            return 0;
        }
        return d.getTime();
    }

    /**
     * A one-off alarm returns its own date. A repeating one returns today if today is listed, else
     * the next listed day this week, else the first listed day next week.
     */
    public String getStartAlarmDate() {
        if (StringUtils.isEmpty(this.data)) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            String currentDay = DateUtils.dayCalendarToString(cal.get(Calendar.DAY_OF_WEEK) - 1);
            if (this.getGiorni().contains(currentDay)) {
                return sdf.format(cal.getTime());
            } else {
                List<Integer> giorniInt = this.getGiorniInt();
                Collections.sort(giorniInt);
                for (int giorno : giorniInt) {
                    if (giorno > cal.get(Calendar.DAY_OF_WEEK) - 1) {
                        // Example: today is 3 and the sorted days are [1, 5]. Day 5 is the first
                        // above 3, so 2 days are added.
                        cal.add(Calendar.DAY_OF_MONTH, giorno - (cal.get(Calendar.DAY_OF_WEEK) - 1));
                        return sdf.format(cal.getTime());
                    }
                }
                // Nessun giorno rimasto in questa settimana: primo giorno della prossima
                cal.add(Calendar.DAY_OF_MONTH, giorniInt.get(0) - (cal.get(Calendar.DAY_OF_WEEK) - 1) + 7);
                return sdf.format(cal.getTime());
            }
        } else {
            return this.data;
        }
    }

    public long getStartAlarmDateTime() {
        return getAlarmDateTime(this.ora_inizio);
    }

    public long getEndAlarmDateTime() {
        return getAlarmDateTime(this.ora_fine);
    }

    public String printLog(boolean isStartTime) {
        // The date shown is the start or end instant in milliseconds, formatted with the shared
        // DATE_FORMAT pattern.
        String date = new SimpleDateFormat(DateFormats.DATE_FORMAT, Locale.getDefault())
                .format(new Date((isStartTime ? getStartAlarmDateTime() : getEndAlarmDateTime())));
        String action = isStartTime ? AlarmState.STATE_START : AlarmState.STATE_STOP;
        return String.format("%s:%s scheduled at %s", nome, action, date);
    }

    public void updateCurrentAlarm(boolean isStart) {
        Parametro p = App.getInstance().db.parametriSource().getParameter(Parametri.CURRENT_ALARM);
        // With no row yet, one is created holding this id whatever isStart is. Afterwards a start
        // stores this id and a stop stores an empty value.
        if (p == null) {
            p = new Parametro(Parametri.CURRENT_ALARM, this.id_sveglia);
            App.getInstance().db.parametriSource().saveParametro(p);
        } else {
            if (isStart) {
                p.valore = this.id_sveglia;
            } else {
                p.valore = "";
            }
            App.getInstance().db.parametriSource().updateParametro(p);
        }
    }

    /**
     * Picks the earlier start of the best one-off and the best repeating alarm; on equal starts
     * the repeating one is returned.
     */
    public static Sveglia GetNextSveglia() {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        Sveglia singleDayNextAlarm = GetNextSingleSveglia(sdf);
        Sveglia multipleDayNextAlarm = GetNextMultipleDaySveglia(sdf);

        if (multipleDayNextAlarm == null && singleDayNextAlarm == null) {
            return null;
        }

        if (multipleDayNextAlarm != null && singleDayNextAlarm == null) {
            return multipleDayNextAlarm;
        }

        if (multipleDayNextAlarm == null && singleDayNextAlarm != null) {
            return singleDayNextAlarm;
        }

        return singleDayNextAlarm.getStartAlarmDateTime() < multipleDayNextAlarm.getStartAlarmDateTime() ? singleDayNextAlarm : multipleDayNextAlarm;
    }

    /**
     * Takes the distinct stored dates, keeps those from today onward, and loads their alarms. It
     * then sorts them with SvegliaComparator and returns the first whose start is not yet past.
     * Dates that fail to parse are logged and skipped.
     */
    public static Sveglia GetNextSingleSveglia(final SimpleDateFormat sdf) {
        List<String> sveglieDate = App.getInstance().db.svegliaSource().getSvegliaDataList();

        if (sveglieDate == null || sveglieDate.size() <= 0) {
            return null;
        }
        List<Sveglia> allSveglia = new ArrayList<>();
        for(String s : sveglieDate ) {
            if (s != null) {
                try {
                    // Assicurarsi che sieno dalla data corrente in poi
                    if (sdf.parse(s).compareTo(sdf.parse(sdf.format(new Date()))) >= 0) {
                        allSveglia.addAll(App.getInstance().db.svegliaSource().getSveglieByData(s));
                    }
                } catch (ParseException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        if (allSveglia.size() > 0) {
            Collections.sort(allSveglia, new SvegliaComparator());
            return CheckStartDateTimeAlarmListWithToday(allSveglia);
        } else {
            return null;
        }
    }

    public static Sveglia GetNextMultipleDaySveglia(final SimpleDateFormat sdf) {
        // The loaded alarms get `data` filled in memory with the date of their next day, so
        // getStartAlarmDateTime can build a full timestamp for them.
        List<Sveglia> alarms = App.getInstance().db.svegliaSource().getSveglieGiorniMultipli();

        if (alarms == null || alarms.size() <= 0) {
            return null;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        String currentDay = DateUtils.dayCalendarToString(cal.get(Calendar.DAY_OF_WEEK) - 1);
        List<Sveglia> nextAlarmsList = new ArrayList<>();
        int i = 0;

        try {
            // Walks forward day by day from today. i is the day offset, written into each matching
            // alarm's data in memory. Example: today 5 with alarms only on day 1 steps 5, 6, 0, 1,
            // giving i = 3. A day whose alarms have all started already is passed over, so today's
            // started alarm is found again a week later at the latest. The contains test runs on
            // the raw JSON string.
            while( nextAlarmsList.size() == 0 )
            {
                for(Sveglia s : alarms)
                {
                    //Se contiene il giorno delle settimana della sveglia corrisponde alla prossima sveglia attesa, aggiungilo.
                    if (s.giorni.contains(currentDay))
                    {
                        Calendar nextAlarmCal = Calendar.getInstance();
                        nextAlarmCal.add(Calendar.DATE, i);
                        s.data = sdf.format(nextAlarmCal.getTime());
                        nextAlarmsList.add(s);
                    }
                }
                // A day counts only if at least one of its alarms starts at or after now;
                // otherwise the search moves to the following day.
                if (CheckStartDateTimeAlarmListWithToday(nextAlarmsList) == null) {
                    nextAlarmsList.clear();
                }

                if (nextAlarmsList.size() == 0) {
                    // Steps to the next week day, wrapping 6 back to 0 through the modulo.
                    currentDay = DateUtils.dayCalendarToString( ( DateUtils.dayStringToCalendar(currentDay) + 1) % 7);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.sort(nextAlarmsList, new SvegliaComparator());
        // Sorting first makes the returned alarm the earliest start on the chosen day.
        return CheckStartDateTimeAlarmListWithToday(nextAlarmsList);
    }

    /**
     * Returns the first alarm in list order whose start is now or later, so the caller's sort
     * decides which one wins; null when all have started.
     */
    private static Sveglia CheckStartDateTimeAlarmListWithToday(List<Sveglia> allSveglia) {
        // Le prende a partire da adesso
        Date now = new Date();
        for (Sveglia s : allSveglia) {
            if (s.getStartAlarmDateTime() - now.getTime() >= 0) {
                return s;
            }
        }
        return null;
    }

    public static Sveglia GetSvegliaByID(String svegliaID) {
        return App.getInstance().db.svegliaSource().getSveglia(svegliaID);
    }

    public static Sveglia GetSvegliaManuale()  {
        return App.getInstance().db.svegliaSource().getSvegliaManuale();
    }

    public static Sveglia GetCurrentSvegliaNonManuale() {
        // The stored value is whatever updateCurrentAlarm last wrote: an alarm id after a start,
        // or an emptied value after a stop.
        Parametro p = App.getInstance().db.parametriSource().getParameter(Parametri.CURRENT_ALARM);
        if (p == null) {
            return null;
        }

        return GetSvegliaByID(p.valore);
    }

}
