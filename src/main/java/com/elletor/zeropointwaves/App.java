/*
 * Keeps the one Application object reachable through a static field set in onCreate, opens the
 * shared database there, and holds whichever activity a caller last marked as current. It also
 * answers three device questions for callers: whether root traces are present, the installed
 * version name, and whether the screen is in a large size class.
 */
package com.elletor.zeropointwaves;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.elletor.zeropointwaves.Data.AppDatabase;
import com.elletor.zeropointwaves.Utility.Constants;

import java.io.File;

/**
 * Application singleton: holds the database and the activity in the foreground.
 */
public class App extends Application {
    /**
     * Set only in onCreate, so getInstance returns null until the framework has created the
     * Application.
     */
    private static App instance;

    public AppDatabase db;
    /**
     * Holds only what setCurrentActivity last stored; nothing in this class clears it.
     */
    private Activity currentActivity;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Built after instance is assigned, so code run by the database factory can already reach
        // App.getInstance().
        db = AppDatabase.getAppDatabase(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    // A build signed with test keys, or an su binary in the system paths, means root access.
    public boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Any one of these paths existing is enough to return true; a missing file is simply
        // skipped.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(Constants.ZPW_LOG, e.getMessage());
            // A failed lookup is logged and gives an empty string rather than null, so callers can
            // show the result directly.
            return "";
        }
    }

    public boolean isTablet() {
        // Masking keeps only the size class; both large and xlarge pass, e.g. xlarge (4) >= large
        // (3) is true, while normal (2) gives false.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
