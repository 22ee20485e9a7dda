package com.qualarel.core.model;

import java.util.Date;
import java.util.List;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A trip as the API lists it. relationship is the user's tie to it ("owner", "requested",
 * "followed" or empty) and type the user's role ("driver" or "passenger").
 */
public class ADTrip extends RealmObject {
    @PrimaryKey
    private long id;
    private String original_id;
    private String relationship;
    private String type;
    private String current_instance_id;
    private String creator_id;
    private Date start_datetime;
    private boolean recurrent;
    private String recurrence_days;
    private String transport;
    private String origin;
    private String destination;
    private String comment;

    public long getId() {
        return id;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getType() {
        return type;
    }

    public String getCurrent_instance_id() {
        return current_instance_id;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public Date getStart_datetime() {
        return start_datetime;
    }

    public boolean isRecurrent() {
        return recurrent;
    }

    public String getRecurrence_days() {
        return recurrence_days;
    }

    public String getTransport() {
        return transport;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getComment() {
        return comment;
    }

    /**
     * One page of the trip list, with the instances, users and reservations its trips refer to.
     */
    public static class TripList {
        private List<ADTrip> objects;
        private List<ADTripInstance> instances;
        private List<ADUser> users;
        private List<ADReservation> reservations;

        public List<ADTrip> getObjects() {
            return objects;
        }

        public List<ADTripInstance> getInstances() {
            return instances;
        }

        public List<ADUser> getUsers() {
            return users;
        }

        public List<ADReservation> getReservations() {
            return reservations;
        }
    }
}
