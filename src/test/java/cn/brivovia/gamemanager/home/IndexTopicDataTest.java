/*
 * Checks that IndexTopicData.parse returns null for a null object, for an object with no data, and
 * for data whose list is empty, under a plain Application so the app's own Application class is
 * not used.
 */
package cn.brivovia.gamemanager.home;

import android.app.Application;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexTopicData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;

/** The home list's "new game tip-off" block: an empty or missing block leaves the section out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexTopicDataTest {

    @Test
    public void emptyOrMissingBlockLeavesTheSectionOut() throws Exception {
        assertNull(IndexTopicData.parse(null));
        assertNull(IndexTopicData.parse(new JSONObject("{}")));
        // A block whose list is empty must give null, not an object holding an empty list.
        assertNull(IndexTopicData.parse(new JSONObject("{\"data\":{\"list\":[]}}")));
    }
}
