/*
 * Background service that gets the instance token and POSTs it to the server's push endpoint. It
 * saves the token as push_token only after a 2xx reply, so an unsent token is sent again on the
 * next run.
 */
package ru.pelrorex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelrorex.DefaultPreferences;

public class PushSyncService extends IntentService {
    public PushSyncService() {
        super("PushSyncService");
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, PushSyncService.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Built directly rather than injected, since the component injects only activities; it
        // reads the same default preferences.
        DefaultPreferences prefs = new DefaultPreferences(this);
        try {
            String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
            // A token equal to the saved one is already on the server, so nothing is sent.
            if (token.equals(prefs.get().getString("push_token", null))) {
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(prefs.getServerUrl() + "push").openConnection();
            connection.setDoOutput(true);
            // setDoOutput followed by writing the body makes HttpURLConnection send a POST.
            connection.getOutputStream().write(("token=" + token).getBytes());
            // Integer division maps 200 to 299 onto 2. A 404 gives 4, so the token stays unsaved.
            if (connection.getResponseCode() / 100 == 2) {
                prefs.get().edit().putString("push_token", token).apply();
            }
        } catch (Exception e) {
            Log.w("PushSyncService", e);
        }
    }
}
