/*
 * Main screen: hosts a WebViewFragment on the site URL and, when a saved flag asks for it, shows
 * the Google Play services error dialog once.
 */
package ru.pelrorex.activity;

import android.os.Bundle;

import ru.pelrorex.activity.fragment.WebViewFragment;
import ru.pelrorex.dneprmogilev.R;

public class HomeActivity extends BaseAppActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // Only on first creation, because after recreation the fragment manager restores the
        // fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    WebViewFragment.newInstance(getString(R.string.site_url))).commit();
        }
        if (mDefaultPrefs.isShowGoogleApiErrorDialog()) {
            mGoogleApi.getErrorDialog(this, mDefaultPrefs.getGoogleApiAvailabilityCode(), 0).show();
            // Cleared at once so later launches don't show the dialog again.
            mDefaultPrefs.setShowGoogleApiErrorDialog(false);
        }
    }
}
