/*
 * Gives the passenger's own trip a single cancel button on NO whenever it has a current instance.
 */
package com.qualarel.core.containers.strategies.actionButton;

import android.content.Context;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.containers.strategies.TripContainerStrategy;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.sura_v3.R;

/**
 * A passenger can only cancel.
 */
public class OwnerPassengerTripButtons extends TripContainerStrategy {

    public OwnerPassengerTripButtons(TripViewContainer container, ADTrip trip, ADTripInstance instance, ADUser creator, Context context) {
        super(container, trip, instance, creator, context);
    }

    @Override
    public void fill() {
        // A null instance shows nothing. Any non-null instance gets cancel whatever its status,
        // ended and canceled included.
        if (mInstance != null) show(mContainer.noBtn, R.string.action_cancel);
    }
}
