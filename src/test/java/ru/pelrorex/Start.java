package ru.pelrorex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android would and prints each screen it reaches (see README). */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        String serverUrl = System.getProperty("server_url"), uri = System.getProperty("uri");
        if (serverUrl != null) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", serverUrl).commit();
        }
        Intent intent = uri == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        while (intent != null) {
            String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            System.out.println("Screen: " + name);
            Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup();
            for (int i = 0; i < 40 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
    }
}
