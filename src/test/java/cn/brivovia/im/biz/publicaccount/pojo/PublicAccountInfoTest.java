/*
 * Checks how public-account JSON is parsed and indexed, without any server.
 * PublicAccountListInfo.parseArray merges the entries of both "list" and "more" into one list, and
 * SortLetterComparator orders them by letter with "#" at the end. PublicAccountListAdapter then
 * maps sidebar letters to list positions and positions back to letters.
 */
package cn.brivovia.im.biz.publicaccount.pojo;

import android.app.Application;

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

/** The subscription list of public accounts is flattened and sorted by letter with "#" last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublicAccountInfoTest {

    @Test
    public void subscriptionListIsFlattenedAndSortedWithHashLast() throws Exception {
        // Two entries come from "list" and one from "more", so the size of 3 shows both arrays are
        // read; "total" is not counted as an entry.
        ArrayList<PublicAccountListInfo> list = PublicAccountListInfo.parseArray(new JSONObject(
                "{\"list\":[{\"paId\":1,\"paName\":\"9s\",\"sortLetters\":\"#\"},"
                        + "{\"paId\":2,\"paName\":\"bee\",\"sortLetters\":\"B\",\"receiveType\":2}],"
                        + "\"more\":[{\"paId\":3,\"paName\":\"ant\",\"sortLetters\":\"A\"}],\"total\":3}"));

        // Sorting A, B, # puts paId 3 ("A") first, paId 2 ("B") second and paId 1 ("#") last.
        Collections.sort(list, new SortLetterComparator());

        assertEquals(3, list.size());
        assertEquals(3L, list.get(0).paId);
        assertEquals(2L, list.get(1).paId);
        // Only paId 2 carries a receiveType, so this shows the field survives both parsing and
        // sorting.
        assertEquals(2, list.get(1).receiveType);
        assertEquals(1L, list.get(2).paId);
    }

    @Test
    public void sideBarLetterFindsTheFirstAccountOfItsSection() throws Exception {
        // The letters A, A, C and an empty letter give the cases for a section's first position, a
        // missing section and a position with no letter.
        ArrayList<PublicAccountListInfo> list = PublicAccountListInfo.parseArray(new JSONObject(
                "{\"list\":[{\"paId\":1,\"sortLetters\":\"A\"},{\"paId\":2,\"sortLetters\":\"A\"},"
                        + "{\"paId\":3,\"sortLetters\":\"C\"},{\"paId\":4,\"sortLetters\":\"\"}]}"));
        PublicAccountListAdapter<PublicAccountListInfo> adapter =
                new PublicAccountListAdapter<>(list, RuntimeEnvironment.getApplication());

        // Both A rows match, and the lowest index, 0, is returned; C first appears at index 2, and
        // B, which no row has, gives -1.
        assertEquals(0, adapter.getPositionForSection('A'));
        assertEquals(2, adapter.getPositionForSection('C'));
        assertEquals(-1, adapter.getPositionForSection('B'));
        assertEquals('A', adapter.getSectionForPosition(1));
        // The row at position 3 has an empty sortLetters, so it maps to -1 and not to a letter.
        assertEquals(-1, adapter.getSectionForPosition(3));
    }
}
