/*
 * Back-button handler that forwards a back click to the profile-fill fragment's own onBackPressed.
 */
package unnamed;

import cn.brivovia.sns.user.info.UserProfileFillFragment;

public final class UserProfileBackAction extends BaseBackListener {
    final UserProfileFillFragment owner;

    public UserProfileBackAction(UserProfileFillFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onBackClick() {
        this.owner.onBackPressed();
    }
}
