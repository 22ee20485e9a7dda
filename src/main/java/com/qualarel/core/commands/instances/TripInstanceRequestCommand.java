/*
 * Holds the flow shared by the instance commands. It checks for an id, tells listeners the command
 * started, and sends the request a subclass builds in createRequest. It then turns the callback's
 * result into an end or an error notice under the subclass's tag.
 */
package com.qualarel.core.commands.instances;

import android.content.Context;
import android.util.Log;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.commands.BaseCommand;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends one request on the trip instance whose original id is args[0], with no dialog, and ends,
 * or reports an error when the server refuses it or cannot be reached.
 */
public abstract class TripInstanceRequestCommand extends BaseCommand {
    private static final String TAG = TripInstanceRequestCommand.class.getSimpleName();

    public TripInstanceRequestCommand(BaseCommandControl baseCommandControl, Context context) {
        super(baseCommandControl, context);
    }

    protected abstract BaseAPIRequest<ADTripInstance, Adedo> createRequest(String originalId);

    @Override
    public void executeCommand(final String... args) {
        // With no id nothing is sent and listeners never hear a start, so they get no end or error
        // either.
        if (args.length < 1) {
            Log.e(TAG, "Expected Trip instance original id as first argument");
            return;
        }

        onCommandStart();

        createRequest(args[0]).executeRequest(new BaseAPICallback<ADTripInstance>() {
            @Override
            public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                // super must run first because it sets the flag that isResoponseOK reads.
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
                // Success leads only to onCommandEnd, and each other path leads to onCommandError,
                // so a started command reports one outcome per callback.
                onCommandError();
            }
        });
    }
}
