/*
 * Records whether the last call succeeded. onResponse stores the HTTP success flag and logs the
 * URL and code on failure; onFailure clears the flag and logs the error. Subclasses read the flag
 * after calling super.
 */
package com.qualarel.core.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the app's API callbacks: subclasses call super first, then ask isResoponseOK().
 */
public class BaseAPICallback<T> implements Callback<T> {
    private static final String TAG = BaseAPICallback.class.getSimpleName();

    /**
     * Starts false, so reading it before any result reports failure.
     */
    private boolean mResponseOK = false;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        mResponseOK = response.isSuccessful();
        if (!mResponseOK) {
            Log.w(TAG, call.request().url() + " answered " + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        mResponseOK = false;
        Log.e(TAG, call.request().url() + " failed", t);
    }

    public boolean isResoponseOK() {
        return mResponseOK;
    }
}
