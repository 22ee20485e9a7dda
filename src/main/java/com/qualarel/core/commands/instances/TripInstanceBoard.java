/*
 * Registered under TRIP_INSTANCE_BOARD. When run, it sends a TripInstanceBoardRetrofitSpiceRequest
 * for the instance's original id through its base command, which reports start, end or error to
 * the control's listeners.
 */
package com.qualarel.core.commands.instances;

import android.content.Context;

import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.commands.BaseCommandControl;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.TripInstanceBoardRetrofitSpiceRequest;

/**
 * Boards the user on the trip instance whose original id is args[0].
 */
public class TripInstanceBoard extends TripInstanceRequestCommand {
    public static final String COMMAND_TAG = "TRIP_INSTANCE_BOARD";

    public TripInstanceBoard(BaseCommandControl baseCommandControl, Context context) {
        super(baseCommandControl, context);
    }

    @Override
    protected BaseAPIRequest<ADTripInstance, Adedo> createRequest(String originalId) {
        // Called by the base command with args[0].
        return new TripInstanceBoardRetrofitSpiceRequest(originalId);
    }

    @Override
    public String getCommandTag() {
        return COMMAND_TAG;
    }
}
