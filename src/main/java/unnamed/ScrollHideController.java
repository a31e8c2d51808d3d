/*
 * Attaches to an AbsListView as its scroll listener and slides a header and/or footer view out of
 * and back into view as the list scrolls. onScroll turns each change in list scroll offset into a
 * clamped translation, chosen by ScrollMode. onScrollStateChanged, when scrolling stops and
 * enabled is true, animates partly moved views to a resting position using half-height thresholds.
 * The two callbacks share the translation fields and the last scroll position/top, so the idle
 * snap works from wherever onScroll left the views. Instances come only from Builder.
 */
package unnamed;

import android.animation.ObjectAnimator;

import android.animation.ValueAnimator;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.ArrayList;
import java.util.List;

public final class ScrollHideController implements OnScrollListener {
    /**
     * The header/footer view height;
     */
    private final int headerHeight, footerHeight;
    /**
     * The header/footer view;
     */
    private final View headerView, footerView;
    /**
     * Scroll offset seen on the previous onScroll call, used to compute the per-callback delta.
     */
    private int lastScrollY = 0;
    private final boolean enabled;
    /**
     * First visible position and its child's top, saved at the last idle state to tell scroll
     * direction at the next idle.
     */
    private int lastFirstPosition;
    private int lastTop;
    /**
     * Current header and footer offsets kept by this class. The footer is applied to the view with
     * its sign flipped.
     */
    private int headerTranslation = 0, footerTranslation = 0;
    private final ScrollMode mode;
    /**
     * Listeners that receive every scroll callback before this class handles it.
     */
    private List<OnScrollListener> scrollListeners = new ArrayList<>();

    private ScrollHideController(Builder builder) {
        this.mode = builder.mode;
        this.headerView = builder.headerView;
        this.headerHeight = builder.headerHeight;
        this.footerView = builder.footerView;
        this.footerHeight = builder.footerHeight;
        this.enabled = builder.enabled;
    }

    /**
     * Forwards the event first, then acts only on SCROLL_STATE_IDLE. lastTop and lastFirstPosition
     * are updated on every idle, even when enabled is false.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        for (OnScrollListener listener : scrollListeners) {
            listener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int firstPosition = view.getFirstVisiblePosition();
            View headView = view.getChildAt(0);
            int top = headView == null ? 0 : headView.getTop();
            if (enabled) {
                // Half-height cutoffs for the snap. With footerHeight 100, bottomThreshold is 50.
                final int topThreshold = -headerHeight / 2;// topThreshold
                final int bottomThreshold = footerHeight / 2; // bottomThreshold
                boolean goUp;
                // goUp is true when the first visible row moved back to an earlier position, or
                // when the same row's top moved down. It only affects HEADER mode, where it forces
                // the header back to 0.
                if (firstPosition == lastFirstPosition) {
                    if (top > lastTop) {
                        goUp = true;
                    } else if (top < lastTop) {
                        goUp = false;
                    } else {
                        goUp = false;
                    }
                } else {
                    if (firstPosition < lastFirstPosition) {
                        goUp = true;
                    } else {
                        goUp = false;
                    }
                }
                switch (mode) {
                    case HEADER:
                        if ((-headerTranslation > 0 && -headerTranslation < topThreshold) || goUp) {
                            ValueAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", headerView.getTranslationY(), 0.0f);
                            animator.setDuration(100);
                            animator.start();
                            headerTranslation = 0;
                        } else if ((-headerTranslation < -headerHeight && -headerTranslation >= topThreshold)) {
                            ValueAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", headerView.getTranslationY(), headerHeight);
                            animator.setDuration(100);
                            animator.start();
                            headerTranslation = headerHeight;
                        }
                        break;
                    case FOOTER:
                        // Snaps the footer back to 0 when it is hidden by less than half its
                        // height. With footerHeight 100 and footerTranslation -30,
                        // -footerTranslation is 30, which is under 50, so it animates to 0. With
                        // -70 it takes the next branch, animates to translationY 100 and stores
                        // -100.
                        if ((-footerTranslation > 0 && -footerTranslation < bottomThreshold)) {
                            ValueAnimator animator = ObjectAnimator.ofFloat(footerView, "translationY", footerView.getTranslationY(), 0.0f);
                            animator.setDuration(100);
                            animator.start();
                            footerTranslation = 0;
                        } else if ((-footerTranslation < footerHeight && -footerTranslation >= bottomThreshold)) {
                            ValueAnimator animator = ObjectAnimator.ofFloat(footerView, "translationY", footerView.getTranslationY(), footerHeight);
                            animator.setDuration(100);
                            animator.start();
                            footerTranslation = -footerHeight;
                        }
                        break;
                    // BOTH_DELAYED shares the snap rules of BOTH. Unlike HEADER, goUp is not
                    // consulted here.
                    case BOTH_DELAYED:
                    case BOTH:
                        if (-headerTranslation > 0 && -headerTranslation < topThreshold) {
                            ValueAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", headerView.getTranslationY(), 0.0f);
                            animator.setDuration(100);
                            animator.start();
                            headerTranslation = 0;
                        } else if ((-headerTranslation < -headerHeight && -headerTranslation >= topThreshold)) {
                            ValueAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", headerView.getTranslationY(), headerHeight);
                            animator.setDuration(100);
                            animator.start();
                            headerTranslation = headerHeight;
                        }
                        if (-footerTranslation > 0 && -footerTranslation < bottomThreshold) {
                            ValueAnimator animator = ObjectAnimator.ofFloat(footerView, "translationY", footerView.getTranslationY(), 0.0f);
                            animator.setDuration(100);
                            animator.start();
                            footerTranslation = 0;
                        } else if ((-footerTranslation < footerHeight && -footerTranslation >= bottomThreshold)) {
                            ValueAnimator animator = ObjectAnimator.ofFloat(footerView, "translationY", footerView.getTranslationY(), footerHeight);
                            animator.setDuration(100);
                            animator.start();
                            footerTranslation = -footerHeight;
                        }
                        break;
                    default:
                        break;
                }
            }
            lastTop = top;
            lastFirstPosition = firstPosition;
        }

    }

    /**
     * Uses the offset from ListScrollUtil.getListViewScrollY. delta is positive when that offset
     * shrinks. A zero delta changes nothing, but lastScrollY is still updated.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (OnScrollListener listener : scrollListeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        final int currentScrollY = ListScrollUtil.getListViewScrollY(view);
        int delta = lastScrollY - currentScrollY;
        if (delta != 0) {
            switch (mode) {
                case HEADER:
                    if (delta < 0) {
                        headerTranslation = Math.max(delta + headerTranslation, headerHeight);
                    } else {
                        headerTranslation = Math.min(Math.max(delta + headerTranslation, headerHeight), 0);
                    }
                    headerView.setTranslationY(headerTranslation);
                    break;
                case FOOTER:
                    // The footer translation stays between -footerHeight and 0 and is applied
                    // negated. With footerHeight 100, a delta of -30 from 0 gives -30 and
                    // translationY 30. A later delta of +50 gives min(max(20, -100), 0) = 0.
                    if (delta < 0) {
                        footerTranslation = Math.max(delta + footerTranslation, -footerHeight);
                    } else {
                        footerTranslation = Math.min(Math.max(delta + footerTranslation, -footerHeight), 0);
                    }
                    footerView.setTranslationY(-footerTranslation);
                    break;
                // BOTH applies the same header and footer rules as HEADER and FOOTER. It also
                // checks each view for null, so either may be missing.
                case BOTH:
                    if (delta < 0) {
                        headerTranslation = Math.max(headerTranslation + delta, headerHeight);
                        footerTranslation = Math.max(delta + footerTranslation, -footerHeight);
                    } else {
                        headerTranslation = Math.min(Math.max(headerTranslation + delta, headerHeight), 0);
                        footerTranslation = Math.min(Math.max(delta + footerTranslation, -footerHeight), 0);
                    }
                    if (headerView != null) {
                        headerView.setTranslationY(headerTranslation);
                    }
                    if (footerView != null) {
                        footerView.setTranslationY(-footerTranslation);
                    }
                    break;
                case BOTH_DELAYED:
                    if (delta < 0) {
                        // In delayed mode, growth of the offset moves each view only once
                        // currentScrollY passes that view's own height value. Shrinking offsets
                        // are handled exactly as in BOTH.
                        if (currentScrollY > -headerHeight) {
                            headerTranslation = Math.max(headerTranslation + delta, headerHeight);
                        }
                        if (currentScrollY > footerHeight) {
                            footerTranslation = Math.max(delta + footerTranslation, -footerHeight);
                        }
                    } else {
                        headerTranslation = Math.min(Math.max(headerTranslation + delta, headerHeight), 0);
                        footerTranslation = Math.min(Math.max(delta + footerTranslation, -footerHeight), 0);
                    }
                    if (headerView != null) {
                        headerView.setTranslationY(headerTranslation);
                    }
                    if (footerView != null) {
                        footerView.setTranslationY(-footerTranslation);
                    }
                    break;
                default:
                    break;
            }
        }
        lastScrollY = currentScrollY;
    }

    /**
     * Collects the settings copied once into the controller. mode is fixed at construction,
     * headerView, headerHeight and enabled are public fields, and footerView and footerHeight can
     * only be set from within the package.
     */
    public final static class Builder {
        final ScrollMode mode;
        View footerView;
        int footerHeight;
        public View headerView = null;
        public int headerHeight = 0;
        public boolean enabled = false;

        public Builder(ScrollMode mode) {
            this.mode = mode;
        }

        /**
         * Later changes to this Builder do not affect a controller already built, because the
         * constructor copies each value.
         */
        public final ScrollHideController build() {
            return new ScrollHideController(this);
        }
    }
}
