/*
 * Confirms a trip instance on the server, using the original id passed as args[0]. executeCommand
 * reports the start, then reads a flag from the current activity's private preferences to decide
 * the next step. If the flag is not yet set, it shows a ShowOneTimeDialog: OK leads to
 * ifEverythingIsOK and No ends the command and logs a cancel event. If the flag is set, it calls
 * ifEverythingIsOK directly. ifEverythingIsOK sends the confirm request and turns the callback
 * into onCommandEnd or onCommandError, logging a passenger count on success.
 */
package com.qualarel.core.commands.instances;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.util.Pair;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.constants.AnalyticsEvents;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceConfirmRetrofitSpiceRequest;
import com.qualarel.core.widgets.ShowOneTimeDialog;
import com.qualarel.sura_v3.R;

import retrofit2.Call;
import retrofit2.Response;

public class TripInstanceConfirm extends BaseCommand {
    public static final String COMMAND_TAG = "TRIP_INSTANCE_CONFIRM";
    /**
     * The preference name read in executeCommand is also handed to the dialog, so both sides must
     * use this exact string for the skip to work.
     */
    private static final String DIALOG_KEY = "TRIP_CONFIRM_POST_DIALOG";
    private static final String TAG = TripInstanceConfirm.class.getSimpleName();

    public TripInstanceConfirm(BaseCommandControl baseCommandControl, Context context) {
        super(baseCommandControl, context);
    }

    @Override
    public void executeCommand(final String... args) {
        // The check runs before onCommandStart, so a call with no id returns without starting the
        // command and reports neither end nor error.
        if (args.length < 1) {
            Log.e(TAG, "Expected Trip instance original id as first argument");
            return;
        }

        onCommandStart();

        // The cast requires the application's tracked current activity to be a BaseActivity,
        // because its fragment manager and analytics logger are used below.
        final BaseActivity currentActivity = (BaseActivity) AdedoApplication.getInstance().getCurrentActivity();

        if (currentActivity != null ){
            SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("Adedo_settings_internal_storage", Context
                    .MODE_PRIVATE);
            // A flag that is absent counts as false, so showDialog is true. On a fresh install
            // with empty preferences the dialog appears, and once the flag is true the request
            // goes out with no prompt.
            boolean showDialog = !sharedPreferences.getBoolean(DIALOG_KEY, false);

            if (showDialog){
                // Displaying the dialog
                Resources resources = mContext.getResources();

                ShowOneTimeDialog dialog = ShowOneTimeDialog.newInstance(DIALOG_KEY, resources.getString(R.string.trip_confirm_dialog_title),
                        resources.getString(R.string.trip_confirm_dialog_message));

                dialog.setDialogListener(new ShowOneTimeDialog.DialogListener() {
                    @Override
                    public void onOKOption() {
                        ifEverythingIsOK(args);
                    }

                    @Override
                    public void onNoOption() {
                        // The No path never sends a request: it ends the command first and then
                        // logs the cancel event.
                        onCommandEnd();
                        BaseActivity currentActivity = (BaseActivity) AdedoApplication.getInstance().getCurrentActivity();
                        currentActivity.logAnalyticsEvent(AnalyticsEvents.EventName.TRIP_CONFIRM_CANCEL.name());
                    }
                });

                dialog.show(currentActivity.getSupportFragmentManager(), "dialog");
            }else{
                ifEverythingIsOK(args);
            }
        } else {
            // Without an activity there is nowhere to ask or to read the settings from.
            onCommandError();
        }
    }

    @Override
    public String getCommandTag() {
        return COMMAND_TAG;
    }

    /**
     * Both the dialog's OK button and the no-prompt path reach this method, so it must not rely on
     * a dialog having been shown. args[0] must be present, which executeCommand checks before
     * calling it.
     */
    public void ifEverythingIsOK( String... args){
        // Using the args to extract the required data and raising a request to the API
        TripInstanceConfirmRetrofitSpiceRequest tripInstanceConfirmRetrofitSpiceRequest =
                new TripInstanceConfirmRetrofitSpiceRequest(args[0]);
        tripInstanceConfirmRetrofitSpiceRequest.executeRequest(new BaseAPICallback<ADTripInstance>() {
            @Override
            public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                // The base callback's handling runs first, and only then does isResoponseOK decide
                // between end and error.
                super.onResponse(call, response);
                if (isResoponseOK()) {
                    onCommandEnd();

                    BaseActivity currentActivity = (BaseActivity) AdedoApplication.getInstance().getCurrentActivity();

                    // The activity is looked up again when the response arrives rather than
                    // reusing the one captured earlier, and the analytics event is skipped if
                    // there is none.
                    if (currentActivity != null) {
                        // The count is sent as a string, so a body with 3 passengers logs the pair
                        // ("passengers", "3").
                        currentActivity.logAnalyticsEvent(AnalyticsEvents.EventName.TRIP_CONFIRM.name(), new Pair<String, String>
                                ("passengers", "" + response.body().getPassengers().size()));
                    }

                } else {
                    // Error;
                    onCommandError();
                }
            }

            @Override
            public void onFailure(Call<ADTripInstance> call, Throwable t) {
                super.onFailure(call, t);
                // A transport failure ends the command the same way as a non-OK response.
                onCommandError();
            }
        });
    }
}
