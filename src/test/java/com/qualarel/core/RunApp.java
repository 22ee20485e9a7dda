package com.qualarel.core;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.adapters.TripInstanceAdapter;
import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.sura_v3.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;

/**
 * The app's host: Robolectric launches MainActivity against the back end stand-in, and this prints
 * what the screens show, one line a row, as a user scrolls, opens a trip and confirms its instance.
 * Run it with the README's start command.
 */
public class RunApp extends BackendTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("Back end stand-in at " + server.baseUrl());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.trip_list);
        TripsAdapter trips = (TripsAdapter) list.getAdapter();
        // Waits until the reservations and ads are in and no load is running, so the first print
        // shows the finished rows.
        waitFor(() -> trips.getItemCount() > 0 && trips.canShowCustom() && !trips.isInProgress());
        print("Trip list", rows(list));

        // A scroll far past the end makes the list ask for the next page. The wait then holds
        // until that load is done.
        list.scrollBy(0, 10000);
        waitFor(() -> !trips.isInProgress());
        print("Trip list, scrolled to its end", rows(list));

        // Position 3 is the first trip, after two reservations and an ad.
        TripViewContainer firstTrip = holder(list, 3);
        firstTrip.tripBackground.performClick();
        waitFor(() -> activity.findViewById(R.id.instance_list) != null);
        RecyclerView instances = (RecyclerView) activity.findViewById(R.id.instance_list);
        print("Instances of " + firstTrip.route.getText(), rows(instances));

        TripInstanceAdapter.TripInstanceContainer instance = holder(instances, 0);
        instance.okBtn.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Prints the dialog's title string and the answer the next line gives.
        System.out.println("Dialog: " + activity.getString(R.string.trip_confirm_dialog_title) + " -> OK");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        // The first instance row shows its status, so the printout waits until that text is no
        // longer "published" after the confirm.
        waitFor(() -> !rows(instances).get(0).contains("published"));
        print("Instances after confirming the first", rows(instances));
    }

    private static void print(String title, List<String> rows) {
        System.out.println("== " + title);
        for (String row : rows) System.out.println(row);
    }
}
