/*
 * Singleton that stores a campaign Uri and logs each page view with it under the tag MyAnalytics.
 */
package ru.pelrorex.analytics;

import android.net.Uri;
import android.util.Log;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MyAnalytics {
    private Uri mCampaign;

    @Inject
    public MyAnalytics() {
    }

    public void setCampaign(Uri campaign) {
        mCampaign = campaign;
    }

    public void trackPageView(String name) {
        // Before setCampaign runs, the campaign prints as null.
        Log.i("MyAnalytics", "pageview: " + name + ", campaign: " + mCampaign);
    }
}
