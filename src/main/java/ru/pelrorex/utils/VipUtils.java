/*
 * Update callback that copies the vip flag from the server settings into DefaultPreferences.
 * optBoolean gives false for a missing key, so settings without vip take VIP away.
 */
package ru.pelrorex.utils;

import org.json.JSONObject;

import ru.pelrorex.DefaultPreferences;
import ru.pelrorex.manager.UpdateManager;

public class VipUtils {
    public static class UpdateCallback implements UpdateManager.Callback {
        private final DefaultPreferences mPrefs;

        public UpdateCallback(DefaultPreferences prefs) {
            mPrefs = prefs;
        }

        @Override
        public void onUpdate(JSONObject settings) {
            mPrefs.setVip(settings.optBoolean("vip"));
        }
    }
}
