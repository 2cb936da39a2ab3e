/*
 * Gates entry to MainActivity behind an optional PIN. onCreate reads the stored PIN parameter: if
 * it is missing or empty, MainActivity opens after one second. Otherwise the PIN panel is shown.
 * Pressing the keyboard Go action or the ivAccedi image runs checkPinAndLogin, which hashes the
 * entered PIN with SecurityHelper and compares it to the stored value.
 */
package com.elletor.zeropointwaves.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.elletor.zeropointwaves.App;
import com.elletor.zeropointwaves.Data.entity.Parametro;
import com.elletor.zeropointwaves.Helper.SecurityHelper;
import com.elletor.zeropointwaves.R;
import com.elletor.zeropointwaves.Utility.Constants.Parametri;
import com.elletor.zeropointwaves.Utility.StringUtils;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    private Parametro pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The current-activity reference is set here in onCreate, not in onResume.
        App.getInstance().setCurrentActivity(this);

        pin = App.getInstance().db.parametriSource().getParameter(Parametri.PIN);

        if (pin == null || StringUtils.isEmpty(pin.valore))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoMainActivity();
                }
            }, 1000);
        else
            findViewById(R.id.rlPinAccesso).setVisibility(View.VISIBLE);

        // The editor listener is attached in both branches. Without a stored PIN the panel stays
        // hidden and the delayed jump runs instead.
        EditText etPinAccesso = findViewById(R.id.etPinAccesso);

        etPinAccesso.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        checkPinAndLogin();
                        return true;
                }

                return false;
            }
        });

        ImageView ivAccedi = findViewById(R.id.ivAccedi);
        ivAccedi.setOnClickListener(this);

        ((TextView) findViewById(R.id.tvVersionName)).setText(App.getInstance().getVersionName(getApplicationContext()));

    }



    private void checkPinAndLogin() {
        String pinTemp = ((EditText) findViewById(R.id.etPinAccesso)).getText().toString();

        // An empty entry shows "PIN required" and is never hashed.
        if (StringUtils.isEmpty(pinTemp)) {
            Snackbar.make(findViewById(R.id.rlLaunch), getString(R.string.pin_required), Snackbar.LENGTH_LONG).show();
            return;
        }

        // The stored value is compared with the hash of the entered PIN, not with the raw text. A
        // mismatch shows the PIN error and the user stays on this screen.
        if (!pin.valore.equals(SecurityHelper.getInstance().hashPin(pinTemp))) {
            Snackbar.make(findViewById(R.id.rlLaunch), getString(R.string.pin_error), Snackbar.LENGTH_LONG).show();
            return;
        }

        gotoMainActivity();
    }

    /**
     * finish removes this screen from the back stack, so Back from MainActivity does not return to
     * it.
     */
    private void gotoMainActivity() {
        Intent iStart = new Intent(this, MainActivity.class);
        startActivity(iStart);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAccedi:
                checkPinAndLogin();
                break;
        }
    }
}
