/*
 * Robolectric tests of the start screen when a PIN is stored. Each test stores the hash of "1234"
 * before the screen is built. The first test checks that the entry panel and the version name
 * show, and that no activity starts on its own. The next two type a PIN and submit it through the
 * enter icon or the keyboard's Go action. An empty or wrong PIN must show a message and stay,
 * while the right one must open MainActivity and finish the screen.
 */
package com.elletor.zeropointwaves.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elletor.zeropointwaves.AppTestBase;
import com.elletor.zeropointwaves.Data.entity.Parametro;
import com.elletor.zeropointwaves.Helper.SecurityHelper;
import com.elletor.zeropointwaves.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashActivityTest extends AppTestBase {
    private SplashActivity splash;
    private EditText pin;

    @Before
    public void startWithStoredPin() {
        // The stored value is the hash from SecurityHelper, so the screen must compare hashes, not
        // the typed text.
        app().db.parametriSource().saveParametro(new Parametro("pin", SecurityHelper.getInstance().hashPin("1234")));
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pin = splash.findViewById(R.id.etPinAccesso);
    }

    @Test
    public void storedPinShowsPanelAndWaits() {
        // Two seconds of looper time pass; with a PIN stored the screen must wait on the panel
        // instead of moving on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rlPinAccesso).getVisibility());
        assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.tvVersionName)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void emptyOrWrongPinIsRefusedAndRightPinByGoEnters() {
        splash.findViewById(R.id.ivAccedi).performClick();
        idle();
        // A message is found by scanning the visible texts of the window after idling, not by
        // checking a specific view.
        assertTrue(texts(splash.getWindow().getDecorView()).contains(splash.getString(R.string.pin_required)));

        pin.setText("4321");
        splash.findViewById(R.id.ivAccedi).performClick();
        idle();
        assertTrue(texts(splash.getWindow().getDecorView()).contains(splash.getString(R.string.pin_error)));
        assertNull(shadowOf(splash).getNextStartedActivity());

        pin.setText("1234");
        // The Go action on the field must log in exactly as the enter icon does.
        pin.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertMainStarted();
    }

    @Test
    public void rightPinByEnterIconEnters() {
        pin.setText("1234");
        splash.findViewById(R.id.ivAccedi).performClick();
        assertMainStarted();
    }

    private void assertMainStarted() {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen must also finish, so it does not remain under MainActivity.
        assertTrue(splash.isFinishing());
    }
}
