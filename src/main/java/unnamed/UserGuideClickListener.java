package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.ProfileGuideResultListener;
import cn.brivovia.gamemanager.home.usercenter.fragment.ProfileGuideDismissListener;
import cn.brivovia.sns.user.info.UserProfileFillFragment;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

/**
 * 打开资料填写页面
 */
public final class UserGuideClickListener implements View.OnClickListener {

    public final ProfileGuideResultListener owner;
    final UserProfileGuideInfo info;

    public UserGuideClickListener(final ProfileGuideResultListener owner, final UserProfileGuideInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        // The profile fill page gets type 3 and the guide info. It is started from owner.fragment,
        // and its result goes to a callback built around this listener.
        bundle.putInt("type", 3);
        bundle.putParcelable("user_guide_profile", info);
        owner.fragment.startFragmentForResult(UserProfileFillFragment.class,
                bundle, new ProfileGuideDismissListener(this));
    }
}
