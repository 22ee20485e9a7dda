/*
 * Checks what the main screens show and where their clicks lead: the trip list with both pages
 * stored, a trip's instance list, and the screens that list starts. Each test begins with
 * MainActivity over all six trips and waits for its reservations and ads. rows gives each list row
 * as its texts joined by " | ". Screens started by an intent are built from that intent with
 * startedActivity and read through content.
 */
package com.qualarel.core;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.activities.RealTimeActivity;
import com.qualarel.core.activities.ReservationDetailActivity;
import com.qualarel.core.activities.TripPassengerListActivity;
import com.qualarel.core.adapters.TripInstanceAdapter;
import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.fragments.TripInstanceSingleItemListFragment;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.sura_v3.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends BackendTestBase {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void showBothPages() throws Exception {
        // Both pages are stored before the activity starts, so the list opens with all six trips
        // and no page load is needed.
        loadPages(0, 4);
        activity = Robolectric.setupActivity(MainActivity.class);
        list = (RecyclerView) activity.findViewById(R.id.trip_list);
        TripsAdapter adapter = (TripsAdapter) list.getAdapter();
        waitFor(() -> adapter.canShowCustom() && !adapter.isInProgress());
    }

    /**
     * Takes the next intent the main activity started, checks that it targets type, and runs that
     * activity from the intent so its views can be read.
     */
    private <A extends Activity> A startedActivity(Class<A> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The first child of the content frame, which is the root view the screen set.
     */
    private static View content(Activity screen) {
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Clicks the trip row at position, then waits until its instance fragment is attached, the one
     * fragment the activity then holds.
     */
    private void openTrip(int position) throws InterruptedException {
        TripViewContainer trip = holder(list, position);
        trip.tripBackground.performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 1);
    }

    @Test
    public void tripListShowsReservationsThenTripsWithAnAdEveryFiveRows() {
        // Reservations come first and trips follow in the order stored. Ads sit at rows 1 and 6,
        // five apart.
        assertEquals(asList(
                "Shared | 1 passenger | 4 Oak Avenue | City Hospital | Pick-up: Tuesday 20 January 09:00 |",
                "Invite a friend | Both of you get a free ride. |",
                "Exclusive | 2 passengers | 12 Elm Street | Central Airport | Pick-up: Sunday 1 February 10:00 |",
                "Ann Lee | Home → Office | published | Monday 5 January 08:00 | Confirm | Cancel |",
                "Ann Lee | Park → Campus | You asked for this ride | Mon, Wed, Fri 07:30 | Cancel |",
                "Bob Stone | Station → Airport | confirmed | Tuesday 6 January 09:00 | Board |",
                "Ride for less | Share your commute and split the cost. |",
                "Carla Diaz | Mall → Harbour | Open to join | Wednesday 7 January 17:00 |",
                "Dan Wu | Hospital → Market | A passenger asks you to drive | Thursday 8 January 06:45 | Board |",
                "Ann Lee | Office → Gym | To be defined |"), rows(list));

        TripsAdapter adapter = (TripsAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemId(0));
        assertEquals(6, adapter.getItemId(9));
        // The progress flag adds one row at the end: ten rows become eleven, and row 10 has the
        // PROGRESS type.
        adapter.setInProgress(true);
        assertEquals(11, adapter.getItemCount());
        assertEquals(TripsAdapter.ItemType.PROGRESS.ordinal(), adapter.getItemViewType(10));
    }

    @Test
    public void withoutAdsOrReservationsOnlyTripsAreListed() throws Exception {
        // With the server gone, the promo request fails. The test waits for that failure's log so
        // the count is taken after it, and this adapter then lists only the six stored trips, all
        // as plain items.
        server.stop();
        TripsAdapter adapter = new TripsAdapter(activity, realm.where(ADTrip.class).findAll(), false);
        adapter.setCanShowCustom(true);
        waitFor(() -> logged("resources/promo/?limit=3 failed"));
        assertEquals(6, adapter.getItemCount());
        for (int position = 0; position < 6; position++) {
            assertEquals(TripsAdapter.ItemType.ITEM.ordinal(), adapter.getItemViewType(position));
        }
    }

    @Test
    public void reservationRowOpensItsDetail() {
        // Row 2 is the second reservation, the Exclusive one from 12 Elm Street.
        holder(list, 2).itemView.performClick();
        Activity detail = startedActivity(ReservationDetailActivity.class);
        assertEquals("12 Elm Street", ((TextView) detail.findViewById(R.id.reservation_origin)).getText().toString());
        assertEquals("2 passengers", ((TextView) detail.findViewById(R.id.reservation_passengers)).getText().toString());
    }

    @Test
    public void instanceListRunsTheInstancesCommandsAndListsPassengers() throws Exception {
        // Row 3 is Ann Lee's Home → Office trip, which has two instances.
        openTrip(3);
        RecyclerView instances = (RecyclerView) activity.findViewById(R.id.instance_list);
        assertEquals(asList("Monday 5 January 08:00 | published | OK | No | Passengers |",
                "Tuesday 6 January 08:00 | ready | OK | No | Passengers |"), rows(instances));

        TripInstanceAdapter.TripInstanceContainer first = holder(instances, 0);
        first.passengersBtn.performClick();
        // The passenger list holds two entries, and the second is Carla Diaz.
        ListView passengers = (ListView) content(startedActivity(TripPassengerListActivity.class));
        assertEquals(2, passengers.getAdapter().getCount());
        assertEquals("Carla Diaz", passengers.getAdapter().getItem(1));
        // OK on the published instance must bring up a dialog.
        first.okBtn.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        activity.onBackPressed();
        // Row 7 is Carla Diaz's Mall → Harbour trip. OK on its first instance shows a dialog whose
        // message is the leave warning.
        openTrip(7);
        TripInstanceAdapter.TripInstanceContainer left = holder((RecyclerView) activity.findViewById(R.id.instance_list), 0);
        left.okBtn.performClick();
        assertEquals(activity.getString(R.string.trip_leave_warning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void basicTripShowsOneUndefinedRowThatTellsTheHost() throws Exception {
        // Row 9 is the Office → Gym trip, listed as To be defined. Its fragment shows one row in
        // trip_instances.
        openTrip(9);
        TripInstanceSingleItemListFragment fragment = (TripInstanceSingleItemListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        final List<String> clicks = new ArrayList<>();
        fragment.setCallbackListener(new TripInstanceSingleItemListFragment.Callback() {
            @Override
            public void onClickOK(ADTripInstance adTripInstance) {
                clicks.add("OK " + adTripInstance);
            }

            @Override
            public void onClickNO(ADTripInstance adTripInstance) {
                clicks.add("NO " + adTripInstance);
            }

            @Override
            public void onClickPassengers(ADTripInstance adTripInstance) {
            }
        });
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.trip_instances)).getChildAt(0);
        assertEquals(activity.getString(R.string.date_to_be_defined), ((TextView) row.findViewById(R.id.instance_date)).getText().toString());
        row.findViewById(R.id.instance_ok).performClick();
        row.findViewById(R.id.instance_no).performClick();
        // Both buttons reach the callback, each with a null instance.
        assertEquals(asList("OK null", "NO null"), clicks);
    }

    @Test
    public void realTimeScreenShowsTheDepartedTrip() {
        // The extras are given the way the leave command sends them. The screen shows the trip's
        // route and its state on two lines.
        Intent intent = new Intent(activity, RealTimeActivity.class).putExtra("TRIP_ID", 4L).putExtra("ORIGINAL_TRIP_ID", "trip-4");
        TextView view = (TextView) content(Robolectric.buildActivity(RealTimeActivity.class, intent).setup().get());
        assertEquals("Mall → Harbour\nOn its way", view.getText().toString());
    }
}
