package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.service.Adedo;

import io.realm.Realm;
import retrofit2.Call;

/**
 * Fetches the page of trips that starts after offset trips, and stores its trips, instances, users
 * and reservations.
 */
public class TripsRequest extends BaseAPIRequest<ADTrip.TripList, Adedo> {
    private final int mOffset;

    public TripsRequest(int offset) {
        super(Adedo.class);
        mOffset = offset;
    }

    @Override
    protected Call<ADTrip.TripList> createCall(Adedo service) {
        return service.getTrips(mOffset);
    }

    @Override
    protected void storeInRealm(Realm realm, ADTrip.TripList page) {
        realm.copyToRealmOrUpdate(page.getUsers());
        realm.copyToRealmOrUpdate(page.getInstances());
        realm.copyToRealmOrUpdate(page.getReservations());
        realm.copyToRealmOrUpdate(page.getObjects());
    }
}
