/*
 * Shows the stored alarms in a list and sends the list's row events to the database and the alarm
 * scheduler. createAdapter reads every alarm from app.db and builds a new SvegliaRecyclerAdapter.
 * It subscribes the four Consumer fields to the adapter's streams: a tap opens
 * ManageAlarmActivity, a long press enters delete mode, the switch toggles the alarm and the
 * delete icon deletes it. deleteMode is shared by the bottom buttons and the adapter, and the
 * adapter reads it only when built, so each change to it is followed by createAdapter. The list is
 * rebuilt on every onResume.
 */
package com.elletor.zeropointwaves.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.elletor.zeropointwaves.Adapters.SvegliaRecyclerAdapter;
import com.elletor.zeropointwaves.App;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Dialog.DisattivaSvegliaInFunzioneDialog;
import com.elletor.zeropointwaves.Helper.AlarmHelper;
import com.elletor.zeropointwaves.R;
import com.elletor.zeropointwaves.Utility.Constants.STATO_SVEGLIA;

import io.reactivex.functions.Consumer;

import java.util.List;

import static com.elletor.zeropointwaves.Utility.Constants.ZPW_LOG;

public class SveglieActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by a long press on a row and cleared by the done button; read by showBottomButtons and
     * passed to each new adapter.
     */
    private boolean deleteMode = false;
    private boolean userConfirmDisattivaSveglia;

    private App app;

    private RecyclerView rvSveglie;
    private TextView tvNoSveglie;
    private LinearLayout llAggiungiSveglia;
    private LinearLayout llFineEliminaSveglia;

    /**
     * Tap on a row opens the edit screen for that alarm's id.
     */
    private Consumer<Sveglia> modifySveglia = new Consumer<Sveglia>() {
        @Override
        public void accept(Sveglia sveglia) {
            gotoAggiungiSvegliaActivity(sveglia.id_sveglia);
        }
    };

    /**
     * A long press on any row enters delete mode and rebuilds the list, so every row shows its
     * delete icon instead of its switch.
     */
    private Consumer<Sveglia> activeDeleteMode = new Consumer<Sveglia>() {
        @Override
        public void accept(Sveglia sveglia) {
            deleteMode = true;
            showBottomButtons();

            createAdapter();
        }
    };

    private Consumer<Sveglia> enableDisableSveglia = new Consumer<Sveglia>() {
        @Override
        public void accept(Sveglia sveglia) {
            // The target state comes from the stored stato, not from where the switch now sits: an
            // ATTIVA alarm is deactivated and any other is activated, and both calls report
            // whether the change was made.
            boolean successChangeState = sveglia.getStato() == STATO_SVEGLIA.ATTIVA ?
                    sveglia.disattivaSveglia(false) :
                    sveglia.attivaSveglia();

            // On success the new state is saved; the switch already shows it, so the list is not
            // rebuilt here.
            if (successChangeState) {
                app.db.svegliaSource().updateSveglia(sveglia);
                AlarmHelper svegliaHelper = AlarmHelper.getInstance(SveglieActivity.this);
                // The scheduler is reset only when isAlarmManagerWorking returns false: the
                // pending alarm is cancelled and setAlarm(true) schedules again from the updated
                // data.
                if (!svegliaHelper.isAlarmManagerWorking()) {
                    svegliaHelper.cancelNextAlarm();
                    svegliaHelper.setAlarm(true);
                }
            } else {
                // stato is unchanged after a failed call, so ATTIVA here means a deactivation was
                // refused.
                if (sveglia.getStato() == STATO_SVEGLIA.ATTIVA) {
                    Snackbar.make(findViewById(R.id.rlSveglie), getString(R.string.error_disabling_sveglia), Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(findViewById(R.id.rlSveglie), getString(R.string.error_enabling_sveglia), Snackbar.LENGTH_LONG).show();
                }

                // Rebuilding puts the switch the user just flipped back to the stored state.
                createAdapter();
            }
        }
    };

    private Consumer<Sveglia> deleteSveglia = new Consumer<Sveglia>() {
        @Override
        public void accept(Sveglia sveglia) {
            // The alarm is marked through deleteSveglia and saved with updateSveglia rather than
            // removed from the database, then the scheduler is reset as in enableDisableSveglia.
            if (sveglia.deleteSveglia()) {
                app.db.svegliaSource().updateSveglia(sveglia);
                AlarmHelper svegliaHelper = AlarmHelper.getInstance(SveglieActivity.this);
                if (!svegliaHelper.isAlarmManagerWorking()) {
                    svegliaHelper.cancelNextAlarm();
                    svegliaHelper.setAlarm(true);
                }
            } else {
                Snackbar.make(rvSveglie, getString(R.string.cannot_delete_alarm), Snackbar.LENGTH_LONG).show();
            }

            // Rebuilt in both outcomes, so the list matches the stored data whether or not the
            // delete went through.
            createAdapter();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sveglie);

        setTitle(getString(R.string.sveglie));

        app = App.getInstance();

        rvSveglie  = findViewById(R.id.rvSveglie);
        tvNoSveglie  = findViewById(R.id.tvNoSveglie);

        llAggiungiSveglia = findViewById(R.id.llAggiungiSveglia);
        // Both bottom buttons share onClick, which tells them apart by view id.
        llAggiungiSveglia.setOnClickListener(this);

        llFineEliminaSveglia = findViewById(R.id.llFineEliminaSveglia);
        llFineEliminaSveglia.setOnClickListener(this);

        // Sets the buttons for the non-delete mode before any list has been built.
        showBottomButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().setCurrentActivity(this);

        // The list is loaded here rather than in onCreate, so changes made in ManageAlarmActivity
        // show on return.
        createAdapter();
    }

    @Override
    public void onBackPressed() {
        // Back and the home button both just finish this activity.
        gotoMainActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                gotoMainActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {

            case R.id.llAggiungiSveglia:
                // Adding passes an empty id and editing passes the alarm's id_sveglia;
                // ManageAlarmActivity gets both through the same idSveglia extra.
                gotoAggiungiSvegliaActivity("");
                break;

            case R.id.llFineEliminaSveglia:
                // Leaving delete mode brings back the add button and, after the rebuild, the row
                // switches.
                deleteMode = false;
                showBottomButtons();

                createAdapter();
                break;
        }
    }

    private void gotoMainActivity() {
        finish();
    }

    private void gotoAggiungiSvegliaActivity(String idSveglia) {
        Intent intent = new Intent(this, ManageAlarmActivity.class);
        intent.putExtra("idSveglia", idSveglia);

        startActivity(intent);
    }

    private void showBottomButtons() {
        // Exactly one of the two bottom buttons is visible: add outside delete mode, done inside
        // it.
        llAggiungiSveglia.setVisibility(deleteMode ? View.GONE : View.VISIBLE);
        llFineEliminaSveglia.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
    }

    private void createAdapter() {
        List<Sveglia> sveglie = app.db.svegliaSource().getAllSveglie();

        // A null or empty result hides the list and shows tvNoSveglie instead.
        if (sveglie != null && sveglie.size() > 0) {
            SvegliaRecyclerAdapter adapter = new SvegliaRecyclerAdapter(this, sveglie, deleteMode);
            // Subscriptions are made before setAdapter, so they exist before any row is bound; the
            // adapter's PublishSubjects deliver only to subscribers present when an event is
            // emitted.
            adapter.clickOnSveglia().subscribe(modifySveglia);
            adapter.clickLongOnSveglia().subscribe(activeDeleteMode);
            adapter.checkSvegliaChange().subscribe(enableDisableSveglia);
            adapter.deleteSveglia().subscribe(deleteSveglia);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

            rvSveglie.setHasFixedSize(true);
            rvSveglie.setLayoutManager(mLayoutManager);
            rvSveglie.setAdapter(adapter);
            rvSveglie.setVisibility(View.VISIBLE);

            tvNoSveglie.setVisibility(View.GONE);
        } else {
            rvSveglie.setVisibility(View.GONE);
            tvNoSveglie.setVisibility(View.VISIBLE);
        }
    }

    private Runnable disattivaDialogRunnable = new Runnable() {
        @Override
        public void run() {
            DisattivaSvegliaInFunzioneDialog.newInstance(new DisattivaSvegliaInFunzioneDialog.SvegliaInFunzioneCallback() {
                @Override
                public void onAccept() {
                    userConfirmDisattivaSveglia = true;
                    this.notify();
                }

                @Override
                public void onRefuse() {
                    userConfirmDisattivaSveglia = false;
                    this.notify();
                }
            }).show(getSupportFragmentManager(), "sveglia_in_funzione");
        }
    };

    private boolean showPromptSvegliaInFunzione() {
        userConfirmDisattivaSveglia = false;
        try {
            new Thread(disattivaDialogRunnable).start();

            this.wait();
        } catch (InterruptedException e) {
            Log.e(ZPW_LOG, e.getMessage());
        }

        return userConfirmDisattivaSveglia;
    }
}
