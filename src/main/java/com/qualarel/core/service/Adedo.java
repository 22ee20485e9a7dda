/*
 * Declares the Retrofit endpoints that the request classes call. These are a trip list paged by
 * offset, a promo list capped by limit, and seven POST actions on one trip instance, each
 * returning the instance as the server answers it.
 */
package com.qualarel.core.service;

import com.qualarel.core.model.ADAd;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's REST API, relative to the base URL.
 */
public interface Adedo {
    /**
     * offset is the number of trips to skip, sent as the offset query parameter.
     */
    @GET("resources/trip/")
    Call<ADTrip.TripList> getTrips(@Query("offset") int offset);

    @GET("resources/promo/")
    Call<ADAd.ADAdList> getAds(@Query("limit") int limit);

    /**
     * The four driver steps follow the order OwnerDriverTripButtons offers them: confirm on
     * published, leave_in on confirmed, leave on ready and end on leave. Each {id} is an
     * instance's original_id.
     */
    @POST("resources/trip_instance/{id}/confirm/")
    Call<ADTripInstance> confirmTripInstance(@Path("id") String originalId);

    @POST("resources/trip_instance/{id}/leave_in/")
    Call<ADTripInstance> leaveInTripInstance(@Path("id") String originalId);

    @POST("resources/trip_instance/{id}/leave/")
    Call<ADTripInstance> leaveTripInstance(@Path("id") String originalId);

    @POST("resources/trip_instance/{id}/end/")
    Call<ADTripInstance> endTripInstance(@Path("id") String originalId);

    @POST("resources/trip_instance/{id}/cancel/")
    Call<ADTripInstance> cancelTripInstance(@Path("id") String originalId);

    @POST("resources/trip_instance/{id}/board/")
    Call<ADTripInstance> boardTripInstance(@Path("id") String originalId);

    @POST("resources/trip_instance/{id}/unboard/")
    Call<ADTripInstance> unboardTripInstance(@Path("id") String originalId);
}
