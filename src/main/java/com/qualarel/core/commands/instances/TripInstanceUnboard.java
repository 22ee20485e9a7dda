package com.qualarel.core.commands.instances;

import android.content.Context;
import android.util.Log;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceUnboardRetrofitSpiceRequest;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Takes the user off the trip instance whose original id is args[0].
 */
public class TripInstanceUnboard extends BaseCommand {
    public static final String COMMAND_TAG = "TRIP_INSTANCE_UNBOARD";

    private static final String TAG = TripInstanceUnboard.class.getSimpleName();

    public TripInstanceUnboard(BaseCommandControl baseCommandControl, Context context) {
        super(baseCommandControl, context);
    }

    @Override
    public void executeCommand(final String... args) {
        if (args.length < 1) {
            Log.e(TAG, "Expected Trip instance original id as first argument");
            return;
        }

        onCommandStart();

        new TripInstanceUnboardRetrofitSpiceRequest(args[0]).executeRequest(new BaseAPICallback<ADTripInstance>() {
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
