/*
 * Shows one action button for a driver trip the user follows: unboard on NO when the instance's
 * relationship is "boarded", and board on OK for any other relationship.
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
 * Board on OK, or unboard on NO once the user is boarded.
 */
public class FollowedDriverTripButtons extends TripContainerStrategy {

    public FollowedDriverTripButtons(TripViewContainer container, ADTrip trip, ADTripInstance instance, ADUser creator, Context context) {
        super(container, trip, instance, creator, context);
    }

    @Override
    public void fill() {
        // Without a current instance fill shows nothing and leaves both buttons as they were.
        if (mInstance == null) return;
        // The constant comes first, so a null relationship counts as not boarded and gets the
        // board button.
        if ("boarded".equals(mInstance.getRelationship())) {
            show(mContainer.noBtn, R.string.action_unboard);
        } else {
            show(mContainer.okBtn, R.string.action_board);
        }
    }
}
