/*
 * Shows the trips stored in Realm through a TripsAdapter, which asks this screen for a
 * TripsRequest for each page offset it loads. Tapping a trip row, or its OK or NO button, adds a
 * fragment with that trip's instances to main_container and puts it on the back stack. The list is
 * hidden while any fragment is on the stack and shown again when the stack empties. Avatar, chat
 * and tutorial events are only logged.
 */
package com.qualarel.core.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.fragments.TripInstanceListFragment;
import com.qualarel.core.fragments.TripInstanceSingleItemListFragment;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.TripsRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.sura_v3.R;

/**
 * The start: the user's trip list with reservations and ads. A trip's instances show over the
 * list, and back returns to it.
 */
public class MainActivity extends BaseActivity implements TripsAdapter.Callback {
    private static final String TAG = MainActivity.class.getSimpleName();

    private TripsAdapter mTripsAdapter;
    private RecyclerView mTripList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mTripList = (RecyclerView) findViewById(R.id.trip_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mTripList.setLayoutManager(layoutManager);
        // The adapter's data is every ADTrip in this activity's Realm, in no requested order.
        mTripsAdapter = new TripsAdapter(this, getRealm().where(ADTrip.class).findAll(), true);
        mTripsAdapter.setCallbackListener(this);
        mTripList.setAdapter(mTripsAdapter);

        mTripList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down onto the last row loads the next page.
                if (dy > 0 && !mTripsAdapter.isInProgress()
                        && layoutManager.findLastVisibleItemPosition() >= mTripsAdapter.getItemCount() - 1) {
                    mTripsAdapter.getMoreTrips();
                }
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Zero entries means no instance fragment is shown, so the list reappears; any
                // entry hides it.
                boolean showsList = getSupportFragmentManager().getBackStackEntryCount() == 0;
                mTripList.setVisibility(showsList ? View.VISIBLE : View.GONE);
            }
        });

        mTripsAdapter.setCanShowCustom(true);
        // Starts the first page load as soon as the screen is built.
        mTripsAdapter.getMoreTrips();
    }

    private void showInstances(ADTrip trip) {
        // Trips for which Utils.isBasic holds get the single-item fragment with both leading
        // arguments zero. Other trips get the full instance list. Both are keyed by the trip's
        // original id.
        Fragment fragment = Utils.isBasic(trip)
                ? TripInstanceSingleItemListFragment.newInstance(0, 0, trip.getOriginal_id())
                : TripInstanceListFragment.newInstance(trip.getOriginal_id());
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public BaseAPIRequest<ADTrip.TripList, Adedo> onGetMoreTrips(int offset) {
        return new TripsRequest(offset);
    }

    @Override
    public void onItemClick(ADTrip trip) {
        showInstances(trip);
    }

    @Override
    public void onClickOK(ADTrip trip) {
        showInstances(trip);
    }

    @Override
    public void onClickNO(ADTrip trip) {
        showInstances(trip);
    }

    @Override
    public void onClickAvatar(ADTrip trip) {
        Log.d(TAG, "Avatar of " + trip.getCreator_id());
    }

    @Override
    public void onClickChatIcon(ADTrip trip) {
        Log.d(TAG, "Chat of " + trip.getOriginal_id());
    }

    @Override
    public void onTutorialCheckpointDetected(int itemIndex, TripsAdapter.TUTORIAL_TYPE tutorialType) {
        Log.d(TAG, "Tutorial " + tutorialType + " at row " + itemIndex);
    }
}
