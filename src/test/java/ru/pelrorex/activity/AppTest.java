package ru.pelrorex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Environment;
import android.webkit.*;
import android.widget.*;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.*;

import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import ru.pelrorex.DefaultPreferences;
import ru.pelrorex.Start;
import ru.pelrorex.dneprmogilev.R;
import ru.pelrorex.manager.SessionManager;
import ru.pelrorex.service.PushSyncService;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DefaultPreferences prefs = new DefaultPreferences(app);
    private final List<String> posted = new ArrayList<>();
    private final HttpServer server;
    private final String base;
    private byte[] response = {};
    private SplashActivity splash;

    public AppTest() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posted.add(new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(response.length > 0 ? 200 : 404, 0);
            exchange.getResponseBody().write(response);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        prefs.get().edit().putString("server_url", base).commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Class<?> launch(Intent intent) throws Exception {
        List<Activity> screens = Start.follow(intent);
        splash = (SplashActivity) screens.get(0);
        return screens.get(1).getClass();
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void launcherOpensHomeOnlineAndOfflineScreenOffline() throws Exception {
        assertEquals(HomeActivity.class, launch(launcher()));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(OfflineActivity.class, launch(launcher()));
    }

    @Test
    public void adIsShownEveryIntervalAndHomeOpensWhenDismissed() throws Exception {
        response = "{\"mopub_fullscreen_id\":\"ad\",\"splash_ad_interval\":2}".getBytes();
        launch(launcher());
        launch(launcher());
        assertFalse(splash.mAdsShown);
        assertEquals(HomeActivity.class, launch(launcher()));
        assertTrue(splash.mAdsShown);
        assertFalse(new SessionManager(prefs).canShowAdOnSplash());
    }

    @Test
    public void splashKeepsSettingsTracksCampaignAndHomeShowsPlayServicesErrorOnce() throws Exception {
        response = "{\"vip\":true}".getBytes();
        launch(launcher().setData(Uri.parse("app://campaign")));
        assertTrue(prefs.isVip());
        assertEquals("pageview: Splash Screen, campaign: app://campaign", ShadowLog.getLogsForTag("MyAnalytics").get(0).msg);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(prefs.isShowGoogleApiErrorDialog());
    }

    @Test
    public void pushTokenIsPostedUntilTheServerTakesIt() {
        for (int i = 0; i < 3; i++) {
            Robolectric.buildIntentService(PushSyncService.class, null).create().handleIntent();
            response = "ok".getBytes();
        }
        assertEquals(2, posted.size());
        assertEquals(posted.get(0), posted.get(1));
    }

    @Test
    public void proxyLinkShowsImageAndLongPressSavesIt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        response = png.toByteArray();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Start.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("rusportsdneprmogilevproxy://"
                + URLEncoder.encode(base + "a.png", "UTF-8")))).get(0).findViewById(R.id.ivProxy).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pelrorex.ru").listFiles();
        assertEquals(4, ImageIO.read(saved[0]).getWidth());
        assertEquals(Uri.fromFile(saved[0]), shadowOf(app).getBroadcastIntents().get(0).getData());
    }

    private WebView webView(BaseAppActivity activity) {
        return (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private CharSequence banner(BaseAppActivity activity) {
        TextView banner = activity.findViewById(R.id.adBanner);
        return banner.isShown() ? banner.getText() : null;
    }

    @Test
    public void webViewActivityShowsPageAndTitleWithUpAndNoBanner() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.makeIntent(app, "News", base)).setup().get();
        assertEquals("News", activity.getTitle());
        assertEquals(base, shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("", banner(activity));
        assertEquals(HomeActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void homeShowsSiteWithBannerUnlessVipAndHandsOtherSchemesToTheSystem() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        WebView view = webView(home);
        assertEquals("http://pelrorex.ru/", shadowOf(view).getLastLoadedUrl());
        assertEquals("Ad", banner(home));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "rusportsdneprmogilevproxy://a"));
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        prefs.setVip(true);
        assertNull(banner(Robolectric.setupActivity(HomeActivity.class)));
    }
}
