package com.qualarel.core.commands.instances;

import android.content.Context;
import android.util.Log;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceEndRetrofitSpiceRequest;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Ends the departed trip instance whose original id is args[0].
 */
public class TripInstanceEnd extends BaseCommand {
    public static final String COMMAND_TAG = "TRIP_INSTANCE_END";

    private static final String TAG = TripInstanceEnd.class.getSimpleName();

    public TripInstanceEnd(BaseCommandControl baseCommandControl, Context context) {
        super(baseCommandControl, context);
    }

    @Override
    public void executeCommand(final String... args) {
        if (args.length < 1) {
            Log.e(TAG, "Expected Trip instance original id as first argument");
            return;
        }

        onCommandStart();

        new TripInstanceEndRetrofitSpiceRequest(args[0]).executeRequest(new BaseAPICallback<ADTripInstance>() {
            @Override
            public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                super.onResponse(call, response);
                if (isResoponseOK()) {
                    onCommandEnd();
                } else {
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

    @Override
    public String getCommandTag() {
        return COMMAND_TAG;
    }
}
