/*
 * Declares the Room database with the Parametro and Sveglia tables and exposes one data-access
 * object for each. The database is built lazily by a synchronized factory, so every caller shares
 * one instance.
 */
package com.elletor.zeropointwaves.Data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.elletor.zeropointwaves.Data.entity.Parametro;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Data.source.ParametriSource;
import com.elletor.zeropointwaves.Data.source.SvegliaSource;
import com.elletor.zeropointwaves.Utility.Constants;

/**
 * The app's Room database; one instance serves the whole app. Queries run on the calling thread,
 * the main one included.
 */
@Database(entities = {Parametro.class, Sveglia.class}, version = Constants.DatabaseVersions.ZPW_1_0_0, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Once built it is kept for the life of the process, and the context passed to later calls is
    // ignored.
    private static AppDatabase INSTANCE;

    public abstract ParametriSource parametriSource();

    public abstract SvegliaSource svegliaSource();

    // Synchronized so two threads making the first call at the same moment cannot each build a
    // database.
    public static synchronized AppDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            // The application context is used so the long-lived instance keeps no reference to an
            // activity.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "zpw_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
