/*
 * Wraps the board call for one trip instance in the shared base request and returns the instance
 * the server answers.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class TripInstanceBoardRetrofitSpiceRequest extends BaseAPIRequest<ADTripInstance, Adedo> {
    /**
     * The instance's original_id, fixed at construction and sent as the path id on every call.
     */
    private final String mOriginalId;

    public TripInstanceBoardRetrofitSpiceRequest(String originalId) {
        super(Adedo.class);
        mOriginalId = originalId;
    }

    @Override
    protected Call<ADTripInstance> createCall(Adedo service) {
        return service.boardTripInstance(mOriginalId);
    }
}
