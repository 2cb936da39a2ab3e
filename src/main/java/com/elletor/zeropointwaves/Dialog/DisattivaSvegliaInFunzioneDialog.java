/*
 * A confirm-or-cancel dialog with no title bar and a transparent window background. The caller
 * builds it through newInstance and passes the callback that receives the user's choice. A click
 * on either text view closes the dialog first, then calls onAccept or onRefuse according to the id
 * of the view that was clicked.
 */
package com.elletor.zeropointwaves.Dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.elletor.zeropointwaves.R;

public class DisattivaSvegliaInFunzioneDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Holds the most recently built dialog; each newInstance call overwrites it.
     */
    private static DisattivaSvegliaInFunzioneDialog instance;
    /**
     * Set only by newInstance, so a dialog built any other way starts with this null.
     */
    private SvegliaInFunzioneCallback callback;

    public static DisattivaSvegliaInFunzioneDialog newInstance(SvegliaInFunzioneCallback callbacks)
    {
        instance = new DisattivaSvegliaInFunzioneDialog();

        instance.callback = callbacks;

        return instance;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_disattiva_sveglia_in_funzione, container, false);

        // The title feature must be requested before the dialog's content view is set, which
        // DialogFragment does after onCreateView returns, so this call has to happen here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing the window background lets the inflated layout's own shape and colour be all
        // that shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        this.setCancelable(true);

        TextView tvDisattivaOk = v.findViewById(R.id.tvDisattivaOk);
        tvDisattivaOk.setOnClickListener(this);

        TextView tvDisattivaCancel = v.findViewById(R.id.tvDisattivaCancel);
        tvDisattivaCancel.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every click, before any callback is chosen.
        dismiss();
        // A dialog the system rebuilt, after a rotation say, has no callback: it only closes.
        if (callback == null)
            return;

        // Only the two text views registered in onCreateView reach this switch; any other id would
        // close the dialog without calling back.
        switch (v.getId())
        {
            case R.id.tvDisattivaOk:

                callback.onAccept();

                break;

            case R.id.tvDisattivaCancel:

                callback.onRefuse();

                break;
        }
    }

    public interface SvegliaInFunzioneCallback
    {
        void onAccept();

        void onRefuse();
    }
}
