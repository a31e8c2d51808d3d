package unnamed;

import cn.brivovia.sns.user.info.UserProfileFillFragment;

/**
 * Forwards back presses to the profile fill fragment.
 */
public final class UserProfileBackAction extends BackListener {
    final UserProfileFillFragment owner;

    public UserProfileBackAction(UserProfileFillFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onBackPressed() {
        this.owner.onBackPressed();
    }
}
