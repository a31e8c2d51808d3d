/*
 * Counts downward scrolls by comparing the last visible position recorded when a touch scroll
 * starts with the one seen when scrolling stops. A preference keyed by the fragment's class name
 * makes the tip show at most once for that class, across instances.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

import jiuyou.gx.R;

/**
 * Shows the forum tip view once, after the list has been scrolled down {@link #VISIBLE_THRESHOLD} times.
 */
public final class TopicScrollListener implements AbsListView.OnScrollListener {
    /**
     * Public and writable; the count is compared with ==, so the tip appears only on the scroll
     * that makes the count equal this value.
     */
    public static int VISIBLE_THRESHOLD = 3;
    private BaseFragmentWrapper fragment;
    /**
     * Last visible position recorded when the latest touch scroll began; starts at 0.
     */
    private float lastVisiblePos;
    /**
     * Counts idle transitions that ended further down than they started, only while the preference
     * is unset.
     */
    private int scrollCount;
    private View tipView;

    public TopicScrollListener(BaseFragmentWrapper topicDetailFragment) {
        fragment = topicDetailFragment;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // AbsListView.OnScrollListener#SCROLL_STATE_IDLE
                if (absListView.getLastVisiblePosition() > this.lastVisiblePos) {
                    // The key joins hasShowTipViewFeed with the fragment's simple class name; once
                    // it is true, scrolls are no longer counted.
                    if (!SettingsManager.getInstance().getPreferences().getBoolean(AppPreferenceKeys.hasShowTipViewFeed + this.fragment.getClass().getSimpleName(), false)) {
                        // For example, a touch starting at position 10 and stopping at 14 counts,
                        // while stopping at 10 or 8 does not.
                        this.scrollCount++;
                        if (this.scrollCount == VISIBLE_THRESHOLD) {
                            // The tip is inflated only if none exists yet and the fragment is
                            // attached with an activity; otherwise it is skipped.
                            if (!(this.tipView != null || !this.fragment.isAdded() || this.fragment.getActivity() == null)) {
                                this.tipView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.forum_tip_view, null);
                                if (this.tipView != null) {
                                    TipView tipPopup = TipView.create(this.fragment.getActivity(), this.tipView);
                                    tipPopup.listener = new TipDismissCallback(this, tipPopup);
                                    tipPopup.show();
                                }
                            }
                            // The flag is written whenever the count reaches the threshold, even
                            // if no tip was shown, so it is not retried.
                            SettingsManager.getInstance().getPreferences().putBoolean(AppPreferenceKeys.hasShowTipViewFeed + this.fragment.getClass().getSimpleName(), true);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // AbsListView.OnScrollListener#SCROLL_STATE_TOUCH_SCROLL
                this.lastVisiblePos = (float) absListView.getLastVisiblePosition();
                return;
            // Other states, such as fling, leave the recorded start position unchanged.
            default:
                return;
        }
    }
}
