/*
 * Writes a trip's next date into the row's date field. It takes the current instance's date first
 * and the trip's start as the fallback, and writes a fixed to-be-defined string when neither
 * exists.
 */
package com.qualarel.core.containers.strategies.date;

import android.content.Context;

import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.containers.strategies.TripContainerStrategy;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.sura_v3.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The next date: the current instance's, else the trip's start, else to be defined.
 */
public class ExactNextTripDate extends TripContainerStrategy {

    public ExactNextTripDate(TripViewContainer container, ADTrip trip, ADTripInstance instance, ADUser creator, Context context) {
        super(container, trip, instance, creator, context);
    }

    @Override
    public void fill() {
        // An instance without a date falls back to the trip start, just as a missing instance
        // does.
        Date date = mInstance != null && mInstance.getDate() != null ? mInstance.getDate() : mTrip.getStart_datetime();
        if (date != null) {
            // Full weekday name, day without leading zero, full month name and 24-hour time, in
            // the default locale and time zone.
            mContainer.date.setText(new SimpleDateFormat("EEEE d MMMM HH:mm").format(date));
        } else {
            mContainer.date.setText(R.string.date_to_be_defined);
        }
    }
}
