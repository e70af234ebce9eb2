package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for MoPub's banner (no ad server): a plain placeholder. */
public class MoPubView extends TextView {
    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd() {
        setText("Ad");
    }
}
