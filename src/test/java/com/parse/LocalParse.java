package com.parse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import meltevel.com.hundred_in_1.BuildConfig;

/** Test access to the local Parse server, with its master key, and to Parse's own state. */
public final class LocalParse {

    public static JSONObject call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BuildConfig.PARSE_API_URL + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", BuildConfig.PARSE_APP_ID);
        // The master key bypasses class permissions, so tests can read and delete any row.
        connection.setRequestProperty("X-Parse-Master-Key", "localMasterKey");
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        }
        // getInputStream throws on an error status, so a failed call fails the test.
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole body one token. An empty body makes next()
            // throw.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** Replaces every row of a class with the given ones. */
    public static void seed(String className, JSONObject... rows) throws Exception {
        JSONArray old = call("GET", "classes/" + className, null).getJSONArray("results");
        for (int i = 0; i < old.length(); i++) {
            call("DELETE", "classes/" + className + "/" + old.getJSONObject(i).getString("objectId"), null);
        }
        for (JSONObject row : rows) {
            call("POST", "classes/" + className, row);
        }
    }

    /** Runs the main looper, where Parse delivers its callbacks, until the value is there. */
    public static <T> T await(Callable<T> value) throws Exception {
        // 500 rounds with a 20 ms sleep each give about 10 seconds before the timeout.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            // Null means "not there yet", so a callable must return null, not an empty value,
            // until its result is ready.
            if (result != null) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * This class lives in com.parse so it can reach Parse members that are not public.
     */
    public static boolean isLocalDatastoreEnabled() {
        return Parse.isLocalDatastoreEnabled();
    }

    public static boolean isFacebookInitialized() {
        return ParseFacebookUtils.isInitialized;
    }

    /** Clears Parse's static plugins, so that the next test's onCreate can initialize it again. */
    public static void reset() {
        Parse.destroy();
    }
}
