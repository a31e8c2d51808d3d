/*
 * Checks, under Robolectric with a plain Application, that JoinGuildApproveInfo.parse returns null
 * for an empty JSONArray and that GiftApproveInfo.parse returns null when given null instead of a
 * list.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.app.Application;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;

/** Join and gift applications read from the server's list: an empty list gives none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JoinGuildApproveInfoTest {

    @Test
    public void anEmptyListGivesNoList() throws Exception {
        assertNull(JoinGuildApproveInfo.parse(new JSONArray()));
        // A null array must also give null rather than throw.
        assertNull(GiftApproveInfo.parse(null));
    }
}
