/*
 * Handles a tap on a hobby category of the user's own home page: it leaves edit mode if that was
 * on, otherwise records which category was tapped, and in both cases opens tag editing for that
 * category.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

public final class UserHomeHobbyClickListener implements View.OnClickListener {
    final UserHomePageFragment fragment;
    final UserHobbyCategory category;
    final boolean selectable;

    public UserHomeHobbyClickListener(UserHomePageFragment userHomePageFragment, UserHobbyCategory userHobbyCategory, boolean isSelectable) {
        fragment = userHomePageFragment;
        category = userHobbyCategory;
        selectable = isSelectable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (fragment.isEditMode()) {
            fragment.setEditMode(false);
            StatManager.getInstance().recordEvent("btn_editinterest", "grzx_all-wdqxyd");
        } else {
            // The last stat value is y when the category is not selectable; when it is, alln if
            // the fragment has no tags at all and n if it has some.
            StatManager.getInstance().recordEvent("btn_editinterest", UserHomePageFragment.buildTagKey("wdzy_wdxq-", category.type), selectable ? fragment.getTagCount() == 0 ? "alln" : "n" : "y");
        }
        fragment.startEditTag(category);
    }
}
