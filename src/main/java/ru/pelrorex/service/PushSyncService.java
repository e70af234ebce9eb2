package ru.pelrorex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.inject.Inject;

import ru.pelrorex.DefaultPreferences;
import ru.pelrorex.SportsApplication;

public class PushSyncService extends IntentService {
    @Inject DefaultPreferences mDefaultPrefs;

    public PushSyncService() {
        super("PushSyncService");
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, PushSyncService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((SportsApplication) getApplication()).component().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
            if (token.equals(mDefaultPrefs.get().getString("push_token", null))) {
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(mDefaultPrefs.getServerUrl() + "push").openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(("token=" + URLEncoder.encode(token, "UTF-8")).getBytes("UTF-8"));
            if (connection.getResponseCode() / 100 == 2) {
                mDefaultPrefs.get().edit().putString("push_token", token).apply();
            }
        } catch (Exception e) {
            Log.w("PushSyncService", "Push registration failed", e);
        }
    }
}
