/*
 * Checks whether the app holds external-storage write permission and whether external media is
 * mounted. writeLog accepts a message and discards it, and createLogFile returns false, so callers
 * such as AlarmHelper can log without touching storage.
 */
package com.elletor.zeropointwaves.Helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import java.io.File;

public class FileHelper {
    private  static final String TAG = "FileHelper";
    private  static final String rootLogfile = "/wavecontrol";
    private  static final String logfileName = "wavecontrol_log.txt";

    private  static File logfile;

    // Storage Permissions variables
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Only checks the permission and never requests it; the result is true only for
     * PERMISSION_GRANTED.
     */
    public static boolean verifyStoragePermissions(Activity act) {

        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return writePermission == PackageManager.PERMISSION_GRANTED;
    }

    public static void writeLog(String msg) {
        // logging su file disabilitato
    }

    private  static boolean CanWriteOnExternalMedia()
    {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so this is true only for media
        // mounted for reading and writing.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }


    public static boolean createLogFile()
    {
        return false;
    }
}
