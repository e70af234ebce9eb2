/*
 * Shows a splash screen and races a two-second minimum display against an optional full-screen
 * MoPub interstitial, then moves to the home screen or the offline screen. onCreate injects
 * dependencies, starts an update check, stores the Google Play services availability and, when
 * online, refreshes ad settings and starts push sync. onStart arms a 2000 ms timer and, if ads are
 * allowed, starts loading an interstitial with a 3000 ms fallback timer. The timers, the ad
 * listener and the flags mShowTimeoutExpired, mIsAdLoadingFailed and mAdsShown decide which path
 * navigates. All navigation goes through open, which clears pending timers and finishes this
 * activity.
 */
package ru.pelrorex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import javax.inject.Inject;

import ru.pelrorex.DefaultPreferences;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.common.ShowAdHolder;
import ru.pelrorex.dneprmogilev.R;
import ru.pelrorex.manager.MoPubManager;
import ru.pelrorex.manager.SessionManager;
import ru.pelrorex.manager.UpdateManager;
import ru.pelrorex.push.util.GoogleApiUtils;
import ru.pelrorex.service.PushSyncService;
import ru.pelrorex.utils.ConnectivityUtils;
import ru.pelrorex.utils.VipUtils;

public class SplashActivity extends Activity {
    @Inject GoogleApiAvailability mGoogleApi;
    @Inject DefaultPreferences mDefaultPrefs;
    @Inject UpdateManager mUpdateManager;
    @Inject SessionManager mSessionManager;
    @Inject MyAnalytics mAnalytics;
    @Inject MoPubManager mMoPubManager;
    @Inject ShowAdHolder mShowAd;

    /**
     * One handler carries both timers, so removeCallbacksAndMessages(null) cancels them together.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mHideSplashRunnable = new Runnable() {
        @Override
        public void run() {
            onShowTimeoutExpired();
        }
    };
    /**
     * Fallback for when the ad neither loads nor fails within 3000 ms of the load starting; both
     * load callbacks cancel it.
     */
    private final Runnable mAdAwaitingRunnable = new Runnable() {
        @Override
        public void run() {
            openMainActivity();
        }
    };
    private MoPubInterstitial mFullscreenAd;
    /**
     * Set when the interstitial is shown; showing it stops this activity, and the next onStart
     * uses the flag to go straight home.
     */
    protected boolean mAdsShown;

    protected boolean mShowTimeoutExpired;
    protected boolean mIsAdLoadingFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAsyncTask();
        new MoPubConversionTracker().reportAppOpen(this);
        ((SportsApplication) getApplication()).component().inject(this);
        // Uses injected fields, so it must stay after the injection call above.
        mUpdateManager.check(new VipUtils.UpdateCallback(mDefaultPrefs), mSessionManager.newUpdateCallback());
        // Must come before setContentView, because Android rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        int availabilityCode = mGoogleApi.isGooglePlayServicesAvailable(this);
        // Stored whether or not the device is online.
        mDefaultPrefs.setGoogleApiAvailabilityCode(availabilityCode);
        if (ConnectivityUtils.isConnected(this)) {
            if(mShowAd.get() && mMoPubManager.needUpdate()) {
                mMoPubManager.update();
            }
            // Without Play services, push sync is skipped and only whether the user can resolve
            // the problem is kept, as the flag for showing an error dialog.
            if (GoogleApiUtils.isGoogleApiAvailable(availabilityCode)) {
                startService(PushSyncService.newIntent(this));
            } else {
                mDefaultPrefs.setShowGoogleApiErrorDialog(mGoogleApi.isUserResolvableError(availabilityCode));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mAnalytics.setCampaign(getIntent().getData());
        // Back here after the interstitial was shown: release it and leave instead of arming the
        // timers again.
        if (mAdsShown) {
            destroyAdIfNeed();
            openMainActivity();
        } else {
            mHandler.postDelayed(mHideSplashRunnable, 2000L);
            loadAdsIfNeed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels both timers while in the background; onStart arms them again if no ad was shown.
        removeCallbacks();
    }

    @Override
    protected void onDestroy() {
        destroyAdIfNeed();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAnalytics.trackPageView(getPageName());
    }

    /**
     * Overridable name sent to analytics on every resume.
     */
    protected String getPageName() {
        return "Splash Screen";
    }

    protected void onShowTimeoutExpired() {
        mShowTimeoutExpired = true;
        // Connectivity is checked at the timeout, not at launch, so a connection lost during the
        // splash leads to OfflineActivity.
        if (ConnectivityUtils.isConnected(this)) {
            mSessionManager.onStart();
            // At 2 s an ad that has already loaded is shown now, and one still loading is left to
            // onInterstitialLoaded or the 3 s fallback. A failed or never-requested ad goes
            // straight home.
            if(mFullscreenAd == null || mIsAdLoadingFailed) {
                openMainActivity();
            } else if (mFullscreenAd.isReady()) {
                showAds(mFullscreenAd);
            }
        } else {
            open(OfflineActivity.class);
        }
    }

    protected void showAds(MoPubInterstitial interstitial) {
        interstitial.show();
        mAdsShown = true;
        // Tells the session manager an ad was just shown, so its counter starts again.
        mSessionManager.resetAdCounter();
    }

    private void open(Class<?> activityClass) {
        // Clearing the timers first stops the other timer from navigating a second time.
        removeCallbacks();
        startActivity(new Intent(getApplicationContext(), activityClass));
        finish();
    }

    protected void openMainActivity() {
        open(HomeActivity.class);
    }

    private void loadAdsIfNeed() {
        // Drops any interstitial left from an earlier start before creating a new one.
        destroyAdIfNeed();
        // Loads only when ads are enabled and the session allows a splash ad; otherwise
        // mFullscreenAd stays null and the 2 s timeout goes home.
        if (mShowAd.get() && mSessionManager.canShowAdOnSplash()) {
            mFullscreenAd = new MoPubInterstitial(this, mMoPubManager.getFullscreenId());
            mFullscreenAd.setInterstitialAdListener(new InterstitialAdListener());
            mFullscreenAd.load();
            mHandler.postDelayed(mAdAwaitingRunnable, 3000L);
        }
    }

    private void destroyAdIfNeed() {
        if(mFullscreenAd != null) {
            mFullscreenAd.destroy();
            mFullscreenAd = null;
        }
    }

    @Deprecated // Needed to init AsyncTask in UI-thread
    private void initAsyncTask() {
        // Posting to a Handler on the main looper runs Class.forName, which initializes the class,
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Class.forName("android.os.AsyncTask");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }});
    }

    private void removeCallbacks() {
        mHandler.removeCallbacksAndMessages(null);
    }


    private class InterstitialAdListener implements MoPubInterstitial.InterstitialAdListener {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            mHandler.removeCallbacks(mAdAwaitingRunnable);
            // Loaded before the 2 s timeout: nothing happens yet, and onShowTimeoutExpired shows
            // the ad. Loaded after it: shown at once, or home if not ready.
            if(mShowTimeoutExpired) {
                if (interstitial.isReady()) {
                    showAds(interstitial);
                } else {
                    openMainActivity();
                }
            }
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            mHandler.removeCallbacks(mAdAwaitingRunnable);
            // Recorded so the coming timeout goes home without waiting; if the timeout has already
            // passed, leave now.
            mIsAdLoadingFailed = true;
            if (mShowTimeoutExpired) {
                openMainActivity();
            }
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            // Closing the ad always leads home.
            openMainActivity();
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {}

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {}
    }
}
