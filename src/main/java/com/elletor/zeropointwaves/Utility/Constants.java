/*
 * Gathers app-wide constants into nested holder classes. Several of them are keys shared between
 * components and must match on both sides: ExtraIntent and ActionService in
 * BackgroundCheckStateService, AdMobsType in AdMobs, and DAYS_WEEK and DateFormats in DateUtils.
 */
package com.elletor.zeropointwaves.Utility;

public class Constants {

    public static final String ZPW_LOG = "ZPWLOG";

    public static final class STATO_SVEGLIA {
        public static final int ELIMINATA   = -1;
        public static final int INATTIVA    =  0;
        public static final int ATTIVA      =  1;
    }

    public static final class DatabaseVersions {
        public static final int ZPW_1_0_0 = 1;
    }

    public static class DatabaseErrors {
        public static final int DB_OK = 0;
        public static final int DB_GENERIC_ERROR = 999;
    }

    /**
     * Placement types used as map keys in AdMobs; only BOTTOM_BANNER has an ad unit there.
     */
    public static final class AdMobsType {
        public static final int BOTTOM_BANNER = 0;
        public static final int INTERSTITIAL = 1;
    }

    public static final class AlarmState {
        public static final String STATE_START = "START_ALARM";
        public static final String STATE_STOP = "STOP_ALARM";
    }
    public static final class PERMISSIONS {
        public static final int MY_IGNORE_OPTIMIZATION_REQUEST = 1;
        public static final int OTHER_PERMISSIONS = 2;
    }

    public static class Parametri {
        public static final String DATI_MOBILI = "dati_mobili";
        public static final String WIFI = "wifi";
        public static final String CALLS = "calls";
        public static final String BLUETOOTH = "bluetooth";
        public static final String PIN = "pin";
        public static final String CURRENT_ALARM = "current_alarm";
    }

    public static class Permessi {
        public static final int WIFI_STATE = 1;
    }

    public static class STATO {
        public static final boolean ATTIVATO = true;
        public static final boolean DISATTIVATO = false;
    }

    /**
     * The action is added to the intent filter of the receiver that BackgroundCheckStateService
     * registers.
     */
    public static class ActionService {
        public static final String RESTART_BACKGROUND_SERVICE = "RestartBackgroundService";
    }

    /**
     * Extra keys read by BackgroundCheckStateService.onStartCommand: the first as a boolean, the
     * second as the alarm id.
     */
    public static class ExtraIntent {
        public static final String SHOULD_RESTART_SERVICE = "ShouldRestartService";
        public static final String NEXT_ALARM_TO_START = "AlarmToStart";
    }

    /**
     * Patterns for SimpleDateFormat, where HH is the 24-hour clock. ALARM_DATE_FORMAT is the form
     * that DateUtils.getDayOfTheWeek(String) parses.
     */
    public static class DateFormats {
        public static final String DATE_FORMAT = "dd-MM-yyyy HH:mm";
        public static final String ALARM_DATE_FORMAT = "dd/MM/yyyy";
    }

    /**
     * The switches in DateUtils match on these exact strings, so changing one changes which case
     * matches.
     */
    public static final class DAYS_WEEK {
        public static final String MONDAY     = "Monday";
        public static final String TUESDAY   = "Tuesday";
        public static final String WEDNESDAY  = "Wednesday";
        public static final String THURSDAY = "Thursday";
        public static final String FRIDAY  = "Friday";
        public static final String SATURDAY = "Saturday";
        public static final String SUNDAY     = "Sunday";
    }
}
