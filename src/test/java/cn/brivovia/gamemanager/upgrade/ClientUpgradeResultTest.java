package cn.brivovia.gamemanager.upgrade;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The client upgrade check's answer: read from the server's data and handed to the upgrade
 * dialog in a bundle, as UpgradeCheckRequest and UpgradeController do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientUpgradeResultTest {

    @Test
    public void newVersionReachesTheDialogThroughABundle() throws Exception {
        JSONObject data = new JSONObject("{\"versionName\":\"2.1.0\",\"description\":\"fixes\","
                + "\"downloadUrl\":\"http://127.0.0.1:8080/gx.apk\",\"size\":1048576,"
                + "\"uploadTime\":\"2026-12-01\",\"force\":true}");
        Bundle bundle = new Bundle();
        bundle.putParcelable("newVersionInfos", ClientUpgradeResult.parse(data));

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setClassLoader(ClientUpgradeResult.class.getClassLoader());
        ClientUpgradeResult result = received.getParcelable("newVersionInfos");

        assertEquals("2.1.0", result.versionName);
        assertEquals("fixes", result.description);
        assertEquals("http://127.0.0.1:8080/gx.apk", result.downloadUrl);
        assertEquals(1048576L, result.size);
        assertEquals("2026-12-01", result.uploadTime);
        assertTrue(result.force);
    }

    @Test
    public void absentFieldsAreNotAForcedUpgrade() throws Exception {
        ClientUpgradeResult result = ClientUpgradeResult.parse(new JSONObject("{\"versionName\":\"2.1.0\"}"));

        assertFalse(result.force);
        assertNull(result.downloadUrl);
        assertEquals(0L, result.size);
    }
}
