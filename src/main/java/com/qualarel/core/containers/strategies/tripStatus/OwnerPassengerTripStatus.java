/*
 * Turns the user's relationship to a passenger trip into one of three status strings, for "owner",
 * "requested" and "followed".
 */
package com.qualarel.core.containers.strategies.tripStatus;

import android.content.Context;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.containers.strategies.TripContainerStrategy;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.sura_v3.R;

/**
 * What the passenger's relationship to the trip means.
 */
public class OwnerPassengerTripStatus extends TripContainerStrategy {

    public OwnerPassengerTripStatus(TripViewContainer container, ADTrip trip, ADTripInstance instance, ADUser creator, Context context) {
        super(container, trip, instance, creator, context);
    }

    @Override
    public void fill() {
        // String.valueOf turns a null relationship into "null", so the switch cannot throw and
        // falls to default.
        switch (String.valueOf(mTrip.getRelationship())) {
            case "owner":
                mContainer.status.setText(R.string.relationship_passenger_owner);
                break;
            case "requested":
                mContainer.status.setText(R.string.relationship_passenger_requested);
                break;
            case "followed":
                mContainer.status.setText(R.string.relationship_passenger_followed);
                break;
            // An empty or unknown relationship leaves the status field as it was, with whatever
            // text it already held.
            default:
                break;
        }
    }
}
