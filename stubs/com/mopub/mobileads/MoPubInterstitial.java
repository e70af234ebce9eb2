/*
 * Any non-empty id loads on the next main-loop turn with no request, and show fires shown then
 * dismissed at once; MoPub fetches and displays real ads.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for MoPub's interstitial (no ad server): an ad unit id loads, none fails. */
public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(() -> {
            if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                mListener.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            } else {
                mReady = true;
                mListener.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        mHandler.post(() -> {
            mListener.onInterstitialShown(this);
            mListener.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
