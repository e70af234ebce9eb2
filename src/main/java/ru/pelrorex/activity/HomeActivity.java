package ru.pelrorex.activity;

import android.os.Bundle;

import com.google.android.gms.common.GoogleApiAvailability;

import javax.inject.Inject;

import ru.pelrorex.DefaultPreferences;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.fragment.WebViewFragment;
import ru.pelrorex.dneprmogilev.R;

public class HomeActivity extends BaseAppActivity {
    @Inject GoogleApiAvailability mGoogleApi;
    @Inject DefaultPreferences mDefaultPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SportsApplication) getApplication()).component().inject(this);
        setContentView(R.layout.activity_frame);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    WebViewFragment.newInstance(getString(R.string.site_url))).commit();
        }
        if (mDefaultPrefs.isShowGoogleApiErrorDialog()) {
            mGoogleApi.getErrorDialog(this, mDefaultPrefs.getGoogleApiAvailabilityCode(), 0).show();
            mDefaultPrefs.setShowGoogleApiErrorDialog(false);
        }
    }
}
