/*
 * Sends a leave request for a trip instance using args[0], and after a successful leave opens
 * RealTimeActivity for the trip given by args[1]. executeCommand follows the same one-time dialog
 * gate as the confirm command, stored under its own preference key: the dialog's OK button, or an
 * already-set flag, leads to ifEverythingIsOK. The dialog's No button ends the command and logs a
 * leave-cancel event. In the callback, onCommandEnd is reported before analytics and navigation. A
 * non-OK response or a failure reports onCommandError.
 */
package com.qualarel.core.commands.instances;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.util.Pair;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.RealTimeActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.constants.AnalyticsEvents;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceLeaveRetrofitSpiceRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.core.widgets.ShowOneTimeDialog;
import com.qualarel.sura_v3.R;

import retrofit2.Call;
import retrofit2.Response;

public class TripInstanceLeave extends BaseCommand {

    public static final String COMMAND_TAG = "TRIP_INSTANCE_LEAVE";
    /**
     * This key is separate from the confirm command's key, so skipping one dialog does not skip
     * the other.
     */
    private static final String DIALOG_KEY = "TRIP_LEAVE_POST_DIALOG";
    private static final String TAG = TripInstanceLeave.class.getSimpleName();

    public TripInstanceLeave(BaseCommandControl baseCommandControl, Context context) {
        super(baseCommandControl, context);
    }

    @Override
    public void executeCommand(final String... args) {
        // Two arguments are required even though the request uses only args[0]; args[1] is needed
        // later to build the RealTimeActivity intent. With fewer arguments, the command returns
        // before onCommandStart.
        if (args.length < 2) {
            Log.e(TAG, "Expected Trip instance original id as first argument and original trip id as the second one");
            return;
        }

        onCommandStart();

        final BaseActivity currentActivity = (BaseActivity) AdedoApplication.getInstance().getCurrentActivity();

        if (currentActivity != null ){
            SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("Adedo_settings_internal_storage", Context
                    .MODE_PRIVATE);
            // An absent flag reads as false, so the dialog is shown until the preference under
            // DIALOG_KEY becomes true.
            boolean showDialog = !sharedPreferences.getBoolean(DIALOG_KEY, false);

            if (showDialog){
                // Displaying the dialog
                Resources resources = mContext.getResources();

                ShowOneTimeDialog dialog = ShowOneTimeDialog.newInstance(DIALOG_KEY, resources.getString(R.string.trip_leave_dialog_title),
                        resources.getString(R.string.trip_leave_dialog_message));

                dialog.setDialogListener(new ShowOneTimeDialog.DialogListener() {
                    @Override
                    public void onOKOption() {
                        ifEverythingIsOK(args);
                    }

                    @Override
                    public void onNoOption() {
                        // Declining ends the command without any request and then records the
                        // leave-cancel analytics event.
                        onCommandEnd();
                        BaseActivity currentActivity = (BaseActivity) AdedoApplication.getInstance().getCurrentActivity();
                        currentActivity.logAnalyticsEvent(AnalyticsEvents.EventName.TRIP_LEAVE_CANCEL.name());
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
     * args[0] identifies the instance to leave. args[1] is read only after a successful response
     * whose status is "leave".
     */
    public void ifEverythingIsOK(final String... args) {
        // Using the args to extract the required data and raising a request to the API
        TripInstanceLeaveRetrofitSpiceRequest leaveRetrofitSpiceRequest = new TripInstanceLeaveRetrofitSpiceRequest(args[0]);
        leaveRetrofitSpiceRequest.executeRequest(new BaseAPICallback<ADTripInstance>() {
            @Override
            public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                // The base callback handles the response first, and isResoponseOK then picks
                // between the success and error branches.
                super.onResponse(call, response);
                if (isResoponseOK()) {
                    // The body is read once. A null body still ends the command successfully but
                    // skips both the analytics event and the navigation below.
                    ADTripInstance result = response.body();
                    onCommandEnd();

                    BaseActivity currentActivity = (BaseActivity) AdedoApplication.getInstance().getCurrentActivity();

                    // Analytics requires both an activity looked up at response time and a body.
                    // With 2 passengers, it logs ("passengers", "2").
                    if (currentActivity != null && result != null) {
                        currentActivity.logAnalyticsEvent(AnalyticsEvents.EventName.TRIP_LEAVE.name(), new Pair<String, String>
                                ("passengers", "" + response.body().getPassengers().size()));
                    }

                    Log.d(TAG, "Starting RTL activity...");
                    // Navigation happens only when the returned status equals "leave" exactly. Any
                    // other status, or a null status, ends the command without opening a screen.
                    if (result != null && "leave".equals(result.getStatus())) {
                        Log.d(TAG, "Setting intent for RTL activity!");

                        // In this case we need to create the correct Intent that will
                        // start our RealTimeActivity properly
                        Intent rtlActivityStarter = new Intent(mContext, RealTimeActivity.class);
                        // TRIP_ID receives the value Utils.extractShortIdFrom derives from
                        // args[1], while ORIGINAL_TRIP_ID carries args[1] unchanged, so the
                        // activity gets both forms of the trip id.
                        rtlActivityStarter.putExtra("TRIP_ID", Utils.extractShortIdFrom(args[1]));
                        rtlActivityStarter.putExtra("ORIGINAL_TRIP_ID", args[1]);

                        // Setting everything and then starting the Activity
                        mContext.startActivity(rtlActivityStarter);
                    }
                } else {
                    // Error;
                    onCommandError();
                }
            }

            @Override
            public void onFailure(Call<ADTripInstance> call, Throwable t) {
                super.onFailure(call, t);
                // A network failure reports onCommandError and never reaches analytics or
                // navigation.
                onCommandError();
            }
        });
    }
}
