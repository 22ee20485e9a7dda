package com.qualarel.core.utilities;

import android.util.Log;

import com.qualarel.core.model.ADTrip;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();
    private static final Pattern LAST_NUMBER = Pattern.compile("(\\d+)\\D*$");

    /**
     * The number that ends an original id: "trip-12" and "/trip/12/" give 12, an id without one 0.
     */
    public static long extractShortIdFrom(String originalId) {
        Matcher matcher = LAST_NUMBER.matcher(originalId == null ? "" : originalId);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }

    /**
     * A basic trip has no scheduled instance yet, so it has no date of its own.
     */
    public static boolean isBasic(ADTrip trip) {
        return trip.getCurrent_instance_id() == null || trip.getCurrent_instance_id().isEmpty();
    }

    /**
     * POSTs {"method": method, "params": params} to serviceUrl and answers the reply's body, also for
     * an error status, or the failure's text when the call could not be made.
     */
    public static String postRequestRPC(String serviceUrl, String method, JSONObject params) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject().put("method", method).put("params", params);
            connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException | JSONException e) {
            Log.e(TAG, "RPC " + method + " failed", e);
            return e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
