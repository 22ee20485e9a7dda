package com.qualarel.core.containers.strategies;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;

/**
 * Fills one part of a trip row (status, buttons or date) for one kind of trip. instance is the
 * trip's current instance, or null.
 */
public abstract class TripContainerStrategy {
    protected final TripViewContainer mContainer;
    protected final ADTrip mTrip;
    protected final ADTripInstance mInstance;
    protected final Context mContext;

    public TripContainerStrategy(TripViewContainer container, ADTrip trip, ADTripInstance instance, ADUser creator, Context context) {
        mContainer = container;
        mTrip = trip;
        mInstance = instance;
        mContext = context;
    }

    public abstract void fill();

    protected void show(Button button, int label) {
        button.setText(label);
        button.setVisibility(View.VISIBLE);
    }
}
