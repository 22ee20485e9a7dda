/*
 * Looks up a trip by the original id from the intent and any instance of it whose status is leave.
 * It shows the route and whether the trip is on its way in a plain text view. The short trip id is
 * only logged.
 */
package com.qualarel.core.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.sura_v3.R;

/**
 * Follows a trip that has left: its route and the status of its departed instance. Extras:
 * TRIP_ID (short id) and ORIGINAL_TRIP_ID.
 */
public class RealTimeActivity extends BaseActivity {
    private static final String TAG = RealTimeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String originalTripId = getIntent().getStringExtra("ORIGINAL_TRIP_ID");
        Log.d(TAG, "Following trip " + getIntent().getLongExtra("TRIP_ID", 0));

        TextView view = new TextView(this);
        ADTrip trip = getRealm().where(ADTrip.class).equalTo("original_id", originalTripId).findFirst();
        // Any instance with status leave counts as departed. findFirst returns null when none
        // matches, which selects the not-on-its-way text.
        ADTripInstance departed = getRealm().where(ADTripInstance.class).equalTo("trip_original_id", originalTripId)
                .equalTo("status", "leave").findFirst();
        // An unknown trip leaves the text view empty.
        if (trip != null) {
            view.setText(getString(R.string.route, trip.getOrigin(), trip.getDestination()) + "\n"
                    + getString(departed != null ? R.string.trip_on_its_way : R.string.trip_not_on_its_way));
        }
        setContentView(view);
    }
}
