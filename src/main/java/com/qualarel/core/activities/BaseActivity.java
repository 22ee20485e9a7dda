/*
 * Gives each screen that extends it a Realm opened in onCreate and closed in onDestroy, one long
 * toast used as a message bar, and analytics events written to the debug log. On resume a screen
 * records itself as the application's current activity. On pause it clears that entry, but only if
 * the entry still points to itself.
 */
package com.qualarel.core.activities;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.qualarel.core.AdedoApplication;

import io.realm.Realm;

/**
 * Base of the app's screens: its Realm, a short message bar and analytics events. The analytics
 * service is not part of this project: events are logged.
 */
public class BaseActivity extends FragmentActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    private Realm mRealm;
    private Toast mSnackBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each activity holds its own default Realm instance; getRealm is usable from here until
        // onDestroy closes it.
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdedoApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        // Clears only its own entry, so it never erases one that another screen has already set.
        if (AdedoApplication.getInstance().getCurrentActivity() == this) {
            AdedoApplication.getInstance().setCurrentActivity(null);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        hideStandardSnackBar();
        mRealm.close();
        super.onDestroy();
    }

    public Realm getRealm() {
        return mRealm;
    }

    public void showStandardSnackBar(String message) {
        // Cancelling first keeps at most one message on screen; a new message replaces the old one
        // at once.
        hideStandardSnackBar();
        mSnackBar = Toast.makeText(this, message, Toast.LENGTH_LONG);
        mSnackBar.show();
    }

    public void hideStandardSnackBar() {
        if (mSnackBar != null) {
            mSnackBar.cancel();
            mSnackBar = null;
        }
    }

    public void setActionProgressBarPresence(boolean present) {
        setProgressBarIndeterminateVisibility(present);
    }

    public void logAnalyticsEvent(String eventName, Pair<String, String>... parameters) {
        // Example: name TRIP_LEAVE with the pair (trip, 7) logs "Analytics event TRIP_LEAVE
        // trip=7"; with no pairs only the name follows the prefix.
        StringBuilder event = new StringBuilder("Analytics event ").append(eventName);
        for (Pair<String, String> parameter : parameters) {
            event.append(' ').append(parameter.first).append('=').append(parameter.second);
        }
        Log.d(TAG, event.toString());
    }
}
