/*
 * Holds one reservation stored through Realm and keyed by id: service type, passenger count,
 * origin and destination addresses and pick-up time. It has getters only.
 */
package com.qualarel.core.model;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A private ride booked by the user.
 */
public class ADReservation extends RealmObject {
    /**
     * TripsRequest's copyToRealmOrUpdate replaces a stored reservation with the same id instead of
     * adding a second one.
     */
    @PrimaryKey
    private String id;
    private String serviceType;
    /**
     * A primitive int, so it reads 0 whenever it was never set.
     */
    private int passengers;
    private String originAddress;
    private String destinationAddress;
    private Date pickUpDate;

    public String getId() {
        return id;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getPassengers() {
        return passengers;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public Date getPickUpDate() {
        return pickUpDate;
    }
}
