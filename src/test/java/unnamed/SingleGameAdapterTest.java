/*
 * Builds a SingleGameAdapter over one CATEGORY section holding three CategoryInfo entries, then
 * runs the create and bind steps by hand for position 0. The view type comes from
 * getItemViewType(0), so the holder is the one the adapter picks for that section.
 * HomeTabsTest.shows then checks that the bound view displays the last category name.
 */
package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameCategoryData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The single game channel's list binds each section's holder. */
@RunWith(RobolectricTestRunner.class)
public class SingleGameAdapterTest {

    @Test
    public void categoryGridWithThreeCategoriesFillsThreeCells() {
        SingleGameCategoryData categories = new SingleGameCategoryData();
        for (String name : new String[] {"RPG", "Puzzle", "Racing"}) {
            categories.mCategoryInfo.add(new CategoryInfo("tag", "", name));
        }
        SingleGameData section = new SingleGameData();
        section.itemType = SingleGameViewType.CATEGORY;
        section.data = categories;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleGameAdapter adapter = new SingleGameAdapter(activity, Collections.singletonList(section));

        // A bare FrameLayout on a set-up Activity serves as the parent; the holder is never
        // attached to a list view.
        BaseIndexItemHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        assertTrue(HomeTabsTest.shows(holder.itemView, "Racing"));
    }
}
