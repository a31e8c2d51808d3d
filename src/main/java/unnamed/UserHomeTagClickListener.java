/*
 * Opens the hobby recommendation screen for a tag tapped on the user's own home page and records a
 * stat event that depends on edit mode.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;

public final class UserHomeTagClickListener implements NormalTagLayout.OnTagClickListener {
    final UserHomePageFragment fragment;

    public UserHomeTagClickListener(UserHomePageFragment userHomePageFragment) {
        fragment = userHomePageFragment;
    }

    @Override // cn.brivovia.sns.user.homepage.widget.NormalTagLayout.OnTagClickListener
    public final void onTagClick(View view) {
        UserHobbyTag userHobbyTag = (UserHobbyTag) view.getTag();
        if (userHobbyTag != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user_hobby_tag", userHobbyTag);
            // Type 24 marks the own home page; the other user's page sends 23.
            bundle.putInt("type", 24);
            // The screen opens before the edit-mode check, so a tap in edit mode both navigates
            // and leaves edit mode.
            fragment.startFragment(HobbyRecommendFragment.class, bundle);
            if (fragment.isEditMode()) {
                fragment.setEditMode(false);
                StatManager.getInstance().recordEvent("btn_interest", "grzx_all-wdqxyd");
                // Returning here skips the per-tag stat event, so only the leave-edit event is
                // counted.
                return;
            }
            StatManager.getInstance().recordEvent("btn_interest", UserHomePageFragment.buildTagKey("wdzy_wdxq-", userHobbyTag.type), userHobbyTag.tag);
        }
    }
}
