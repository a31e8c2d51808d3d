/*
 * Checks the my games page against the device's packages. Games are added to the shadow
 * PackageManager and each is also registered on the ApiStubServer, so the page can name them. An
 * alarm broadcast starts the installed games lookup, and the page is reached through the Me tab.
 * Package add and remove broadcasts then change the list. An added package also ends its matching
 * download record. install() and the DownloadRecord share version code 3 and a length of 1024, so
 * the record can be found by that version and size.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.DownloadDatabase;
import unnamed.SingletonRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * D10: my games, opened from the Me tab, lists the installed games the server knows;
 * D3: an install broadcast adds the game (and ends its download record), a removal broadcast drops one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGamesPageTest {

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

    /** A package on the device, with its APK of 1024 bytes. */
    private static void install(String pkg, String label) throws Exception {
        // The gameId is 30 plus the label's length: "Run Away" gets 38 and "Moon Fort" gets 39.
        ApiSeed.post("game.pkg.save", "{\"gameId\":" + (30 + label.length()) + ",\"gameName\":\"" + label + "\",\"packageName\":\"" + pkg + "\"}");
        File apk = new File(BrivoViaClientApplication.getInstance().getFilesDir(), pkg + ".apk");
        // An APK of 1024 zero bytes gives the package a real source file of known size.
        Files.write(apk.toPath(), new byte[1024]);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 3;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        // The package is added to the shadow PackageManager, so lookups of installed packages
        // include it.
        shadowOf(BrivoViaClientApplication.getInstance().getPackageManager()).installPackage(info);
    }

    private static void broadcast(String action, String pkg) {
        // The intent's data is a "package:" URI naming the package, in the same form the system
        // uses for package broadcasts.
        BrivoViaClientApplication.getInstance().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvAppName)).getText().toString());
        }
        // The names are sorted so the assertions do not depend on the order of the adapter's rows.
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void installedGamesAreListedAndInstallsAndRemovalsAreSeen() throws Exception {
        install("com.example.run", "Run Away");
        install("com.example.fort", "Moon Fort");
        Activity home = LaunchApp.startToHome();
        // The system's alarm reaches the app: its alarm events run (the installed games' lookup among them).
        home.sendBroadcast(new Intent("cn.brivovia.gamemanager.alarm.action").setPackage(home.getPackageName()));
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        // The Me tab's view is built after the click, so the test waits until the container exists
        // before clicking it.
        PageHost.idleUntil(() -> home.findViewById(R.id.user_my_game_container) != null);
        home.findViewById(R.id.user_my_game_container).performClick();
        BrivoviaBizActivity page = PageHost.follow();
        ListView list = page.findViewById(R.id.myGameList);
        // The list fills only after the server names the installed packages, so the test waits for
        // two rows.
        PageHost.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(java.util.Arrays.asList("Moon Fort", "Run Away"), names(list));

        // A finished download of a third game is installed.
        DownloadRecord record = new DownloadRecord();
        record.gameId = 38;
        record.pkgName = "com.example.star";
        record.appName = "Star Trail";
        record.versionCode = 3;
        record.fileLength = 1024;
        record.downloadState = DownloadRecord.STATE_COMPLETE;
        DownloadDatabase downloads = SingletonRegistry.getInstance(DownloadDatabase.class);
        // The completed record is saved before the install and its broadcast, so the install
        // handling can find it.
        downloads.saveRecord(record);
        install("com.example.star", "Star Trail");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.star");
        PageHost.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(java.util.Arrays.asList("Moon Fort", "Run Away", "Star Trail"), names(list));
        // Removing the record can finish after the list has updated, so the test waits for it on
        // its own.
        PageHost.idleUntil(() -> downloads.findRecordByVersion("com.example.star", 3, 1024) == null);
        assertNull(downloads.findRecordByVersion("com.example.star", 3, 1024));

        // The package leaves the shadow PackageManager before the removal broadcast, so a rescan
        // after the broadcast can no longer see it.
        shadowOf(BrivoViaClientApplication.getInstance().getPackageManager()).removePackage("com.example.fort");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.fort");
        PageHost.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(java.util.Arrays.asList("Run Away", "Star Trail"), names(list));
    }
}
