/*
 * Local random UUID per scope; Google's InstanceID fetches tokens from its servers.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Stand-in for Google's push registration: a token made once per install and kept. */
public class InstanceID {
    private final SharedPreferences mPrefs;

    private InstanceID(Context context) {
        mPrefs = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) {
        if (!mPrefs.contains(scope)) {
            mPrefs.edit().putString(scope, UUID.randomUUID().toString()).apply();
        }
        return mPrefs.getString(scope, null);
    }
}
