/*
 * End-to-end Robolectric tests against a local HttpServer that stands for the settings, push and
 * image server. Each test sets the response bytes and drives screens through Start.follow. An
 * empty response gives 404, so fetches fail and update callbacks are skipped. JUnit makes a new
 * instance for each test, so every test has its own server and counter.
 */
package ru.pelrorex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;

import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import ru.pelrorex.*;
import ru.pelrorex.dneprmogilev.R;
import ru.pelrorex.service.PushSyncService;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DefaultPreferences prefs = new DefaultPreferences(app);
    /**
     * Port 0 lets the system pick a free port, which base then reads back.
     */
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    private byte[] response = {};
    /**
     * Counts every request to any path and is updated on the server's thread.
     */
    private int requests;
    private SplashActivity splash;

    public AppTest() throws IOException {
        server.createContext("/", exchange -> {
            requests++;
            // A length of 0 means a chunked body of any size, so one handler serves JSON, text and
            // images.
            exchange.sendResponseHeaders(response.length > 0 ? 200 : 404, 0);
            exchange.getResponseBody().write(response);
            exchange.close();
        });
        server.start();
        // base ends with a slash, which UpdateManager and PushSyncService append their paths to.
        prefs.get().edit().putString("server_url", base).commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Class<?> launch(Uri campaign) throws Exception {
        // setData attaches the campaign Uri to the launcher intent. Element 0 is the splash and
        // element 1 is where it led.
        var screens = Start.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).setData(campaign));
        splash = (SplashActivity) screens.get(0);
        return screens.get(1).getClass();
    }

    @Test
    public void launcherRunsSplashDutiesAndOpensHomeOnlineOrOfflineScreenOffline() throws Exception {
        // Settings with vip true; the test expects Home to be reached, VIP saved and the splash
        // page view logged with the campaign.
        response = "{\"vip\":true}".getBytes();
        assertEquals(HomeActivity.class, launch(Uri.parse("app://campaign")));
        assertTrue(prefs.isVip());
        assertEquals("pageview: Splash Screen, campaign: app://campaign", ShadowLog.getLogsForTag("MyAnalytics").get(0).msg);
        // Expects an error dialog to have appeared and the flag asking for it to be cleared, which
        // HomeActivity does after showing it.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(prefs.isShowGoogleApiErrorDialog());
        // With no active network isConnected gives false, and the launch is expected to end on
        // OfflineActivity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(OfflineActivity.class, launch(null));
    }

    @Test
    public void adIsShownEveryIntervalAndHomeOpensWhenDismissed() throws Exception {
        // Settings with only a fullscreen id, so the interstitial loads. The test expects no ad on
        // the first launch and an ad on the second, which still reaches HomeActivity after the
        // immediate dismissal.
        response = "{\"mopub_fullscreen_id\":\"ad\"}".getBytes();
        launch(null);
        assertFalse(splash.mAdsShown);
        assertEquals(HomeActivity.class, launch(null));
        assertTrue(splash.mAdsShown);
    }

    @Test
    public void pushTokenIsPostedUntilTheServerTakesIt() {
        // Run 1 gets 404 and saves nothing. Run 2 gets ok and saves the token. Run 3 finds the
        // same token saved and sends nothing, so there are two requests in all.
        for (int i = 0; i < 3; i++) {
            Robolectric.buildIntentService(PushSyncService.class, null).create().handleIntent();
            response = "ok".getBytes();
        }
        assertEquals(2, requests);
    }

    @Test
    public void proxyLinkShowsImageAndLongPressSavesIt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 3 PNG, whose width of 4 later shows the saved file is this image.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        response = png.toByteArray();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The proxy scheme carries the URL-encoded image address; a long press on the image should
        // offer a dialog whose first item saves it.
        Start.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("rusportsdneprmogilevproxy://"
                + URLEncoder.encode(base + "a.png", "UTF-8")))).get(0).findViewById(R.id.ivProxy).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Expects the file under Pictures/pelrorex.ru and a broadcast carrying its Uri.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pelrorex.ru").listFiles();
        assertEquals(4, ImageIO.read(saved[0]).getWidth());
        assertEquals(Uri.fromFile(saved[0]), shadowOf(app).getBroadcastIntents().get(0).getData());
    }

    private WebView webView(BaseAppActivity activity) {
        // The fragment in content_frame is a WebViewFragment, and its view is the WebView itself.
        return (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private CharSequence banner(BaseAppActivity activity) {
        TextView banner = activity.findViewById(R.id.adBanner);
        // The banner is a TextView reading Ad after loadAd; a hidden banner gives null.
        return banner.isShown() ? banner.getText() : null;
    }

    @Test
    public void webScreensShowTheirPagesWithBannerOnlyAtHomeUnlessVip() {
        // Expects the activity to take its title and URL from the intent and to have a parent to
        // go up to.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.makeIntent(app, "News", base)).setup().get();
        assertEquals("News", page.getTitle());
        assertEquals(base, shadowOf(webView(page)).getLastLoadedUrl());
        assertNotNull(page.getSupportParentActivityIntent());
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        WebView view = webView(home);
        assertEquals("http://pelrorex.ru/", shadowOf(view).getLastLoadedUrl());
        // VIP defaults to false in a fresh test, so the banner loads.
        assertEquals("Ad", banner(home));
        // A non-http scheme is overridden and must turn into a started VIEW activity with the same
        // data.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "rusportsdneprmogilevproxy://a"));
        assertEquals("rusportsdneprmogilevproxy://a", shadowOf(home).getNextStartedActivity().getDataString());
        // A Home built after VIP is set must hide the banner.
        prefs.setVip(true);
        assertNull(banner(Robolectric.setupActivity(HomeActivity.class)));
    }
}
