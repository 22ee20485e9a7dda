package com.qualarel.core.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.Realm;
import io.realm.RealmObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.Executor;

/**
 * One call on the API service S answering T. A successful body is stored in Realm before the
 * callback gets it, on the main thread. The API's base URL is the system property api.base.url.
 */
public abstract class BaseAPIRequest<T, S> {
    public static final String BASE_URL_PROPERTY = "api.base.url";
    public static final String DEFAULT_BASE_URL = "https://api.rideshare.example/api/v1/";

    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssX").create();

    private final Class<S> mServiceClass;

    protected BaseAPIRequest(Class<S> serviceClass) {
        mServiceClass = serviceClass;
    }

    protected abstract Call<T> createCall(S service);

    /**
     * A model body is stored as it is; requests answering a list of models override this.
     */
    protected void storeInRealm(Realm realm, T body) {
        if (body instanceof RealmObject) {
            realm.copyToRealmOrUpdate((RealmObject) body);
        }
    }

    public void executeRequest(final BaseAPICallback<T> callback) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainThread.post(command);
                    }
                })
                .build();
        createCall(retrofit.create(mServiceClass)).enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    storeInRealm(realm, response.body());
                    realm.commitTransaction();
                    realm.close();
                }
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }
}
