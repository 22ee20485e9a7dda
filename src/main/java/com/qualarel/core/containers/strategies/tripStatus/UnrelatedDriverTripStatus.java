/*
 * Labels a driver trip created by another user as requested when the trip's relationship is
 * "requested", and as unrelated otherwise.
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
 * What a driver trip that another user created means to the user.
 */
public class UnrelatedDriverTripStatus extends TripContainerStrategy {

    public UnrelatedDriverTripStatus(TripViewContainer container, ADTrip trip, ADTripInstance instance, ADUser creator, Context context) {
        super(container, trip, instance, creator, context);
    }

    @Override
    public void fill() {
        // Any other value, null and "followed" included, picks the unrelated label, and the
        // constant-first equals keeps null from throwing.
        mContainer.status.setText("requested".equals(mTrip.getRelationship())
                ? R.string.relationship_driver_requested : R.string.relationship_driver_unrelated);
    }
}
