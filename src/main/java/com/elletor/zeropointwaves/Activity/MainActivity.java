/*
 * Main screen that shows whether the deactivator is running, icons for the Bluetooth, Wi-Fi and
 * mobile data states, and a label for the next Sveglia. onCreate binds views and requests
 * READ_PHONE_STATE. onResume first requires an exemption from battery optimizations and only then
 * calls initLayout, either directly or from onActivityResult. Flipping the toggle cancels the
 * pending alarm, broadcasts a start or stop action to AlarmBroadcastReceiver and redraws the icons
 * and label. initLayout detaches the toggle listener while it sets the checked state, so a screen
 * refresh never sends that broadcast.
 */
package com.elletor.zeropointwaves.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elletor.zeropointwaves.App;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Dialog.PinDialog;
import com.elletor.zeropointwaves.Helper.AlarmHelper;
import com.elletor.zeropointwaves.Helper.SensoriHelper;
import com.elletor.zeropointwaves.R;
import com.elletor.zeropointwaves.Receiver.AlarmBroadcastReceiver;
import com.elletor.zeropointwaves.Utility.AdMobs;
import com.elletor.zeropointwaves.Utility.Constants;

public class MainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{
    private SensoriHelper sensoriHelper;
    /**
     * Taken once in onCreate from App.isDeviceRooted(); only when it is true is the mobile data
     * icon ever updated.
     */
    private boolean secure_settings;
    private TextView tvNextSveglia, tvStartStop, ivBluetooth, ivWifi, ivDatiMobili;
    private ToggleButton tbStartStop;
    private RelativeLayout rlAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(getString(R.string.app_name));

        sensoriHelper = SensoriHelper.getInstance();
        secure_settings = App.getInstance().isDeviceRooted();

        richiestaPermessi();

        tvNextSveglia = findViewById(R.id.tvNextSveglia);
        tbStartStop = findViewById(R.id.tbStartStop);
        // The checked state is set before the listener is attached, so restoring it here does not
        // fire onCheckedChanged.
        tbStartStop.setChecked(sensoriHelper.isDeactivatorRunning(getApplicationContext()));
        tbStartStop.setOnCheckedChangeListener(this);
        ivBluetooth = findViewById(R.id.ivBluetooth);
        ivWifi = findViewById(R.id.ivWifi);
        ivDatiMobili = findViewById(R.id.ivDatiMobili);
        tvStartStop = findViewById(R.id.tvStartStop);
        rlAdView = findViewById(R.id.rlAdView);
    }

    @SuppressLint("BatteryLife")
    @Override
    protected void onResume() {
        super.onResume();

        App.getInstance().setCurrentActivity(this);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // When the exemption is missing, the system request screen is opened and initLayout waits
        // for onActivityResult. If that screen cannot be started, the layout is built anyway so
        // the activity still shows its state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.setFlags(0);
            try {
                startActivityForResult(intent, Constants.PERMISSIONS.MY_IGNORE_OPTIMIZATION_REQUEST);
            } catch (Exception e) {
                initLayout();
            }
        } else {
            initLayout();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Refusing the exemption ends the whole process with System.exit(0), so the app cannot be
        // used without it.
        if (requestCode == Constants.PERMISSIONS.MY_IGNORE_OPTIMIZATION_REQUEST && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                initLayout();
            } else {
                System.exit(0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True is returned for every item, including unknown ids, so the menu event is always
        // consumed here.
        switch (item.getItemId()) {
            case R.id.action_orari:
                gotoSveglieActivity();
                break;
            case R.id.action_pin:
                PinDialog pinDialog = new PinDialog();
                pinDialog.show(getSupportFragmentManager(), "pin");
                break;
        }
        return true;
    }

    private void richiestaPermessi() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult under the OTHER_PERMISSIONS code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, Constants.PERMISSIONS.OTHER_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denied permission closes the activity. An empty grantResults array, which is what an
        // interrupted request returns, closes it too.
        if (requestCode == Constants.PERMISSIONS.OTHER_PERMISSIONS) {
            if (grantResults.length > 0) {
                for (int i=0; i<permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        finish();
                    }
                }
            } else {
                finish();
            }
        }
    }

    private void gotoSveglieActivity() {
        startActivity(new Intent(this, SveglieActivity.class));
    }

    private void initLayout() {
        // A checked toggle means the deactivator is running, which is why the label then reads
        // enable_services. The listener is removed around setChecked so that a refresh does not
        // cancel alarms or send broadcasts.
        if (sensoriHelper.isDeactivatorRunning(getApplicationContext())) {
            tvStartStop.setText(getString(R.string.enable_services));
            tbStartStop.setOnCheckedChangeListener(null);
            tbStartStop.setChecked(true);
            tbStartStop.setOnCheckedChangeListener(this);
        }
        else {
            tvStartStop.setText(getString(R.string.disable_services));
            tbStartStop.setOnCheckedChangeListener(null);
            tbStartStop.setChecked(false);
            tbStartStop.setOnCheckedChangeListener(this);
        }
        // Each icon here reads the live sensor state through isSensoreEnabled. onCheckedChanged
        // instead uses the stored state through wasSensoreEnabled.
        if (sensoriHelper.isSensoreEnabled(getApplicationContext(), Constants.Parametri.BLUETOOTH))
            ivBluetooth.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_bluetooth_on), null, null);
        else
            ivBluetooth.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_bluetooth_off), null, null);
        if (sensoriHelper.isSensoreEnabled(getApplicationContext(), Constants.Parametri.WIFI))
            ivWifi.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_wifi_on), null, null);
        else
            ivWifi.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_wifi_off), null, null);
        // When secure_settings is false, the mobile data icon keeps whatever drawable the layout
        // gives it.
        if (secure_settings) {
            if (sensoriHelper.isSensoreEnabled(getApplicationContext(), Constants.Parametri.DATI_MOBILI))
                ivDatiMobili.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_mobile_data_on), null, null);
            else
                ivDatiMobili.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_mobile_data_off), null, null);
        }

        // The label is hidden whenever a manual Sveglia exists in the database.
        setNextAlarmLabel(App.getInstance().db.svegliaSource().getSvegliaManuale() != null);

        AdMobs adMobs = AdMobs.getInstance();
        View adView = adMobs.createAdView(Constants.AdMobsType.BOTTOM_BANNER);
        // removeAllViews stops repeated resumes from stacking banners. A null view hides the
        // container completely.
        if (adView != null) {
            rlAdView.removeAllViews();
            rlAdView.addView(adView);
            adMobs.createRequest(adView);
        } else {
            rlAdView.setVisibility(View.GONE);
        }
    }

    /**
     * The label is chosen like this. If a manual alarm is active, it is hidden. Otherwise, if a
     * non-manual Sveglia is running now, it shows that Sveglia's deactivation at ora_fine.
     * Otherwise it looks at the next Sveglia: if that one is attiva, it shows deactivation at
     * ora_fine, and if not, activation at ora_inizio. If there is no next Sveglia, the label is
     * hidden. The date part always comes from getStartAlarmDate.
     */
    private void setNextAlarmLabel(boolean svegliaManualeAttiva) {
        if (!svegliaManualeAttiva) {
            Sveglia current_sveglia = Sveglia.GetCurrentSvegliaNonManuale();
            if (current_sveglia == null) {
                Sveglia next_sveglia = Sveglia.GetNextSveglia();
                if (next_sveglia == null) {
                    tvNextSveglia.setVisibility(View.GONE);
                } else {
                    tvNextSveglia.setVisibility(View.VISIBLE);
                    if (next_sveglia.isAttiva()) {
                        tvNextSveglia.setText(getString(R.string.next_sveglia_deactivation, next_sveglia.getStartAlarmDate() + " " + next_sveglia.ora_fine));
                    } else {
                        tvNextSveglia.setText(getString(R.string.next_sveglia_activation, next_sveglia.getStartAlarmDate() + " " + next_sveglia.ora_inizio));
                    }
                }
            } else {
                tvNextSveglia.setVisibility(View.VISIBLE);
                tvNextSveglia.setText(getString(R.string.next_sveglia_deactivation, current_sveglia.getStartAlarmDate() + " " + current_sveglia.ora_fine));
            }
        } else {
            tvNextSveglia.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The pending alarm is cancelled on every change and is set again only when the toggle
        // turns off, at the end of this method.
        AlarmHelper.getInstance(this).cancelNextAlarm();

        Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
        // Checked maps to STATE_STOP and unchecked maps to STATE_START, so the toggle's checked
        // state is the inverse of the services being on.
        intent.setAction(checked ? Constants.AlarmState.STATE_STOP : Constants.AlarmState.STATE_START);
        sendBroadcast(intent);

        // Passing checked as the manual flag hides the label while the deactivator runs. When it
        // is off, the label is recomputed from the schedule.
        setNextAlarmLabel(checked);

        // While stopped, every icon is drawn as off without querying the sensors.
        if (checked) {
            tvStartStop.setText(getString(R.string.enable_services));
            ivBluetooth.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_bluetooth_off), null, null);
            ivWifi.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_wifi_off), null, null);
            if (secure_settings)
                ivDatiMobili.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_mobile_data_off), null, null);
        }
        else {
            tvStartStop.setText(getString(R.string.disable_services));
            // Only sensors recorded as enabled before the stop get their on icon back. The others
            // keep the off drawable set when the toggle was checked.
            if (sensoriHelper.wasSensoreEnabled(this, Constants.Parametri.BLUETOOTH))
                ivBluetooth.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_bluetooth_on), null, null);
            if (sensoriHelper.wasSensoreEnabled(this, Constants.Parametri.WIFI))
                ivWifi.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_wifi_on), null, null);
            if (secure_settings)
                if (sensoriHelper.wasSensoreEnabled(this, Constants.Parametri.DATI_MOBILI))
                    ivDatiMobili.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_mobile_data_on), null, null);
            // The next scheduled alarm is armed again because the toggle has returned to automatic
            // operation.
            AlarmHelper.getInstance(this).setAlarm(true);
        }
    }
}
