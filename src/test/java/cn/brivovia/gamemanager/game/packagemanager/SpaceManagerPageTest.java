/*
 * Provides the helpers that both space manager tests use. apk() runs aapt to build a real APK from
 * a manifest and one drawable. open() clicks the settings page's button and builds the activity it
 * starts. The test here installs an older version of the same package, so the listed row should
 * show the upgrade state.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import jiuyou.gx.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The space manager, opened from settings, scans storage and lists the install packages found. */
@RunWith(RobolectricTestRunner.class)
public class SpaceManagerPageTest {

    /** A store package as aapt makes one: its manifest names it, its version and label, and an icon of its own. */
    static File apk(File dir, String pkg, int versionCode, String label) throws Exception {
        // The source tree sits in a folder named after the package, next to the output APK, which
        // is written as "<pkg>.apk" in the same directory.
        File src = new File(dir, pkg);
        new File(src, "res/drawable").mkdirs();
        String android = "xmlns:android=\"http://schemas.android.com/apk/res/android\"";
        Files.write(new File(src, "AndroidManifest.xml").toPath(), ("<manifest " + android + " package=\"" + pkg + "\" android:versionCode=\""
                + versionCode + "\"><application android:label=\"" + label + "\" android:icon=\"@drawable/icon\"/></manifest>").getBytes("UTF-8"));
        // The icon is a single color drawable, which gives the manifest's "@drawable/icon" a
        // resource to point to.
        Files.write(new File(src, "res/drawable/icon.xml").toPath(), ("<color " + android + " android:color=\"#ff0000\"/>").getBytes("UTF-8"));
        File apk = new File(dir, pkg + ".apk");
        // aapt links against the framework resources APK at a fixed system path, and -f overwrites
        // any old output. inheritIO sends aapt's messages to the test's own output.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", src + "/AndroidManifest.xml", "-S", src + "/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        // A nonzero exit fails the test here, before any page tries to read an APK that is missing
        // or broken.
        assertEquals(0, aapt.waitFor());
        return apk;
    }

    /** Opens the space manager as a user does, from the settings page's button. */
    static BrivoviaBizActivity open() throws Exception {
        BrivoviaBizActivity settings = PageHost.open(SettingsFragment.class.getName(), null);
        settings.findViewById(R.id.btnPacketManagerSettings).performClick();
        // The button's click only queues an intent on the shadow; the space manager activity is
        // built from that intent.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so its views exist and the
        // scan can run.
        return Robolectric.buildActivity(BrivoviaBizActivity.class, intent).setup().get();
    }

    @Test
    public void packageFoundOnStorageIsListedWithItsInstallState() throws Exception {
        // The stored APK has version code 12.
        File apk = apk(BrivoViaClientApplication.getInstance().getFilesDir(), "com.example.run", 12, "Run Away");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.run";
        // The installed copy has version 10. It is lower than the APK's 12, so the row should show
        // the upgrade state.
        installed.versionCode = 10;
        shadowOf(BrivoViaClientApplication.getInstance().getPackageManager()).installPackage(installed);

        BrivoviaBizActivity host = open();
        ListView list = host.findViewById(R.id.lvPkgs);
        TextView summary = host.findViewById(R.id.tvPkgsSummary);
        // The filled summary marks the end of the scan; the row checks below wait on it.
        PageHost.idleUntil(() -> summary.getText().length() > 0);

        assertEquals(1, list.getAdapter().getCount());
        // The summary shows 1 package and the APK's size, formatted with ToastUtil.formatSize.
        assertEquals(host.getString(R.string.pkgs_summary_text, 1, unnamed.ToastUtil.formatSize(apk.length())), summary.getText().toString());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The row shows the manifest's label with ".apk" added, not the file name, which is named
        // after the package.
        assertEquals("Run Away.apk", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals(host.getString(R.string.pkgs_state_upgrade), ((TextView) row.findViewById(R.id.tvApkState)).getText().toString());
    }
}
