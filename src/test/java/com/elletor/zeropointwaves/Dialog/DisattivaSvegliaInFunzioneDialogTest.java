/*
 * Tests the dialog that asks whether to switch off the running alarm. A tap on either button
 * should reach the callback given to newInstance, and the dialog then dismisses itself. Each
 * answer is appended to a shared buffer, so the expected string shows both which callback ran and
 * that it ran exactly once. After the host activity is recreated, the restored dialog must close
 * on a tap without calling any callback.
 */
package com.elletor.zeropointwaves.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.DialogFragment;

import com.elletor.zeropointwaves.Activity.SveglieActivity;
import com.elletor.zeropointwaves.AppTestBase;
import com.elletor.zeropointwaves.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DisattivaSvegliaInFunzioneDialogTest extends AppTestBase {
    /**
     * Collects callback names in call order; JUnit makes a new test instance for each test, so
     * answers never carry over from one test to the next.
     */
    private final StringBuilder answers = new StringBuilder();

    /**
     * Shows the dialog in a freshly set-up activity and taps the given button, idling after each
     * step before reading the view; the dialog must no longer be added afterwards.
     */
    private void answer(int button) {
        SveglieActivity host = Robolectric.buildActivity(SveglieActivity.class).setup().get();
        DisattivaSvegliaInFunzioneDialog dialog = dialog();
        dialog.show(host.getSupportFragmentManager(), "sveglia_in_funzione");
        idle();
        dialog.getView().findViewById(button).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    private DisattivaSvegliaInFunzioneDialog dialog() {
        return DisattivaSvegliaInFunzioneDialog.newInstance(
                new DisattivaSvegliaInFunzioneDialog.SvegliaInFunzioneCallback() {
                    @Override
                    public void onAccept() {
                        answers.append("accept");
                    }

                    @Override
                    public void onRefuse() {
                        answers.append("refuse");
                    }
                });
    }

    @Test
    public void okAccepts() {
        answer(R.id.tvDisattivaOk);
        assertEquals("accept", answers.toString());
    }

    @Test
    public void cancelRefuses() {
        answer(R.id.tvDisattivaCancel);
        assertEquals("refuse", answers.toString());
    }

    @Test
    public void tapAfterRotationOnlyCloses() {
        ActivityController<SveglieActivity> host = Robolectric.buildActivity(SveglieActivity.class).setup();
        dialog().show(host.get().getSupportFragmentManager(), "sveglia_in_funzione");
        idle();
        // recreate destroys and rebuilds the activity, so the dialog is looked up again by its tag
        // instead of through the old reference.
        host.recreate();
        idle();
        DialogFragment restored = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("sveglia_in_funzione");
        restored.getView().findViewById(R.id.tvDisattivaOk).performClick();
        idle();
        assertFalse(restored.isAdded());
        assertEquals("", answers.toString());
    }
}
