package cn.brivovia.gamemanager.settings;

import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.SettingsManager;

import static org.junit.Assert.assertEquals;

/** Settings asks the server for the about rows; the about page, opened from settings, shows them. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    @Test
    public void aboutPageShowsTheServersRows() throws Exception {
        ApiStubServer server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        try {
            ApiSeed.post("client.about.add", "{\"groupId\":\"1\",\"name\":\"Hotline\",\"content\":\"400-100\"}");
            ApiSeed.post("client.about.add", "{\"groupId\":\"2\",\"name\":\"Our site\",\"url\":\"http://127.0.0.1/site\"}");
            BrivoviaBizActivity settings = PageHost.open(SettingsFragment.class.getName(), null);
            PageHost.idleUntil(() -> SettingsManager.getInstance().getPreferences().getString("prefs_key_about_data_list", null) != null);

            settings.findViewById(R.id.btnAbout).performClick();
            BrivoviaBizActivity about = PageHost.follow();
            ListView list = about.findViewById(R.id.about_listview);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Hotline", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.about_item_label)).getText().toString());
            assertEquals("Our site", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.about_item_label)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
