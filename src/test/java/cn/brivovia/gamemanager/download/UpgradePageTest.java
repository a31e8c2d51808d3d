/*
 * Checks the home screen's upgrade tab against a stub API server that is started before each test
 * and stopped after it. install seeds the server with a game and an upgrade at a chosen
 * versionCode, then registers the same package at versionCode 3 with the shadow package manager.
 * rows asks the list adapter to build each child of one group and joins them as "name|button;".
 * The test installs three games and marks one ignored in the local database. It then fires the
 * alarm broadcast so the installed-games lookup runs, opens the download page and compares group 0
 * (upgradable) and group 1 (ignored) before and after the ignore is cancelled.
 */
package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.GameDbHelper;
import unnamed.IgnoreUpgradeDao;
import unnamed.SingletonRegistry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * D4: the home tool bar's download button opens the upgrade tab, which lists the installed games the server has
 * upgrades for (above the installed version), an ignored one apart; cancelling the ignore moves it back among the
 * upgradable games.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradePageTest {

    /**
     * A new server for each test; both the seeding calls and the app's own requests go to it on
     * the default port, so it must be running before anything is seeded.
     */
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Installs the game at versionCode 3; the server keeps an upgrade of it to upgradeCode. */
    public static void install(int gameId, String pkg, String label, int upgradeCode) throws Exception {
        // The server record ties the game id to the package name, so the app can map an installed
        // package back to its game.
        ApiSeed.post("game.pkg.save", "{\"gameId\":" + gameId + ",\"gameName\":\"" + label + "\",\"packageName\":\"" + pkg + "\"}");
        ApiSeed.post("game.upgrade.save", "{\"gameId\":" + gameId + ",\"pkgName\":\"" + pkg + "\",\"versionName\":\"2.0\",\"versionCode\":" + upgradeCode + ",\"fileSize\":2048}");
        File apk = new File(BrivoViaClientApplication.getInstance().getFilesDir(), pkg + ".apk");
        // The 1024-byte file gives the registered package a sourceDir that really exists.
        Files.write(apk.toPath(), new byte[1024]);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The installed version is always 3, so an upgradeCode of 9 counts as an upgrade and an
        // upgradeCode of 2 does not, which is why Old Road never shows.
        info.versionCode = 3;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(BrivoViaClientApplication.getInstance().getPackageManager()).installPackage(info);
    }

    /** The rows of a group of the upgrade list, as the adapter draws them: "name|button". */
    private static String rows(ExpandableListView list, int group) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
            // Each row is built by the adapter itself with no recycled view, so the text reflects
            // the adapter's current data even if the list has not been laid out.
            View row = list.getExpandableListAdapter().getChildView(group, i, false, null, list);
            rows.append(((TextView) row.findViewById(R.id.tvAppName)).getText()).append('|')
                    .append(((Button) row.findViewById(R.id.btnUpgrade)).getText()).append(';');
        }
        return rows.toString();
    }

    @Test
    public void upgradesAreListedAndAnIgnoredOneComesBack() throws Exception {
        install(31, "com.example.run", "Run Away", 9);
        install(32, "com.example.fort", "Moon Fort", 9);
        install(33, "com.example.old", "Old Road", 2);
        ContentValues ignored = new ContentValues();
        ignored.put("pkg_name", "com.example.fort");
        // Writing straight into ignore_upgrade before the home screen starts makes Moon Fort
        // ignored from the first load.
        GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()).getWritableDatabase().insert("ignore_upgrade", null, ignored);

        Activity home = LaunchApp.startToHome();
        // The system's alarm reaches the app: its alarm events run (the installed games' lookup among them).
        home.sendBroadcast(new android.content.Intent("cn.brivovia.gamemanager.alarm.action").setPackage(home.getPackageName()));
        // Waits until the lookup has recorded the installed games in pref_game_id_info; if the
        // page were opened earlier, it would have no games to match against upgrades.
        PageHost.idleUntil(() -> unnamed.SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "").contains("com.example.fort"));
        home.findViewById(R.id.btn_download_mananger).performClick();
        BrivoviaBizActivity page = PageHost.follow();
        ExpandableListView list = page.findViewById(R.id.lvUpgradeList);
        // Exactly one child in group 0 means the list has loaded and filtered: Old Road (2 is
        // below 3) and the ignored Moon Fort are both kept out.
        PageHost.idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(0) == 1);
        String upgrade = page.getString(R.string.upgrade);
        String unignore = page.getString(R.string.ignore_cancel);
        assertEquals("Run Away|" + upgrade + ";", rows(list, 0));
        assertEquals("Moon Fort|" + unignore + ";", rows(list, 1));

        // Child 0 of group 1 is Moon Fort; in this group its btnUpgrade shows the cancel-ignore
        // text.
        View row = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        row.findViewById(R.id.btnUpgrade).performClick();
        // Checked with no idling after the click: Moon Fort has already moved to group 0 after Run
        // Away, group 1 is empty and the DAO holds no ignored package.
        assertEquals("Run Away|" + upgrade + ";Moon Fort|" + upgrade + ";", rows(list, 0));
        assertEquals("", rows(list, 1));
        assertEquals(0, SingletonRegistry.getInstance(IgnoreUpgradeDao.class).getIgnoredPackages().size());
    }
}
