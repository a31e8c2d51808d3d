/*
 * Calls GamePackageInstaller.installWithSystemInstaller twice on the same DownloadRecord. The
 * first call uses a small file written to the app's files directory and must start an ACTION_VIEW
 * activity on that file's path. The second call, made after deleting the file, must start nothing
 * and show the apk-not-exist toast instead. The core service is bound and the download upgrade
 * page is opened before either call.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.download.fragment.DownloadUpgradeFragment;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A finished download goes to the system installer only while its APK is on disk (NativeUtil.fileExists). */
@RunWith(RobolectricTestRunner.class)
public class SystemInstallerTest {

    @Test
    public void apkOnDiskOpensTheInstallerAndAMissingOneIsReported() throws Exception {
        LaunchApp.bindCoreService();
        PageHost.open(DownloadUpgradeFragment.class.getName(), new Bundle());
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "run.apk");
        // A two-byte file is enough, as the test expects only whether the path exists to matter.
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        DownloadRecord record = new DownloadRecord();
        record.gameId = 31;
        record.pkgName = "com.example.run";
        // appDestPath is the path the test expects the installer to check and hand on in the
        // intent's data.
        record.appDestPath = apk.getAbsolutePath();

        GamePackageInstaller.getInstance().installWithSystemInstaller(record, false);
        Intent[] install = new Intent[1];
        // The activity may start after the call returns, so the test idles until one appears; the
        // one-element array lets the lambda store it.
        PageHost.idleUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("file://" + apk.getAbsolutePath(), install[0].getDataString());

        apk.delete();
        GamePackageInstaller.getInstance().installWithSystemInstaller(record, false);
        PageHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The first intent was already taken by getNextStartedActivity, so null here means the
        // second call started nothing new.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_apk_is_not_exist), ShadowToast.getTextOfLatestToast());
    }
}
