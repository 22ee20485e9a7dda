package com.qualarel.core.model;

import java.util.Date;
import java.util.List;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One occurrence of a trip. relationship is "owner", "boarded" or empty; status runs published,
 * confirmed, ready, leave, ended, or canceled.
 */
public class ADTripInstance extends RealmObject {
    @PrimaryKey
    private String original_id;
    private String trip_original_id;
    private String relationship;
    private String status;
    private Date date;
    private List<ADUser> passengers;

    public String getOriginal_id() {
        return original_id;
    }

    public String getTrip_original_id() {
        return trip_original_id;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getStatus() {
        return status;
    }

    public Date getDate() {
        return date;
    }

    public List<ADUser> getPassengers() {
        return passengers;
    }
}
