package cn.brivovia.gamemanager.home;

import android.app.Application;
import android.os.Parcel;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexTopicData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The home list's "new game tip-off" block: parsed from the server answer, carried in a parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexTopicDataTest {

    @Test
    public void parsesTopicsAndSurvivesTheParcel() throws Exception {
        JSONObject block = new JSONObject("{\"data\":{\"list\":["
                + "{\"id\":7,\"title\":\"First look\",\"summary\":\"s1\",\"tag\":\"video\",\"imgUrl\":\"http://127.0.0.1/a.png\"},"
                + "null,"
                + "{\"id\":8,\"title\":\"Open beta\",\"tag\":\"album\",\"logourl\":\"http://127.0.0.1/b.png\"}]}}");

        IndexTopicData data = IndexTopicData.parse(block);
        // The null entry is skipped.
        assertEquals(2, data.topicList.size());

        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IndexTopicData copy = IndexTopicData.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(2, copy.topicList.size());
        assertEquals(7, copy.topicList.get(0).id);
        assertEquals("First look", copy.topicList.get(0).title);
        assertEquals("video", copy.topicList.get(0).tag);
        assertEquals("Open beta", copy.topicList.get(1).title);
        assertEquals("http://127.0.0.1/b.png", copy.topicList.get(1).logourl);
    }

    @Test
    public void emptyOrMissingBlockLeavesTheSectionOut() throws Exception {
        assertNull(IndexTopicData.parse(null));
        assertNull(IndexTopicData.parse(new JSONObject("{}")));
        assertNull(IndexTopicData.parse(new JSONObject("{\"data\":{\"list\":[]}}")));
    }
}
