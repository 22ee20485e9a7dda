package com.qualarel.core.constants;

/**
 * Names of the events sent with BaseActivity.logAnalyticsEvent.
 */
public class AnalyticsEvents {
    public enum EventName {
        TRIP_CONFIRM, TRIP_CONFIRM_CANCEL, TRIP_LEAVE, TRIP_LEAVE_CANCEL
    }
}
