/*
 * Offers board on OK for a driver trip the user has no tie to, as long as its current instance has
 * neither left nor ended.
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
 * Board on OK, until the instance has left.
 */
public class UnrelatedDriverTripButtons extends TripContainerStrategy {

    public UnrelatedDriverTripButtons(TripViewContainer container, ADTrip trip, ADTripInstance instance, ADUser creator, Context context) {
        super(container, trip, instance, creator, context);
    }

    @Override
    public void fill() {
        // Only "leave" and "ended" hide the button. Published, confirmed, ready, canceled and a
        // null status all show board, and the constant-first equals keeps a null status from
        // throwing.
        if (mInstance != null && !"leave".equals(mInstance.getStatus()) && !"ended".equals(mInstance.getStatus())) {
            show(mContainer.okBtn, R.string.action_board);
        }
    }
}
