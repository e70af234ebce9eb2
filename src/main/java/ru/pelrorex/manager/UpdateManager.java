/*
 * Fetches settings.json from the stored server URL on an AsyncTask and passes the parsed
 * JSONObject to each callback on the main thread. On any network or parse failure, no callback is
 * called.
 */
package ru.pelrorex.manager;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.inject.Inject;

import ru.pelrorex.DefaultPreferences;

public class UpdateManager {
    public interface Callback {
        void onUpdate(JSONObject settings);
    }

    private final DefaultPreferences mPrefs;

    @Inject
    public UpdateManager(DefaultPreferences prefs) {
        mPrefs = prefs;
    }

    /**
     * Each call sends its own request, and callbacks run in the order given. The server URL must
     * end with a slash, because settings.json is appended to it directly.
     */
    public void check(Callback... callbacks) {
        new AsyncTask<String, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(String... urls) {
                try (InputStream in = new URL(urls[0]).openStream()) {
                    // The \A delimiter makes next() return the whole stream as one token. An empty
                    // body throws NoSuchElementException, which is caught below like any other
                    // error.
                    return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    Log.w("UpdateManager", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject settings) {
                // Null comes only from the catch block in doInBackground.
                if (settings != null) {
                    for (Callback callback : callbacks) {
                        callback.onUpdate(settings);
                    }
                }
            }
        }.execute(mPrefs.getServerUrl() + "settings.json");
    }
}
