/*
 * Opens the hobby recommendation screen for a tag tapped on another user's home page and records
 * which tag was tapped.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;

public final class OtherHomePageTagClickListener implements NormalTagLayout.OnTagClickListener {
    final OtherHomePageFragment fragment;

    public OtherHomePageTagClickListener(OtherHomePageFragment otherHomePageFragment) {
        fragment = otherHomePageFragment;
    }

    @Override // cn.brivovia.sns.user.homepage.widget.NormalTagLayout.OnTagClickListener
    public final void onTagClick(View view) {
        // The tag layout keeps the UserHobbyTag as each tag view's tag object; a view without one
        // is ignored.
        UserHobbyTag userHobbyTag = (UserHobbyTag) view.getTag();
        if (userHobbyTag != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user_hobby_tag", userHobbyTag);
            // Type 23 is sent from another user's page, while the own home page listener sends 24
            // to the same screen.
            bundle.putInt("type", 23);
            fragment.startFragment(HobbyRecommendFragment.class, bundle);
            // The stat key is built from the prefix and the tag's type, with the tag text as the
            // value.
            StatManager.getInstance().recordEvent("btn_interest", UserHomePageFragment.buildTagKey("grzy_tdxq-", userHobbyTag.type), userHobbyTag.tag);
        }
    }
}
