package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A found group passed through a Parcel (an intent extra, a saved state) keeps its join permission and joined state. */
@RunWith(RobolectricTestRunner.class)
public class SearchGroupInfoTest {
    @Test
    public void joinPermissionAndJoinedComeBackFromAParcel() {
        SearchGroupInfo group = new SearchGroupInfo();
        group.setJoinPermission(2);
        group.setJoined(true);
        Parcel parcel = Parcel.obtain();
        group.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SearchGroupInfo back = SearchGroupInfo.CREATOR.createFromParcel(parcel);
        assertEquals(2, back.getJoinPermission());
        assertTrue(back.isJoined());
    }
}
