/*
 * Keeps the single application object in a static field from onCreate on, so any code can reach
 * it, and holds the activity that screens record on resume and clear on pause.
 */
package com.qualarel.core;

import android.app.Activity;
import android.app.Application;

/**
 * The app, reachable from anywhere, with the activity that is resumed now.
 */
public class AdedoApplication extends Application {
    private static AdedoApplication sInstance;

    private Activity mCurrentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static AdedoApplication getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
}
