/*
 * Tests the PIN dialog that sets, changes or deletes the PIN kept as a hashed "pin" parameter.
 * Each test may store a hashed PIN first, then opens the dialog over MainActivity. It fills the
 * current, new and confirm fields and taps a button. It then checks the stored value, the error
 * text shown in the dialog window, and whether the dialog closed. Stored values are compared
 * against SecurityHelper's hash of the expected PIN.
 */
package com.elletor.zeropointwaves.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.elletor.zeropointwaves.Activity.MainActivity;
import com.elletor.zeropointwaves.AppTestBase;
import com.elletor.zeropointwaves.Data.entity.Parametro;
import com.elletor.zeropointwaves.Helper.SecurityHelper;
import com.elletor.zeropointwaves.R;

import org.junit.Test;

public class PinDialogTest extends AppTestBase {
    /**
     * Set by show and read by enter and shows, so show must run first in every test.
     */
    private PinDialog dialog;

    /**
     * A null storedPin leaves no pin parameter, which gives the first-time setup case.
     */
    private void show(String storedPin) {
        if (storedPin != null) {
            app().db.parametriSource().saveParametro(new Parametro("pin", SecurityHelper.getInstance().hashPin(storedPin)));
        }
        MainActivity main = startMainActivity();
        dialog = new PinDialog();
        dialog.show(main.getSupportFragmentManager(), "pin");
        idle();
    }

    private void enter(String current, String pin, String confirm, int button) {
        View v = dialog.getView();
        ((EditText) v.findViewById(R.id.etEnterPin)).setText(current);
        ((EditText) v.findViewById(R.id.etNewPin)).setText(pin);
        ((EditText) v.findViewById(R.id.etConfirmNewPin)).setText(confirm);
        v.findViewById(button).performClick();
        idle();
    }

    /**
     * True when some text in the dialog window equals the formatted string resource, so the exact
     * message must appear, including format arguments such as the length 4.
     */
    private boolean shows(int message, Object... args) {
        return texts(dialog.getDialog().getWindow().getDecorView()).contains(dialog.getString(message, args));
    }

    private String storedPin() {
        Parametro pin = app().db.parametriSource().getParameter("pin");
        return pin == null ? null : pin.valore;
    }

    @Test
    public void newPinIsSetWithoutAskingForOne() {
        show(null);
        // With no stored PIN the current-PIN row is hidden, and the empty first field does not
        // block saving.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.llPin).getVisibility());
        enter("", "1234", "1234", R.id.tvPinOk);
        assertEquals(SecurityHelper.getInstance().hashPin("1234"), storedPin());
        assertNull(dialog.getDialog());
    }

    @Test
    public void newPinRules() {
        show("1234");
        // Every rejected attempt leaves the dialog open and the stored hash unchanged. A two-digit
        // PIN fails the length rule of 4. A confirm that does not match fails. Reusing the current
        // PIN 1234 fails with the same message as a mismatch.
        enter("1234", "12", "12", R.id.tvPinOk);
        assertTrue(shows(R.string.pin_error_lenght, 4));
        enter("1234", "5678", "5679", R.id.tvPinOk);
        assertTrue(shows(R.string.pin_new_error));
        enter("1234", "1234", "1234", R.id.tvPinOk);
        assertTrue(shows(R.string.pin_new_error));
        assertEquals(SecurityHelper.getInstance().hashPin("1234"), storedPin());
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void storedPinMustBeEnteredToChangeOrDeleteIt() {
        show("1234");
        enter("9999", "5678", "5678", R.id.tvPinOk);
        assertTrue(shows(R.string.pin_error));
        // Delete with an empty current PIN is refused as well, so the hash of 1234 is still
        // stored.
        enter("", "", "", R.id.tvPinDelete);
        assertEquals(SecurityHelper.getInstance().hashPin("1234"), storedPin());

        enter("1234", "5678", "5678", R.id.tvPinOk);
        assertEquals(SecurityHelper.getInstance().hashPin("5678"), storedPin());
    }

    @Test
    public void deleteRemovesStoredPin() {
        show("1234");
        enter("1234", "", "", R.id.tvPinDelete);
        assertNull(storedPin());
        assertNull(dialog.getDialog());
    }

    @Test
    public void cancelCloses() {
        show(null);
        enter("", "1234", "1234", R.id.tvPinCancel);
        // Cancel saves nothing; the parameter reads as an empty string here, not null, so a pin
        // parameter with an empty value exists after the activity and dialog have run.
        assertEquals("", storedPin());
        assertFalse(dialog.isAdded());
    }
}
