package cn.brivovia.gamemanager.game.packagemanager;

import android.content.Intent;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import jiuyou.gx.R;
import unnamed.SettingsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** D11: the space manager lists two packages found on storage, deletes one after confirming, then cleans up all. */
@RunWith(RobolectricTestRunner.class)
public class SpaceManagerDeleteTest {

    private static File apk(String name, String label, String pkg, JSONObject known) throws Exception {
        File apk = new File(BrivoViaClientApplication.getInstance().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[2048]);
        out.close();
        // What the last scan learnt of the file, so this scan lists it without parsing it again.
        known.put(apk.getAbsolutePath(), new JSONObject().put("label", label).put("packageName", pkg)
                .put("versionName", "1.0").put("versionCode", 1).put("fileSize", 2048));
        return apk;
    }

    private static void confirm() {
        // The message box's confirming button is its second one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2).performClick();
    }

    @Test
    public void deleteOneThenAll() throws Exception {
        JSONObject known = new JSONObject();
        File run = apk("run.apk", "Run Away", "com.example.run", known);
        File fort = apk("fort.apk", "Moon Fort", "com.example.fort", known);
        SettingsManager.getInstance().getPreferences().putString("pre_key_apk_info_cache", known.toString());
        // The settings write goes over IPC after the call returns: the scan starts once a read sees it.
        PageHost.idleUntil(() -> !SettingsManager.getInstance().getPreferences().getString("pre_key_apk_info_cache", "").isEmpty());

        BrivoviaBizActivity settings = PageHost.open(SettingsFragment.class.getName(), null);
        settings.findViewById(R.id.btnPacketManagerSettings).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        BrivoviaBizActivity host = Robolectric.buildActivity(BrivoviaBizActivity.class, intent).setup().get();
        ListView list = host.findViewById(R.id.lvPkgs);
        PageHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.btnApkDelete).performClick();
        confirm();
        PageHost.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, (run.exists() ? 1 : 0) + (fort.exists() ? 1 : 0));

        host.findViewById(R.id.btnCleanupAll).performClick();
        confirm();
        PageHost.idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(run.exists() || fort.exists());
    }
}
