package com.qualarel.core.commands.instances;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceCancelRetrofitSpiceRequest;
import com.qualarel.sura_v3.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the user to confirm, then cancels the trip instance whose original id is args[0]. OK sends
 * the request, and No, back or a touch outside ends the command without one.
 */
public class TripInstanceCancel extends BaseCommand {
    public static final String COMMAND_TAG = "TRIP_INSTANCE_CANCEL";

    private static final String TAG = TripInstanceCancel.class.getSimpleName();

    public TripInstanceCancel(BaseCommandControl baseCommandControl, Context context) {
        super(baseCommandControl, context);
    }

    @Override
    public void executeCommand(final String... args) {
        // With no arguments the command returns before onCommandStart, so no start, end or error
        // is reported.
        if (args.length < 1) {
            Log.e(TAG, "Expected Trip instance original id as first argument");
            return;
        }

        // Start is reported before the dialog opens, so the command counts as running while it
        // waits for the user.
        onCommandStart();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.cancel_trip_dialog).setTitle(R.string.cancel_trip_title);

        // Add the buttons
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                // Using the args to extract the required data and raising a request to the API
                TripInstanceCancelRetrofitSpiceRequest retrofitSpiceRequest = new TripInstanceCancelRetrofitSpiceRequest(args[0]);
                retrofitSpiceRequest.executeRequest(new BaseAPICallback<ADTripInstance>() {
                    @Override
                    public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                        // The base callback handles the response before isResoponseOK() is
                        // checked.
                        super.onResponse(call, response);

                        if (isResoponseOK()) {
                            onCommandEnd();
                        } else {
                            // Error;
                            onCommandError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ADTripInstance> call, Throwable t) {
                        super.onFailure(call, t);
                        onCommandError();
                    }
                });

            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                Log.d(TAG, "Operation canceled by the user");
                // Declining is a normal end, not an error.
                onCommandEnd();
            }
        });
        // Back or a touch outside the dialog declines too.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                onCommandEnd();
            }
        });

        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public String getCommandTag() {
        return COMMAND_TAG;
    }
}
