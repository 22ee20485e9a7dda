/*
 * Lists the instances of one trip, queried by the trip's original id and sorted by date, and
 * redraws them when Realm changes through its base adapter. Each row shows the formatted date, or
 * the to-be-defined text when the date is null, together with the status. Its OK, NO and
 * passengers buttons pass the row's instance to the callback set by setCallbackListener. While no
 * callback is set, clicks do nothing.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qualarel.core.model.ADTripInstance;
import com.qualarel.sura_v3.R;

import java.text.SimpleDateFormat;

import io.realm.Realm;
import io.realm.Sort;

/**
 * The instances of one trip, soonest first, each with its date, status and OK, NO and passengers
 * buttons.
 */
public class TripInstanceAdapter extends AbstractRealmAdapter<ADTripInstance, TripInstanceAdapter.TripInstanceContainer> {

    /**
     * Each method gets the instance of the tapped row, or null for a row filled by
     * fillInstancesAsUndefinedDate.
     */
    public interface Callback {
        void onClickOnConfirm(ADTripInstance instance);

        void onCLickOnLeaveIn(ADTripInstance instance);

        void onClickOnLeave(ADTripInstance instance);

        void onClickOK(ADTripInstance instance);

        void onClickNO(ADTripInstance instance);

        void onClickPassengers(ADTripInstance instance);
    }

    private final Context mContext;
    /**
     * Default locale; in an English one the pattern gives text like "Monday 5 March 14:30" (full
     * weekday, day, full month, 24-hour time).
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("EEEE d MMMM HH:mm");
    private Callback mCallback;

    public TripInstanceAdapter(Realm realm, String tripOriginalId, Context context) {
        // Only instances whose trip_original_id equals the argument are rows, and ascending date
        // puts the soonest first.
        super(realm.where(ADTripInstance.class).equalTo("trip_original_id", tripOriginalId).findAllSorted("date", Sort.ASCENDING));
        mContext = context;
    }

    public void setCallbackListener(Callback callback) {
        mCallback = callback;
    }

    @Override
    public TripInstanceContainer onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TripInstanceContainer(LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_instance, parent, false));
    }

    @Override
    public void onBindViewHolder(TripInstanceContainer holder, int position) {
        ADTripInstance instance = getItem(position);
        // A null date would make the formatter throw, so it is checked before formatting.
        holder.dateText.setText(instance.getDate() != null ? mDateFormat.format(instance.getDate())
                : mContext.getString(R.string.date_to_be_defined));
        holder.statusText.setText(instance.getStatus());
        bindButtons(holder, instance);
    }

    /**
     * Fills a row that stands for no instance yet: no date and no status.
     */
    public void fillInstancesAsUndefinedDate(TripInstanceContainer holder) {
        holder.dateText.setText(R.string.date_to_be_defined);
        holder.statusText.setText("");
        // Passing null makes every button hand null to the callback, so receivers must allow for
        // it.
        bindButtons(holder, null);
    }

    /**
     * Listeners are replaced on each bind because holders are reused; each new listener captures
     * this row's instance instead of the previous row's.
     */
    private void bindButtons(TripInstanceContainer holder, final ADTripInstance instance) {
        holder.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets rows be bound and tapped before any callback is set.
                if (mCallback != null) mCallback.onClickOK(instance);
            }
        });
        holder.noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onClickNO(instance);
            }
        });
        holder.passengersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onClickPassengers(instance);
            }
        });
    }

    /**
     * Finds the row's views once per inflated row, so binding does no lookups.
     */
    public static class TripInstanceContainer extends RecyclerView.ViewHolder {
        public final TextView dateText;
        public final TextView statusText;
        public final Button okBtn;
        public final Button noBtn;
        public final Button passengersBtn;

        public TripInstanceContainer(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.instance_date);
            statusText = (TextView) itemView.findViewById(R.id.instance_status);
            okBtn = (Button) itemView.findViewById(R.id.instance_ok);
            noBtn = (Button) itemView.findViewById(R.id.instance_no);
            passengersBtn = (Button) itemView.findViewById(R.id.instance_passengers);
        }
    }
}
