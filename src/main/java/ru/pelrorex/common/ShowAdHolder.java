/*
 * Says whether ads may show: true unless DefaultPreferences marks the user VIP, read again on
 * every call.
 */
package ru.pelrorex.common;

import javax.inject.Inject;

import ru.pelrorex.DefaultPreferences;

public class ShowAdHolder {
    private final DefaultPreferences mPrefs;

    @Inject
    public ShowAdHolder(DefaultPreferences prefs) {
        mPrefs = prefs;
    }

    public boolean get() {
        return !mPrefs.isVip();
    }
}
