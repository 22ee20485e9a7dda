/*
 * Finds the reservation with the id from the intent and fills the reservation layout with its
 * service, passenger count, addresses and pick-up date. It reuses the reservation row holder over
 * the screen's content view.
 */
package com.qualarel.core.activities;

import android.os.Bundle;

import com.qualarel.core.containers.PrivateViewContainer;
import com.qualarel.core.model.ADReservation;
import com.qualarel.sura_v3.R;

import java.text.SimpleDateFormat;

/**
 * Shows the reservation whose id is the extra reservation_id.
 */
public class ReservationDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation);

        ADReservation reservation = getRealm().where(ADReservation.class)
                .equalTo("id", getIntent().getStringExtra("reservation_id")).findFirst();
        if (reservation != null) {
            PrivateViewContainer view = new PrivateViewContainer(findViewById(android.R.id.content));
            view.mServiceTextView.setText(reservation.getServiceType());
            // Example: 1 gives "1" and the passenger string; 2 or more give the count and the
            // pasajeros string.
            view.mPassengersTextView.setText(reservation.getPassengers() + " "
                    + getString(reservation.getPassengers() > 1 ? R.string.pasajeros : R.string.passenger));
            view.mOriginAddressTextView.setText(reservation.getOriginAddress());
            view.mDestinationAddressTextView.setText(reservation.getDestinationAddress());
            view.mPickupDateTextView.setText(getString(R.string.pickUpDate) + " "
                    + new SimpleDateFormat("EEEE d MMMM HH:mm").format(reservation.getPickUpDate()));
        }
    }
}
