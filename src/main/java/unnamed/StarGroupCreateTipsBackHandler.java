/*
 * Routes the header bar's back click on the group-creation tips screen to that fragment's own back
 * handling.
 */
package unnamed;

import cn.brivovia.sns.user.star.StarGroupCreateTipsFragment;

public final class StarGroupCreateTipsBackHandler extends BaseBackListener {
    final StarGroupCreateTipsFragment fragment;

    public StarGroupCreateTipsBackHandler(StarGroupCreateTipsFragment starGroupCreateTipsFragment) {
        this.fragment = starGroupCreateTipsFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }
}
