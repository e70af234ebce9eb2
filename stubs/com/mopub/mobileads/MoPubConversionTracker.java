package com.mopub.mobileads;

import android.content.Context;

/** Stand-in for MoPub's conversion tracker: no ad server to report to. */
public class MoPubConversionTracker {
    public void reportAppOpen(Context context) {
    }
}
