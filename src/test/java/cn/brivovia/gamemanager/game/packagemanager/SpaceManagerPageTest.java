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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import jiuyou.gx.R;
import unnamed.SettingsManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The space manager, opened from settings, scans storage and lists the install packages found. */
@RunWith(RobolectricTestRunner.class)
public class SpaceManagerPageTest {

    @Test
    public void packageFoundOnStorageIsListedWithItsInstallState() throws Exception {
        File apk = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "run.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[2048]);
        out.close();
        // What the last scan learnt of the file, so this scan lists it without parsing it again.
        JSONObject known = new JSONObject().put("label", "Run Away").put("packageName", "com.example.run")
                .put("versionName", "1.2").put("versionCode", 12).put("fileSize", 2048);
        SettingsManager.getInstance().getPreferences().putString("pre_key_apk_info_cache",
                new JSONObject().put(apk.getAbsolutePath(), known).toString());
        // The settings write goes over IPC after the call returns: the scan starts once a read sees it.
        PageHost.idleUntil(() -> !SettingsManager.getInstance().getPreferences().getString("pre_key_apk_info_cache", "").isEmpty());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.run";
        installed.versionCode = 10;
        shadowOf(BrivoViaClientApplication.getInstance().getPackageManager()).installPackage(installed);

        BrivoviaBizActivity settings = PageHost.open(SettingsFragment.class.getName(), null);
        settings.findViewById(R.id.btnPacketManagerSettings).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        BrivoviaBizActivity host = Robolectric.buildActivity(BrivoviaBizActivity.class, intent).setup().get();
        ListView list = host.findViewById(R.id.lvPkgs);
        TextView summary = host.findViewById(R.id.tvPkgsSummary);
        PageHost.idleUntil(() -> summary.getText().length() > 0);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals(host.getString(R.string.pkgs_summary_text, 1, unnamed.ToastUtil.formatSize(2048)), summary.getText().toString());
        TextView state = list.getAdapter().getView(0, null, list).findViewById(R.id.tvApkState);
        assertEquals(host.getString(R.string.pkgs_state_upgrade), state.getText().toString());
    }
}
