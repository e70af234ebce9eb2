/*
 * Counts app starts since the last ad and compares that count with an interval set by the server,
 * to decide whether the splash may show an ad.
 */
package ru.pelrorex.manager;

import android.content.SharedPreferences;

import javax.inject.Inject;

import ru.pelrorex.DefaultPreferences;

public class SessionManager {
    private final SharedPreferences mPrefs;

    @Inject
    public SessionManager(DefaultPreferences prefs) {
        mPrefs = prefs.get();
    }

    public void onStart() {
        mPrefs.edit().putInt("sessions_since_ad", mPrefs.getInt("sessions_since_ad", 0) + 1).apply();
    }

    public void resetAdCounter() {
        mPrefs.edit().putInt("sessions_since_ad", 0).apply();
    }

    public boolean canShowAdOnSplash() {
        // With interval 3, the counter is 2 after two starts, so no ad; the third start makes it 3
        // and allows one. With the defaults, any start counted after a reset allows an ad.
        return mPrefs.getInt("sessions_since_ad", 0) >= mPrefs.getInt("splash_ad_interval", 1);
    }

    public UpdateManager.Callback newUpdateCallback() {
        // If the settings lack splash_ad_interval, the interval goes back to 1.
        return settings -> mPrefs.edit()
                .putInt("splash_ad_interval", settings.optInt("splash_ad_interval", 1)).apply();
    }
}
