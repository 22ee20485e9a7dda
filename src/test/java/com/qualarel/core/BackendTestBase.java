package com.qualarel.core;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripsRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.realm.Realm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric, in UTC, against the back end stand-in on a port of this machine
 * (the property backend.port, else a free one), with an empty Realm.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected BackendServer server;
    protected final Realm realm = Realm.getDefaultInstance();

    @Before
    public void startBackend() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server = new BackendServer(Integer.getInteger("backend.port", 0));
        System.setProperty(BaseAPIRequest.BASE_URL_PROPERTY, server.baseUrl());
        realm.deleteAll();
    }

    /**
     * Stores the trip pages that start at these offsets, as the trip list loads them.
     */
    protected void loadPages(int... offsets) throws InterruptedException {
        for (int offset : offsets) {
            new TripsRequest(offset).executeRequest(new BaseAPICallback<ADTrip.TripList>());
            waitFor(() -> realm.where(ADTrip.class).findAll().size() > offset);
        }
    }

    protected ADTripInstance instance(String originalId) {
        return realm.where(ADTripInstance.class).equalTo("original_id", originalId).findFirst();
    }

    protected static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.endsWith(text));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Runs the main looper, where the API's answers arrive, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * What each row of the list shows: the visible texts of its views, bound as the list binds them.
     */
    protected static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            rows.add(texts(holder(list, position).itemView, new StringBuilder()).toString().trim());
        }
        return rows;
    }

    /**
     * The row at position, made and bound as the list makes and binds it.
     */
    @SuppressWarnings("unchecked")
    protected static <H extends RecyclerView.ViewHolder> H holder(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return (H) holder;
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
