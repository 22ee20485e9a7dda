/*
 * Finds the five text views of a reservation row once; callers set their texts.
 * ReservationDetailActivity also builds it over a whole screen, so that layout needs the same view
 * ids.
 */
package com.qualarel.core.containers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualarel.sura_v3.R;

/**
 * A reservation row of the trip list.
 */
public class PrivateViewContainer extends RecyclerView.ViewHolder {
    public final TextView mServiceTextView;
    public final TextView mPassengersTextView;
    public final TextView mOriginAddressTextView;
    public final TextView mDestinationAddressTextView;
    public final TextView mPickupDateTextView;

    /**
     * An id missing from itemView leaves its field null, and setting text on it would throw.
     */
    public PrivateViewContainer(View itemView) {
        super(itemView);
        mServiceTextView = (TextView) itemView.findViewById(R.id.reservation_service);
        mPassengersTextView = (TextView) itemView.findViewById(R.id.reservation_passengers);
        mOriginAddressTextView = (TextView) itemView.findViewById(R.id.reservation_origin);
        mDestinationAddressTextView = (TextView) itemView.findViewById(R.id.reservation_destination);
        mPickupDateTextView = (TextView) itemView.findViewById(R.id.reservation_pickup_date);
    }
}
