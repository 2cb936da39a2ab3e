/*
 * Binds each alarm to one row of the alarm list and turns row gestures into events. Each row sends
 * its tap, long press, switch change and delete-icon tap to one of four PublishSubjects, each
 * emitting that row's Sveglia, and callers subscribe through the four getter methods. The list and
 * the delete mode are taken once at construction and never changed, so new data or a new mode
 * needs a new adapter. In delete mode each row shows its delete icon and hides its switch;
 * otherwise the reverse.
 */
package com.elletor.zeropointwaves.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.R;
import com.elletor.zeropointwaves.Utility.Constants.STATO_SVEGLIA;
import com.elletor.zeropointwaves.Utility.StringUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Locale;

public class SvegliaRecyclerAdapter extends RecyclerView.Adapter<SvegliaRecyclerAdapter.SvegliaViewHolder> {

    private Context _context;
    private List<Sveglia> _items;
    private boolean _deleteMode;

    /**
     * Hot streams with no replay: an event emitted before anyone subscribes is lost.
     */
    private final PublishSubject<Sveglia> onItemClick = PublishSubject.create();
    private final PublishSubject<Sveglia> onLongItemClick = PublishSubject.create();
    private final PublishSubject<Sveglia> onSwitchChange = PublishSubject.create();
    private final PublishSubject<Sveglia> onDeleteSveglia = PublishSubject.create();

    public SvegliaRecyclerAdapter(Context context, List<Sveglia> items, boolean deleteMode) {
        this._context = context;
        this._items = items;
        this._deleteMode = deleteMode;
    }

    @NonNull
    @Override
    public SvegliaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(_context).inflate(R.layout.adapter_sveglia, viewGroup, false);
        return new SvegliaViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return _items != null ? _items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SvegliaViewHolder svegliaViewHolder, int position) {
        final Sveglia sveglia = _items.get(position);
        // A null entry gets no listeners or text.
        if (sveglia != null) {
            svegliaViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.onNext(sveglia);
                }
            });

            svegliaViewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onLongItemClick.onNext(sveglia);
                    // Returning true consumes the long press, so no tap event follows it.
                    return true;
                }
            });

            // Shown as the start and end time separated by " - ".
            svegliaViewHolder.tvSvegliaInizioFine.setText(String.format(Locale.ITALY, "%s - %s", sveglia.ora_inizio, sveglia.ora_fine));
            svegliaViewHolder.tvSvegliaNome.setText(sveglia.nome);

            String days;
            String oneTimeAlarm = _context.getString(R.string.one_time) + " " + sveglia.data;
            // A recurring alarm has no data and lists its short day names joined by spaces; a
            // one-off alarm shows the one_time label, a space, then its date.
            if (StringUtils.isEmpty(sveglia.data)) {
                days = TextUtils.join(" ", sveglia.getGiorniShort(_context));
            } else {
                days = oneTimeAlarm;
            }

            // The chosen text is inserted into the R.string.days format.
            svegliaViewHolder.tvSvegliaGiorni.setText(
                    _context.getString(R.string.days, days));

            svegliaViewHolder.sSvegliaAttiva.setVisibility(_deleteMode ? View.GONE : View.VISIBLE);
            // The switch is on only when stato is 1 and the alarm has not elapsed. An elapsed
            // alarm therefore looks off even if it is stored as active. The recycled row's old
            // listener is removed first, so setting the state reports no alarm.
            svegliaViewHolder.sSvegliaAttiva.setOnCheckedChangeListener(null);
            svegliaViewHolder.sSvegliaAttiva.setChecked(sveglia.getStato() == STATO_SVEGLIA.ATTIVA && !sveglia.isElapsed());
            svegliaViewHolder.sSvegliaAttiva.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Emits on every change whichever way the switch moved; the subscriber decides
                    // the new state from the stored stato.
                    onSwitchChange.onNext(sveglia);
                }
            });

            svegliaViewHolder.ivDeleteSveglia.setVisibility(_deleteMode ? View.VISIBLE : View.GONE);
            svegliaViewHolder.ivDeleteSveglia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteSveglia.onNext(sveglia);
                }
            });

            // The separator is hidden only on the last row: with 3 items, positions 0 and 1 show
            // it and position 2 hides it.
            svegliaViewHolder.separator.setVisibility(position != _items.size()-1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The subjects are returned as Observable, so callers can subscribe but not emit.
     */
    public Observable<Sveglia> clickOnSveglia() {
        return onItemClick;
    }

    public Observable<Sveglia> clickLongOnSveglia() {
        return onLongItemClick;
    }

    public Observable<Sveglia> checkSvegliaChange() {
        return onSwitchChange;
    }

    public Observable<Sveglia> deleteSveglia() {
        return onDeleteSveglia;
    }

    /**
     * Holds a row's views, looked up once when the row view is created and reused on each bind.
     */
    class SvegliaViewHolder extends RecyclerView.ViewHolder {

        private View root;

        private ImageView ivDeleteSveglia;
        private TextView tvSvegliaInizioFine;
        private TextView tvSvegliaNome;
        private TextView tvSvegliaGiorni;
        private Switch sSvegliaAttiva;
        private View separator;

        SvegliaViewHolder(View v) {
            super(v);

            root = v;

            tvSvegliaInizioFine = v.findViewById(R.id.tvSvegliaInizioFine);
            tvSvegliaNome = v.findViewById(R.id.tvSvegliaNome);
            tvSvegliaGiorni = v.findViewById(R.id.tvSvegliaGiorni);
            sSvegliaAttiva = v.findViewById(R.id.sSvegliaAttiva);
            ivDeleteSveglia = v.findViewById(R.id.ivDeleteSveglia);
            separator = v.findViewById(R.id.separator);
        }
    }
}
