package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment$20;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment$20$1$1;
import cn.brivovia.sns.user.info.UserProfileFillFragment;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

/**
 * 打开资料填写页面
 */
public final class UserGuideClickListener implements View.OnClickListener {

    public final UserCenterFragment$20 owner;
    final UserProfileGuideInfo info;

    public UserGuideClickListener(final UserCenterFragment$20 owner, final UserProfileGuideInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        // The profile fill page gets type 3 and the guide info. It is started from owner.this$0,
        // and its result goes to a callback built around this listener.
        bundle.putInt("type", 3);
        bundle.putParcelable("user_guide_profile", info);
        owner.this$0.startFragmentForResult(UserProfileFillFragment.class,
                bundle, new UserCenterFragment$20$1$1(this));
    }
}
