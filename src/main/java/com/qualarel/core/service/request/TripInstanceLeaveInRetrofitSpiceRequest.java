/*
 * Wraps the leave_in call, the driver's step on a confirmed instance, and returns the updated
 * instance.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class TripInstanceLeaveInRetrofitSpiceRequest extends BaseAPIRequest<ADTripInstance, Adedo> {
    /**
     * The instance's original_id, fixed at construction and placed in the leave_in path on each
     * call.
     */
    private final String mOriginalId;

    public TripInstanceLeaveInRetrofitSpiceRequest(String originalId) {
        super(Adedo.class);
        mOriginalId = originalId;
    }

    @Override
    protected Call<ADTripInstance> createCall(Adedo service) {
        return service.leaveInTripInstance(mOriginalId);
    }
}
