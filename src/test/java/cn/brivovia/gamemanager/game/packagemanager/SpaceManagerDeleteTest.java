/*
 * Checks deleting from the space manager. Two real APKs are built in the files directory with
 * SpaceManagerPageTest.apk, and the page is opened through SpaceManagerPageTest.open. One row is
 * deleted and then all are cleaned up, each after the confirm dialog. After each step the test
 * checks the row count, which files remain on storage and the summary text, which is built from
 * the count and the formatted size of what remains.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import jiuyou.gx.R;
import unnamed.ToastUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** D11: the space manager lists two packages found on storage, deletes one after confirming, then cleans up all. */
@RunWith(RobolectricTestRunner.class)
public class SpaceManagerDeleteTest {

    private static void confirm() {
        // The message box's confirming button is its second one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2).performClick();
    }

    @Test
    public void deleteOneThenAll() throws Exception {
        File dir = BrivoViaClientApplication.getInstance().getFilesDir();
        File run = SpaceManagerPageTest.apk(dir, "com.example.run", 1, "Run Away");
        File fort = SpaceManagerPageTest.apk(dir, "com.example.fort", 1, "Moon Fort");

        BrivoviaBizActivity host = SpaceManagerPageTest.open();
        ListView list = host.findViewById(R.id.lvPkgs);
        TextView summary = host.findViewById(R.id.tvPkgsSummary);
        // The summary text appears once the scan is done, so its first text is the signal that the
        // list is ready.
        PageHost.idleUntil(() -> summary.getText().length() > 0);
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 may be either package, so the checks below count the files left rather than naming
        // one.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnApkDelete).performClick();
        confirm();
        PageHost.idleUntil(() -> list.getAdapter().getCount() == 1);
        // Exactly one of the two APK files must remain after one delete.
        assertEquals(1, (run.exists() ? 1 : 0) + (fort.exists() ? 1 : 0));
        File left = run.exists() ? run : fort;
        // The summary should show the one file left and its formatted length, using the string
        // resource the page itself uses.
        assertEquals(host.getString(R.string.pkgs_summary_text, 1, ToastUtil.formatSize(left.length())), summary.getText().toString());

        // Clean up all goes through the same confirm dialog as a single delete.
        host.findViewById(R.id.btnCleanupAll).performClick();
        confirm();
        PageHost.idleUntil(() -> list.getAdapter().getCount() == 0);
        assertFalse(run.exists() || fort.exists());
        // When nothing is left, the summary shows 0 packages and the formatted size of 0.
        assertEquals(host.getString(R.string.pkgs_summary_text, 0, ToastUtil.formatSize(0)), summary.getText().toString());
    }
}
