package com.qualarel.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.model.ADTrip;
import com.qualarel.sura_v3.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends BackendTestBase {

    @Test
    public void startShowsTheFirstPageLoadsMoreOnScrollAndOpensATrip() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.trip_list);
        TripsAdapter adapter = (TripsAdapter) list.getAdapter();
        // Eight rows: four trips, two reservations and two ads.
        waitFor(() -> adapter.getItemCount() == 8 && adapter.canShowCustom());
        assertTrue(rows(list).get(3).startsWith("Ann Lee | Home → Office"));
        // Two reservations and an ad come before the trip's row.
        assertTrue(logged("Tutorial TUTORIAL_CONFIRM at row 3"));

        list.scrollBy(0, 10000);
        // Scrolling far past the end loads the second page. This brings the stored trips to six
        // and the rows to ten.
        waitFor(() -> realm.where(ADTrip.class).findAll().size() == 6 && !adapter.isInProgress());
        assertEquals(10, adapter.getItemCount());

        TripViewContainer trip = holder(list, 3);
        trip.tripBackground.performClick();
        waitFor(() -> activity.findViewById(R.id.instance_list) != null);
        // The instance list replaces the trip list until back is pressed.
        assertEquals(View.GONE, list.getVisibility());
        activity.onBackPressed();
        waitFor(() -> list.getVisibility() == View.VISIBLE);
    }
}
