/*
 * Robolectric entry point that launches the app from its launcher intent, or from the uri system
 * property as a VIEW intent. It then follows the chain of activities each screen starts. An
 * optional server_url property is written to preferences first. AppTest reuses follow to drive
 * whole launches.
 */
package ru.pelrorex;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start command (see README): prints each screen the app reaches. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String serverUrl = System.getProperty("server_url"), uri = System.getProperty("uri");
        if (serverUrl != null) {
            // commit writes synchronously, so the value is in place before the first screen reads
            // it.
            new DefaultPreferences(app).get().edit().putString("server_url", serverUrl).commit();
        }
        follow(uri == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public static List<Activity> follow(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> screens = new ArrayList<>();
        while (intent != null) {
            // Resolving through the package manager follows the manifest, so implicit intents such
            // as the proxy scheme reach the matching activity. If nothing matches, the result is
            // null and this line throws.
            String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            System.out.println("Screen: " + name);
            // setup runs create, start, postCreate and resume, so the screen's onCreate work and
            // banner binding are done.
            screens.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get());
            // Waits up to 50 rounds for the screen to start another activity. Each round sleeps 10
            // ms of real time for background threads and moves the main looper on by 100 ms. If
            // nothing starts, intent stays null and the chain ends.
            for (int i = 0; i < 50 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        // In start order: the first element is the screen the intent opened.
        return screens;
    }
}
