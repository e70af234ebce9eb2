/*
 * Base for screens that carry the ad banner. onCreate injects shared services from the app
 * component. onPostCreate runs after a subclass's onCreate has set its layout, and it then fills
 * or hides the adBanner view.
 */
package ru.pelrorex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.common.GoogleApiAvailability;
import com.mopub.mobileads.MoPubView;

import javax.inject.Inject;

import ru.pelrorex.DefaultPreferences;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.common.ShowAdHolder;
import ru.pelrorex.dneprmogilev.R;
import ru.pelrorex.manager.MoPubManager;

public abstract class BaseAppActivity extends AppCompatActivity {
    @Inject GoogleApiAvailability mGoogleApi;
    @Inject DefaultPreferences mDefaultPrefs;
    @Inject MoPubManager mMoPubManager;
    @Inject ShowAdHolder mShowAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SportsApplication) getApplication()).component().inject(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs here rather than in onCreate because subclasses call setContentView after
        // super.onCreate, so the banner view exists only at this point.
        bindAdBanner();
    }

    protected void bindAdBanner() {
        // Every subclass layout needs an adBanner view, or banner is null and the next call fails.
        MoPubView banner = findViewById(R.id.adBanner);
        if (mShowAd.get()) {
            // The id saved by MoPubManager.update, which is null until the first successful fetch.
            banner.setAdUnitId(mMoPubManager.getBannerId());
            banner.loadAd();
        } else {
            banner.setVisibility(View.GONE);
        }
    }
}
