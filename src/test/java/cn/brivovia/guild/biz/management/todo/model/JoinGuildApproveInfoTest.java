package cn.brivovia.guild.biz.management.todo.model;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Join applications: read from the server's list and handed on in a bundle (the approval pages
 * pass them under "dataList" and "approve_batch_data").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JoinGuildApproveInfoTest {

    @Test
    public void applicationsReachTheBatchPageThroughABundle() throws Exception {
        JSONArray array = new JSONArray("[{\"ucid\":1001,\"userName\":\"Ann\",\"content\":\"let me in\","
                + "\"id\":7,\"quitCount\":2}, 5]");
        ArrayList<JoinGuildApproveInfo> list = JoinGuildApproveInfo.parse(array);
        // The entry that is not an object is dropped.
        assertEquals(1, list.size());

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("approve_batch_data", list);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setClassLoader(JoinGuildApproveInfo.class.getClassLoader());
        JoinGuildApproveInfo info = (JoinGuildApproveInfo) received.getParcelableArrayList("approve_batch_data").get(0);

        assertEquals(1001L, info.userId);
        assertEquals(7L, info.id);
        assertEquals("Ann", info.userName);
        assertEquals("let me in", info.content);
        assertEquals(2, info.quitCount);
        assertFalse(info.isBatchMode);
    }

    @Test
    public void anEmptyListGivesNoList() throws Exception {
        assertNull(JoinGuildApproveInfo.parse(new JSONArray()));
        assertNull(GiftApproveInfo.parse(null));
    }
}
