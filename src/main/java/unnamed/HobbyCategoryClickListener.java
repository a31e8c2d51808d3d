/*
 * When a hobby category row is tapped, opens the tag editor for that category and then logs a stat
 * event whose key is built from the category type.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

/**
 * 进入我的兴趣编辑页面事件监听
 *
 */
public final class HobbyCategoryClickListener implements View.OnClickListener {
    final UserInfoEditFragment fragment;
    final UserHobbyCategory category;
    /**
     * This flag is set by the creator and only changes the logged value; the editor opens either
     * way.
     */
    final boolean editable;

    public HobbyCategoryClickListener(UserInfoEditFragment fragment, UserHobbyCategory category, boolean editable) {
        this.fragment = fragment;
        this.category = category;
        this.editable = editable;
    }

    @Override
    public final void onClick(View itemView) {
        UserInfoEditFragment.openTagEditor(fragment, this.category);

        // The last stat value is "y" when the row is not editable. Otherwise it is "alln" when the
        // fragment holds zero tags and "n" when it holds any. The tag count is read after the
        // editor has been opened.
        StatManager.getInstance().recordEvent("btn_editinterest",
                UserHomePageFragment.buildTagKey("wdzy_wdxq-", this.category.type),
                this.editable ? fragment.getTagCount() == 0 ? "alln" : "n" : "y");
    }
}
