/*
 * Sets, changes or removes a numeric PIN kept in the app database as the PIN parameter, storing
 * only the string returned by SecurityHelper.hashPin. onCreate loads that parameter and saves an
 * empty placeholder when it is absent. onCreateView then hides the current-PIN section when the
 * stored value is empty, so setting a first PIN asks for no old one. In onClick, delete and OK
 * both require the entered current PIN to hash to the stored value whenever one exists. Delete
 * then removes the parameter, while OK stores the hash of a new PIN that passes the length,
 * digits, confirmation and difference checks.
 */
package com.elletor.zeropointwaves.Dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.elletor.zeropointwaves.Data.AppDatabase;
import com.elletor.zeropointwaves.Data.entity.Parametro;
import com.elletor.zeropointwaves.Helper.SecurityHelper;
import com.elletor.zeropointwaves.R;
import com.elletor.zeropointwaves.Utility.Constants.Parametri;
import com.elletor.zeropointwaves.Utility.StringUtils;

public class PinDialog extends DialogFragment implements View.OnClickListener {
    private SecurityHelper sh;

    private AppDatabase db;
    /**
     * Its valore is either the hash of the PIN or the empty string when no PIN is set.
     */
    private Parametro currentPin;

    private RelativeLayout rlPinDialog;
    private EditText etEnterPin;
    private EditText etNewPin;
    private EditText etConfirmNewPin;

    /**
     * Minimum length for a new PIN; only shorter input is rejected, so "12345" is accepted.
     */
    private final static int PIN_LENGTH = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sh = SecurityHelper.getInstance();

        db = AppDatabase.getAppDatabase(getActivity());
        // onCreate runs before onCreateView, so currentPin is non-null whenever the view code and
        // onClick read currentPin.valore.
        currentPin = db.parametriSource().getParameter(Parametri.PIN);

        if (currentPin == null)
        {
            currentPin = new Parametro(Parametri.PIN, "");
            // The placeholder row exists from here on, so the OK branch can later update it rather
            // than insert it.
            db.parametriSource().saveParametro(currentPin);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_pin, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.setCancelable(true);

        rlPinDialog = v.findViewById(R.id.rlPinDialog);

        LinearLayout llEnterPin = v.findViewById(R.id.llPin);

        if (StringUtils.isEmpty(currentPin.valore)) //se il pin è vuoto nascondo la schermata di richiesta inserimento attuale
            llEnterPin.setVisibility(View.GONE);

        etEnterPin = v.findViewById(R.id.etEnterPin);

        etNewPin = v.findViewById(R.id.etNewPin);
        etConfirmNewPin = v.findViewById(R.id.etConfirmNewPin);



        TextView tvPinDelete = v.findViewById(R.id.tvPinDelete);
        tvPinDelete.setOnClickListener(this);

        TextView tvPinOk = v.findViewById(R.id.tvPinOk);
        tvPinOk.setOnClickListener(this);

        TextView tvPinCancel = v.findViewById(R.id.tvPinCancel);
        tvPinCancel.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.tvPinDelete:

                    // Read even when no PIN is set; the field is hidden then and its content is
                    // ignored.
                    String tempPin = etEnterPin.getText().toString().trim();

                    // With a stored PIN, the input is rejected when it is empty, when it is not
                    // all digits (as in "12a4"), or when its hash differs from valore; the first
                    // two tests stop before any hashing.
                    if(!StringUtils.isEmpty(currentPin.valore))//se il pin non è vuoto
                    {
                        //controllo che sia stato inserito un valore corretto
                        if(StringUtils.isEmpty(tempPin) || !tempPin.matches("[0-9]+") || !currentPin.valore.equals(sh.hashPin(tempPin)))
                        {
                            Snackbar.make(rlPinDialog, getString(R.string.pin_error), Snackbar.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // Removes the row by its key; the next onCreate finds nothing and saves a
                    // fresh empty placeholder.
                    db.parametriSource().deleteParametro(currentPin.chiave);

                    dismiss();

                break;

            case R.id.tvPinOk:

                // tempPin is the variable declared in the delete case, because all cases of a
                // switch share one scope.
                tempPin = etEnterPin.getText().toString().trim();

                if(!StringUtils.isEmpty(currentPin.valore))//se il pin non è vuoto
                {
                    //controllo che sia stato inserito un valore corretto
                    if(StringUtils.isEmpty(tempPin) || !tempPin.matches("[0-9]+") || !currentPin.valore.equals(sh.hashPin(tempPin)))
                    {
                        Snackbar.make(rlPinDialog, getString(R.string.pin_error), Snackbar.LENGTH_LONG).show();
                        return;
                    }
                }

                // Both new fields are trimmed, so surrounding spaces count neither toward the
                // length nor in the comparisons.
                String finalPin = etNewPin.getText().toString().trim();
                String confirmPin = etConfirmNewPin.getText().toString().trim();

                // Length is checked first: "12" shows the length message, and the if/else chain
                // then reaches break without saving anything; "1234" goes on to the next checks.
                if (finalPin.length()<PIN_LENGTH)  {
                    Snackbar.make(rlPinDialog, getString(R.string.pin_error_lenght, PIN_LENGTH), Snackbar.LENGTH_LONG).show();
                }

                else //controllo che il nuovo pin sia valido, confermato e diverso dall'attuale
                if(StringUtils.isEmpty(finalPin) || !finalPin.matches("[0-9]+") ||
                        !finalPin.equals(confirmPin) || currentPin.valore.equals(sh.hashPin(finalPin)))
                {
                    // Reached when the new PIN has non-digits, the confirmation differs (for
                    // example "1234" against "1235"), or its hash equals the stored one.
                    Snackbar.make(rlPinDialog, getString(R.string.pin_new_error), Snackbar.LENGTH_LONG).show();
                    return;
                }

                else
                {
                    // Only the hash is kept; later checks hash whatever the user types and compare
                    // that with this value.
                    currentPin.valore = sh.hashPin(finalPin);

                    db.parametriSource().updateParametro(currentPin);

                    dismiss();
                }
                break;

            case R.id.tvPinCancel:

                // Cancel writes nothing to the database.
                dismiss();
                break;
        }
    }
}
