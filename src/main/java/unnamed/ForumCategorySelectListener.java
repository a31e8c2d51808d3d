/*
 * Tap handler for the forum's category tabs. setTag stores the tapped value. When that value
 * differs from the previous pick, onClick reloads the forum's threads for that category, sets the
 * header label and records a stat event. It always closes the category panel afterwards. The value
 * is either the default "-9999,TYPE_TYPE_DEFAULT" or the "id,type" of an entry in the forum's type
 * list.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

import jiuyou.gx.R;

/**
 * 论坛分类项点击响应
 */
public final class ForumCategorySelectListener implements CategoryRankFragment.TagTabListener {

    final NativeForum forum;

    /**
     * Value from the latest setTag call; "" until then.
     */
    String selectCategory;

    /**
     * Last value acted on. Repeated taps on it only close the panel.
     */
    String lastCategory;

    public ForumCategorySelectListener(NativeForum nativeForum) {
        forum = nativeForum;
        selectCategory = "";
        lastCategory = "";
    }

    @Override
    public void setTag(String value) {
        selectCategory = value;
    }

    @Override
    public void onClick(View v) {
        if (!selectCategory.equals(lastCategory)) {
            lastCategory = selectCategory;

            // The default entry reloads with id -9999 and the default type, and it shows the
            // forum_type_all label.
            if (selectCategory.equals("-9999" + "," + "TYPE_TYPE_DEFAULT")) {
                forum.reloadThreads(-9999, "TYPE_TYPE_DEFAULT", forum.gameId, forum.forumId);

                ((TextView) forum.headerView.findViewById(R.id.category_rank_text_category)).setText(R.string.forum_type_all);
                StatManager.getInstance().recordEventFull("btn_bbscategory",
                        NativeForum.getTabTag(forum) + "bksy_all", String.valueOf(forum.gameId), null);
            } else {
                // Values are rebuilt from each type the same way the popup builds them, so a match
                // needs both the same id and the same type. With no match, nothing reloads, but
                // the panel still closes.
                for (Type category : forum.typeList) {
                    String categoryValue = category.id + "," + category.type;
                    if (selectCategory.equals(categoryValue)) {
                        forum.reloadThreads(category.id, category.type, forum.gameId, forum.forumId);
                        ((TextView) forum.headerView.findViewById(R.id.category_rank_text_category))
                                .setText(category.name);

                        // The stat key suffix depends on the type: threadType and filter both use
                        // "bksy_fl" plus the id, subForum uses "bksy_zbk" plus the id, and any
                        // other type records nothing.
                        if ("threadType".equals(category.type)) {
                            StatManager.getInstance().recordEventFull("btn_bbscategory",
                                    NativeForum.getTabTag(forum) + "bksy_fl" + category.id, String.valueOf(forum.gameId), null);
                        } else if ("subForum".equals(category.type)) {
                            StatManager.getInstance()
                                    .recordEventFull("btn_bbscategory", NativeForum.getTabTag(forum)
                                            + "bksy_zbk" + category.id, String.valueOf(forum.gameId), null);
                        } else if ("filter".equals(category.type)) {
                            StatManager.getInstance().recordEventFull("btn_bbscategory",
                                    NativeForum.getTabTag(forum) + "bksy_fl" + category.id, String.valueOf(forum.gameId), null);
                        }
                    }
                }
            }
        }
        // Runs for every tap, whether or not the pick changed.
        NativeForum.closeCategoryPanel(forum);
    }
}
