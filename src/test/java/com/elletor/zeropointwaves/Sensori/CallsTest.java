/*
 * Tests the calls sensor. With READ_PHONE_STATE granted, disabling it stores calls=true and
 * registers one receiver for phone-state broadcasts. Enabling it stores false and unregisters that
 * receiver. Without the permission, disabling writes nothing and registers nothing.
 */
package com.elletor.zeropointwaves.Sensori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.elletor.zeropointwaves.AppTestBase;

import org.junit.Test;

public class CallsTest extends AppTestBase {

    /**
     * Counts receivers on the application whose filter includes the phone-state action, so a
     * second registration would show up as 2.
     */
    private long phoneStateListeners() {
        return shadowOf(app()).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction("android.intent.action.PHONE_STATE")).count();
    }

    private String flag() {
        return app().db.parametriSource().getParameterValue("calls");
    }

    @Test
    public void withPermissionDisablingListensForCallsUntilEnabled() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Calls calls = Calls.getInstance(app());
        calls.disableSensore(true);
        assertEquals("true", flag());
        assertEquals(1, phoneStateListeners());

        calls.enableSensore();
        assertEquals("false", flag());
        assertEquals(0, phoneStateListeners());
    }

    @Test
    public void withoutPermissionNothingChanges() {
        Calls.getInstance(app()).disableSensore(true);
        // Null rather than false shows the calls parameter was never written.
        assertNull(flag());
        assertEquals(0, phoneStateListeners());
    }
}
