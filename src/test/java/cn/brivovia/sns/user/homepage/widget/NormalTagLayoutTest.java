/*
 * Checks tap handling in NormalTagLayout for a tag whose isChecked flag is already true. The
 * layout is built from a one-tag list, a listener that records selections is set, and that tag's
 * view is tapped. The test passes only if the listener is never called.
 */
package cn.brivovia.sns.user.homepage.widget;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** In the recommended tags, a tag that comes in already checked is not selected again when tapped. */
@RunWith(RobolectricTestRunner.class)
public class NormalTagLayoutTest {

    @Test
    public void tappingATagThatCameInCheckedSelectsNothing() {
        UserHobbyTag checked = new UserHobbyTag();
        checked.tag = "Jazz";
        checked.isChecked = true;
        ArrayList<UserHobbyTag> tags = new ArrayList<UserHobbyTag>();
        tags.add(checked);
        NormalTagLayout layout = new NormalTagLayout(RuntimeEnvironment.getApplication());
        layout.setTags(tags);
        final List<UserHobbyTag> selected = new ArrayList<UserHobbyTag>();
        // selectListener is assigned directly as selected::add, so every tag the layout reports as
        // selected lands in the list.
        layout.selectListener = selected::add;

        layout.getChildAt(0).performClick();

        assertEquals(0, selected.size());
    }
}
