package cn.brivovia.im.biz.publicaccount.pojo;

import android.app.Application;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PublicAccountListAdapter;
import unnamed.SortLetterComparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Public accounts as the account request and the subscription list deliver them: the server's
 * fields become the account, which survives the result bundle; the list is flattened and sorted by
 * letter with "#" last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublicAccountInfoTest {

    @Test
    public void accountFromServerSurvivesTheResultBundle() throws Exception {
        PublicAccountInfo info = PublicAccountInfo.parseJson(new JSONObject(
                "{\"paId\":7,\"paName\":\"News\",\"logoUrl\":\"http://127.0.0.1/l.png\",\"summary\":\"s\","
                        + "\"type\":2,\"isAuthenticated\":true,\"authenticationName\":\"A\",\"receiveType\":2,"
                        + "\"isSubscribed\":false,\"platform\":3}"));
        info.menuInfoJson = "[{\"id\":1}]";

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PublicAccountInfo copy = (PublicAccountInfo) PublicAccountInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(7L, copy.paId);
        assertEquals("News", copy.name);
        assertEquals("http://127.0.0.1/l.png", copy.logoUrl);
        assertEquals(2, copy.type);
        assertTrue(copy.isAuthenticated);
        assertEquals("A", copy.authenticationName);
        assertEquals(2, copy.receiveType);
        assertFalse(copy.isSubscribed);
        assertEquals(3, copy.platform);
        assertEquals("[{\"id\":1}]", copy.menuInfoJson);
    }

    @Test
    public void subscriptionListIsFlattenedAndSortedWithHashLast() throws Exception {
        ArrayList<PublicAccountListInfo> list = PublicAccountListInfo.parseArray(new JSONObject(
                "{\"list\":[{\"paId\":1,\"paName\":\"9s\",\"sortLetters\":\"#\"},"
                        + "{\"paId\":2,\"paName\":\"bee\",\"sortLetters\":\"B\",\"receiveType\":2}],"
                        + "\"more\":[{\"paId\":3,\"paName\":\"ant\",\"sortLetters\":\"A\"}],\"total\":3}"));

        Collections.sort(list, new SortLetterComparator());

        assertEquals(3, list.size());
        assertEquals(3L, list.get(0).paId);
        assertEquals(2L, list.get(1).paId);
        assertEquals(2, list.get(1).receiveType);
        assertEquals(1L, list.get(2).paId);
    }

    @Test
    public void sideBarLetterFindsTheFirstAccountOfItsSection() throws Exception {
        ArrayList<PublicAccountListInfo> list = PublicAccountListInfo.parseArray(new JSONObject(
                "{\"list\":[{\"paId\":1,\"sortLetters\":\"A\"},{\"paId\":2,\"sortLetters\":\"A\"},"
                        + "{\"paId\":3,\"sortLetters\":\"C\"},{\"paId\":4,\"sortLetters\":\"\"}]}"));
        PublicAccountListAdapter<PublicAccountListInfo> adapter =
                new PublicAccountListAdapter<>(list, RuntimeEnvironment.getApplication());

        assertEquals(0, adapter.getPositionForSection('A'));
        assertEquals(2, adapter.getPositionForSection('C'));
        assertEquals(-1, adapter.getPositionForSection('B'));
        assertEquals('A', adapter.getSectionForPosition(1));
        assertEquals(-1, adapter.getSectionForPosition(3));
    }
}
