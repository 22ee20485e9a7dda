/*
 * Shows the raw status string of the driver's own current instance in the row's status field, such
 * as "confirmed", or empty text when there is no instance.
 */
package com.qualarel.core.containers.strategies.tripStatus;

import android.content.Context;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.containers.strategies.TripContainerStrategy;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;

/**
 * The status of the driver's current instance.
 */
public class OwnerDriverTripStatus extends TripContainerStrategy {

    public OwnerDriverTripStatus(TripViewContainer container, ADTrip trip, ADTripInstance instance, ADUser creator, Context context) {
        super(container, trip, instance, creator, context);
    }

    @Override
    public void fill() {
        // The status is not translated and is shown exactly as the instance stores it.
        mContainer.status.setText(mInstance != null ? mInstance.getStatus() : "");
    }
}
