/*
 * Wraps the app's default SharedPreferences with typed accessors for the server URL, the Google
 * API availability code, the error-dialog flag and the VIP flag. Other classes read and write
 * their own keys through get(). Setters use apply(), so the in-memory value changes at once and
 * the disk write happens later.
 */
package ru.pelrorex;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.pelrorex.dneprmogilev.R;

@Singleton
public class DefaultPreferences {
    private final SharedPreferences mPrefs;
    private final String mDefaultServerUrl;

    @Inject
    public DefaultPreferences(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read once from resources and used whenever no server_url key is stored; Start and
        // AppTest store that key to point the app at another server.
        mDefaultServerUrl = context.getString(R.string.server_url);
    }

    public SharedPreferences get() {
        return mPrefs;
    }

    public String getServerUrl() {
        return mPrefs.getString("server_url", mDefaultServerUrl);
    }

    public int getGoogleApiAvailabilityCode() {
        // The default 0 equals ConnectionResult.SUCCESS, so with no stored code the API counts as
        // available.
        return mPrefs.getInt("google_api_availability_code", 0);
    }

    public void setGoogleApiAvailabilityCode(int code) {
        mPrefs.edit().putInt("google_api_availability_code", code).apply();
    }

    public boolean isShowGoogleApiErrorDialog() {
        return mPrefs.getBoolean("show_google_api_error_dialog", false);
    }

    public void setShowGoogleApiErrorDialog(boolean show) {
        mPrefs.edit().putBoolean("show_google_api_error_dialog", show).apply();
    }

    /**
     * False until a settings fetch stores vip, so new installs see ads.
     */
    public boolean isVip() {
        return mPrefs.getBoolean("vip", false);
    }

    public void setVip(boolean vip) {
        mPrefs.edit().putBoolean("vip", vip).apply();
    }
}
