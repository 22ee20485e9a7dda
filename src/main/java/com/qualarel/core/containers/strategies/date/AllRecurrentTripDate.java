/*
 * Writes a recurrent trip's days and start time into the row's date field. For example,
 * recurrence_days "Mon Wed" with a 07:30 start gives "Mon Wed 07:30".
 */
package com.qualarel.core.containers.strategies.date;

import android.content.Context;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.containers.strategies.TripContainerStrategy;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;

import java.text.SimpleDateFormat;

/**
 * Every recurrence day, with the time the trip starts.
 */
public class AllRecurrentTripDate extends TripContainerStrategy {

    public AllRecurrentTripDate(TripViewContainer container, ADTrip trip, ADTripInstance instance, ADUser creator, Context context) {
        super(container, trip, instance, creator, context);
    }

    @Override
    public void fill() {
        // HH:mm is 24-hour and uses the default time zone. With no start the time is empty, which
        // leaves a trailing space after the days, and null days print as "null".
        String time = mTrip.getStart_datetime() != null ? new SimpleDateFormat("HH:mm").format(mTrip.getStart_datetime()) : "";
        mContainer.date.setText(mTrip.getRecurrence_days() + " " + time);
    }
}
