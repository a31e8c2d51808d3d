package cn.brivovia.gamemanager.pullup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.system.service.NotificationsPushService;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.sns.rank.star.StarRankListFragment;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.security.MessageDigest;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.server.ApiStubServer;
import unnamed.SettingsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S2: with a game installed, the app's start looks its id up, then starts the pull-up service by its own broadcast
 * (NotificationsReceiver), as on a device; a pull-up "action=1&gameId=..." on 127.0.0.1:8082 then opens that game's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PullUpTest {

    private ApiStubServer server;
    private ServiceController<NotificationsPushService> service;
    private Intent start;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    @Test
    public void pullUpOpensTheGamePage() throws Exception {
        startPullUpService();
        // The lookup's answer is kept: the installed package is game 31.
        assertTrue(SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "").contains("\"game_id\":\"31\""));

        try (InputStream in = new URL("http://127.0.0.1:8082/?action=1&gameId=31").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("true"));
        }
        // The launcher activity takes the pull-up, then the game page's host opens on game 31.
        shadowOf(Looper.getMainLooper()).idle();
        PageHost.follow();
        FragmentActivity page = PageHost.follow();
        BaseFragment shown = (BaseFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof GameDetailNativePage);
        assertEquals(31, shown.getBundleArguments().getInt("gameId"));
    }

    @Test
    public void pullUpForAShareOpensTheHome() throws Exception {
        startPullUpService();

        // A shared link's page brings the app up for share 7.
        try (InputStream in = new URL("http://127.0.0.1:8082/?action=5&gameId=7").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("true"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the launcher activity takes the pull-up", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        PageHost.follow();
        assertTrue(PageHost.follow() instanceof HomeActivity);
    }

    @Test
    public void pullUpWithoutParamsOpensTheStarRanking() throws Exception {
        startPullUpService();

        // A web page's link to the star ranking: group 1, bind 32, mode 11, no params, then its check code.
        byte[] digest = MessageDigest.getInstance("MD5").digest("g1b32m11".getBytes("UTF-8"));
        String hfp = "g1b32m11" + String.format("%02x%02x", digest[0], digest[1]);
        try (InputStream in = new URL("http://127.0.0.1:8082/?hfp=" + hfp).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("true"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        PageHost.follow();
        FragmentActivity page = PageHost.follow();
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof StarRankListFragment);
    }

    @Test
    public void onlyTheAppsOwnPagesReadTheUserInfo() throws Exception {
        startPullUpService();

        // A page asks for the user's ids and channel: group 1, bind 16, mode 11, then its check code.
        byte[] digest = MessageDigest.getInstance("MD5").digest("g1b16m11".getBytes("UTF-8"));
        URI uri = URI.create("http://127.0.0.1:8082/?hfp=g1b16m11" + String.format("%02x%02x", digest[0], digest[1]));
        HttpClient client = HttpClient.newHttpClient();
        String own = client.send(HttpRequest.newBuilder(uri).header("Origin", "https://m.9game.cn").build(), BodyHandlers.ofString()).body();
        assertTrue(own.contains("chid"));
        String other = client.send(HttpRequest.newBuilder(uri).header("Origin", "http://example.com").build(), BodyHandlers.ofString()).body();
        assertFalse(other.contains("chid"));
    }

    @Test
    public void pullUpNamingAnInnerPageOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchApp.startToHome();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the pages the start opened
        }

        // Another app's pull-up names the profile editor, which the app opens only from the user's own page.
        Intent pullUp = new Intent("cn.brivovia.gamemanager.action.PULLUP").setClass(app, MainActivity.class)
                .putExtra("request", "request_jump_to_fragment")
                .putExtra("main_fragment_name", UserInfoEditFragment.class.getName());
        Robolectric.buildActivity(MainActivity.class, pullUp).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** With game 31 installed, starts the app to its home screen; the user's return from the browser leads to the pull-up service. */
    private void startPullUpService() throws Exception {
        ApiSeed.post("game.pkg.save", "{\"gameId\":31,\"packageName\":\"com.example.starfort\",\"gameName\":\"Star Fort\"}");
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.starfort";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = "/data/app/com.example.starfort.apk";
        shadowOf(app.getPackageManager()).installPackage(game);

        Activity home = LaunchApp.startToHome();
        // The user leaves for the browser and comes back: the window hides and shows again, and the new user's guide
        // shows; the user walks it (Rank, Discovery, Me) and closes it.
        home.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
        home.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.rbBottomCategories, R.id.rbBottomDiscovery, R.id.rbBottomUserCenter}) {
            home.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        home.findViewById(R.id.btn_close).performClick();

        // The host starts the service the app asked for, as the system does.
        PageHost.idleUntil(() -> (start = startedPushService(app)) != null);
        assertNotNull("the app starts the pull-up service", start);
        service = Robolectric.buildService(NotificationsPushService.class, start).create().startCommand(0, 1);
    }

    private static Intent startedPushService(Application app) {
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            if (NotificationsPushService.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
