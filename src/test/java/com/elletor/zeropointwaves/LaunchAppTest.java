/*
 * Drives a full cold start. It reads the launcher activity from the package manager, runs it for
 * one second of main-looper time and follows the activity it starts. It then answers
 * MainActivity's permission request and battery-optimisation request as granted. The reached
 * screen's texts are printed and its window is drawn to a PNG. The test asserts that MainActivity
 * is shown with its disable-services text. Native graphics mode and the fixed 360x640 dp screen
 * give the drawn bitmap a real size and real pixels.
 */
package com.elletor.zeropointwaves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import com.elletor.zeropointwaves.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as the launcher does and prints the screen it reaches; also the start command of
 * the README. The screen is saved to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAppTest extends AppTestBase {

    @Test
    public void launcherIntentReachesMainScreen() throws Exception {
        // The launcher class is not fixed in code: it comes from the package's launch intent, so
        // the test follows whatever activity the manifest declares.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Advancing the main looper by one second lets any delayed start from the first screen
        // fire before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The first screen must have finished itself once it started the next one.
        assertTrue(splash.isFinishing());
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        // MainActivity asks for the phone-state permission and the battery-optimisation
        // exemption; the user grants both.
        ShadowActivity.PermissionsRequest permissions = shadowOf(main).getLastRequestedPermission();
        // The permission is granted in the shadow application before the callback, so later
        // permission checks agree with the granted result passed to it.
        shadowOf(app()).grantPermissions(permissions.requestedPermissions);
        main.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, MainActivity starts an activity for result; the power manager is marked
        // exempt before RESULT_OK is delivered, so the system state matches the answer.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(app().getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        idle();

        View decor = main.getWindow().getDecorView();
        List<String> texts = texts(decor);
        System.out.println("Screen: " + main.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // Draws the decor view into a bitmap of its laid-out size; the quality value 100 has no
        // effect on lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());

        assertEquals(MainActivity.class, main.getClass());
        assertTrue(texts.contains(main.getString(R.string.disable_services)));
    }
}
