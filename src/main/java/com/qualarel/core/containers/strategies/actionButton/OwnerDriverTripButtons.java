/*
 * Turns the status of the driver's own current instance into the next step on OK: confirm, leave
 * in, leave or end. For the three statuses before leaving it also shows cancel on NO.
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
 * The driver's next step on the current instance on OK, and cancel on NO until it has left.
 */
public class OwnerDriverTripButtons extends TripContainerStrategy {

    public OwnerDriverTripButtons(TripViewContainer container, ADTrip trip, ADTripInstance instance, ADUser creator, Context context) {
        super(container, trip, instance, creator, context);
    }

    @Override
    public void fill() {
        // With no instance, neither button is shown.
        if (mInstance == null) return;
        // A switch on a String calls hashCode, so a null status throws NullPointerException here
        // rather than reaching default.
        switch (mInstance.getStatus()) {
            case "published":
                show(mContainer.okBtn, R.string.action_confirm);
                break;
            case "confirmed":
                show(mContainer.okBtn, R.string.action_leave_in);
                break;
            case "ready":
                show(mContainer.okBtn, R.string.action_leave);
                break;
            // Once the instance has left, only end is offered, and the return skips the cancel
            // button below.
            case "leave":
                show(mContainer.okBtn, R.string.action_end);
                return;
            // ended, canceled and any other status show no button at all.
            default:
                return;
        }
        // Reached only through the breaks of published, confirmed and ready.
        show(mContainer.noBtn, R.string.action_cancel);
    }
}
