package unnamed;

import cn.brivovia.sns.user.star.StarGroupCreateTipsFragment;

/**
 * Back-button listener that hands the back press straight to the create-tips fragment.
 */
public final class StarGroupCreateTipsBackHandler extends BackListener {
    final StarGroupCreateTipsFragment fragment;

    public StarGroupCreateTipsBackHandler(StarGroupCreateTipsFragment starGroupCreateTipsFragment) {
        this.fragment = starGroupCreateTipsFragment;
    }

    @Override
    public final void onBack() {
        this.fragment.onBackPressed();
    }
}
