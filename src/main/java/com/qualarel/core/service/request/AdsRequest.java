/*
 * Builds the promo-list call through the shared base request, sending the given limit as the limit
 * query.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADAd;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

/**
 * Fetches at most limit promos.
 */
public class AdsRequest extends BaseAPIRequest<ADAd.ADAdList, Adedo> {
    /**
     * Final, so every execution of this request sends the same limit.
     */
    private final int mLimit;

    public AdsRequest(int limit) {
        super(Adedo.class);
        mLimit = limit;
    }

    @Override
    protected Call<ADAd.ADAdList> createCall(Adedo service) {
        return service.getAds(mLimit);
    }
}
