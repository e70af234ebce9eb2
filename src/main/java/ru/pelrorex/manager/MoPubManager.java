/*
 * Keeps the MoPub ad unit ids in default preferences and refreshes them from the server settings
 * at most once a day. Callers check needUpdate, then call update; its callback stores both ids and
 * the time of the fetch.
 */
package ru.pelrorex.manager;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import javax.inject.Inject;

import ru.pelrorex.DefaultPreferences;

public class MoPubManager {
    private final SharedPreferences mPrefs;
    private final UpdateManager mUpdateManager;

    @Inject
    public MoPubManager(DefaultPreferences prefs, UpdateManager updateManager) {
        mPrefs = prefs.get();
        mUpdateManager = updateManager;
    }

    public String getFullscreenId() {
        return mPrefs.getString("mopub_fullscreen_id", null);
    }

    public String getBannerId() {
        return mPrefs.getString("mopub_banner_id", null);
    }

    public boolean needUpdate() {
        // With no stored time the default 0 makes the difference huge, so a new install needs an
        // update. If the ids were stored at 10:00 yesterday and it is now 09:00, the difference is
        // 23 h and no update is needed.
        return System.currentTimeMillis() - mPrefs.getLong("mopub_updated", 0) > DateUtils.DAY_IN_MILLIS;
    }

    public void update() {
        // A key missing from the JSON stores null and clears the saved id. The timestamp is
        // written only when the fetch succeeds, because UpdateManager calls no callbacks on
        // failure.
        mUpdateManager.check(settings -> mPrefs.edit()
                .putString("mopub_fullscreen_id", settings.optString("mopub_fullscreen_id", null))
                .putString("mopub_banner_id", settings.optString("mopub_banner_id", null))
                .putLong("mopub_updated", System.currentTimeMillis()).apply());
    }
}
