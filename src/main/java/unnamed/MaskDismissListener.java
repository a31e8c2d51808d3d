/*
 * When the guide mask reports an action, of any type, it flags the scroll view as mask-dismissed,
 * hides the mask, and redraws the page from the cached info.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.MaskFrameLayout;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

/**
 * MaskLayout点击隐藏监听
 *
 */
public final class MaskDismissListener implements MaskFrameLayout.OnMaskListener {
    final UserHomePageFragment fragment;

    public MaskDismissListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMaskAction(int type) {
        fragment.getScrollView().maskDismissed = true;
        fragment.getMaskLayout().setVisibility(View.GONE);
        // This redraw shows any location data that was stored while the mask blocked the location
        // listener's refresh.
        fragment.refreshInfo(fragment.getHomePageInfo());
    }
}
