/*
 * Handles a hobby tag click on the info-edit page. It opens HobbyRecommendFragment with the
 * clicked UserHobbyTag and a fixed type, then records the tag's text as a stat event.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;

/**
 * 点击标签事件监听
 *
 */
public final class UserInfoEditHobbyTagClickListener implements NormalTagLayout.OnTagClickListener {
    /**
     * The page that starts the next fragment. It is held for the listener's whole life.
     */
    final UserInfoEditFragment fragment;

    public UserInfoEditHobbyTagClickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTagClick(View itemView) {
        // The tag set on the item view must be a UserHobbyTag; a null tag does nothing.
        UserHobbyTag tag = (UserHobbyTag) itemView.getTag();
        if (tag != null) {
            Bundle bundle = new Bundle();
            // The tag object itself travels in the bundle, so UserHobbyTag must be Parcelable for
            // this to compile.
            bundle.putParcelable("user_hobby_tag", tag);
            // The value 24 is passed unchanged to HobbyRecommendFragment under "type".
            bundle.putInt("type", 24);
            fragment.startFragment(HobbyRecommendFragment.class, bundle);
            // The tag's own text is recorded with the click event.
            StatManager.getInstance().recordEventFull("btn_interest", "wdzy_wdxq", tag.tag, "");
        }
    }
}
