/*
 * Parses an upgrade answer that carries only a version name and checks the defaults the parser
 * fills in for the rest: not forced, no download address, zero size. It runs under Robolectric
 * with a plain Application in place of the app's own, so the Android org.json classes are
 * available.
 */
package cn.brivovia.gamemanager.upgrade;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The client upgrade check's answer: fields the server leaves out don't force an upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientUpgradeResultTest {

    @Test
    public void absentFieldsAreNotAForcedUpgrade() throws Exception {
        // Only versionName is present, so force, downloadUrl and size all come from the parser's
        // defaults. A missing field must never read as true, as an address, or as a nonzero size.
        ClientUpgradeResult result = ClientUpgradeResult.parse(new JSONObject("{\"versionName\":\"2.1.0\"}"));

        assertFalse(result.force);
        assertNull(result.downloadUrl);
        assertEquals(0L, result.size);
    }
}
