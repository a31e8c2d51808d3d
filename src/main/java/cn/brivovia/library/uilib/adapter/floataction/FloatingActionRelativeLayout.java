/*
 * Slides this layout off the bottom of its parent and back, and links list scrolling to that
 * motion. Within this file, setShown is the only code that moves the layout: it records the state,
 * waits for a pre-draw pass while the view has no height, and then sets translationY. Two inner
 * proxies can be registered on a list. The AbsListView proxy calls setShown itself on scroll up or
 * down, while the RecyclerView proxy only passes direction events to a caller's callback. Each
 * proxy gets a copy of scrollThreshold, which init reads from a dimension resource, at the moment
 * it is registered.
 */
package cn.brivovia.library.uilib.adapter.floataction;

import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import jiuyou.gx.R;

import unnamed.AppResources;
import unnamed.FloatingActionPreDrawListener;
import unnamed.RecyclerScrollDirectionListener;
import unnamed.ScrollDirectionCallback;
import unnamed.ScrollDirectionListener;

/**
 * FAB Button.
 */
public class FloatingActionRelativeLayout extends RelativeLayout {
    /**
     * Shared by every animated show or hide, so the slide starts and ends slowly.
     */
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Boolean to track toggle state
     */
    private boolean shown;

    /**
     * Read from the attribute at index 4 in init, defaulting to true.
     */
    private boolean autoHide;

    /**
     * The layout scroll mode
     */
    private int scrollMode;

    /**
     * Pixel distance from the fab_scroll_threshold dimension. The int is copied into each proxy
     * when openButton or setOnSlideListener runs, so a later change affects only proxies
     * registered after it.
     */
    public int scrollThreshold;

    /**
     * Static form of setShown that always passes force. It acts even when shown already matches,
     * and it never waits for layout; with a height of 0, hiding then offsets the view by only its
     * bottom margin.
     */
    public static void setShownAnimated(final FloatingActionRelativeLayout floatingActionRelativeLayout, final boolean shown,
                                        final boolean animate) {
        floatingActionRelativeLayout.setShown(shown, animate, true);
    }

    public FloatingActionRelativeLayout(Context context) {
        this(context, null);
    }

    public FloatingActionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FloatingActionRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {
        // These defaults match the attribute fallbacks below: visible, auto-hide on and scroll
        // mode 0.
        shown = true;
        scrollMode = 0;
        autoHide = true;
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);

        // Only devices on Lollipop or later get the pressed-state elevation animator; older
        // devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.anim.fab_press_elevation));
        }
        if (attrs != null) {
            // Indexes 4 and 5 below are positions in FLOATING_ACTION_ATTRS, not attribute ids. The
            // array is recycled in finally, so it is released even if a read throws.
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.BubbleImageStyleable.FLOATING_ACTION_ATTRS, 0, 0);
            if (a != null) {
                try {
                    autoHide = a.getBoolean(4, true);
                    scrollMode = a.getInt(5, 0);
                } finally {
                    a.recycle();
                }
            }
        }
    }

    /**
     * Does nothing when the state is unchanged, unless force is set. Hiding pushes the view down
     * by its height plus its bottom margin; for example, height 56 px and margin 16 px give
     * translationY 72. Showing returns translationY to 0. Animated moves last 500 ms.
     */
    public final void setShown(boolean shown, boolean animate, boolean force) {
        if (this.shown != shown || force) {
            // The new state is stored before any deferral, so a repeat call with the same value
            // while a deferred one is pending is ignored.
            this.shown = shown;
            int height = getHeight();
            // Not laid out yet: retry once the view is about to be drawn
            if (height == 0 && !force) {
                final ViewTreeObserver vto = getViewTreeObserver();
                // If the observer is no longer alive, control falls through and the move is
                // applied with a height of 0.
                if (vto.isAlive()) {
                    // Returning here skips the translation for now; the pre-draw listener receives
                    // the target state and the animate flag.
                    vto.addOnPreDrawListener(new FloatingActionPreDrawListener(this, shown, animate));
                    return;
                }
            }
            int translationY = 0;
            if (!shown) {
                final ViewGroup.LayoutParams lp = getLayoutParams();
                // The bottom margin counts only when the parent supplies MarginLayoutParams;
                // otherwise 0 is used.
                final int margin = (lp instanceof MarginLayoutParams) ? ((MarginLayoutParams) lp).bottomMargin : 0;
                translationY = margin + height;
            }
            if (animate) {
                ViewCompat.animate(this).setInterpolator(interpolator).setDuration(500L).translationY(translationY);
            } else {
                this.setTranslationY(translationY);
            }
            // From Honeycomb on the method ends here, so setClickable is reached only on older
            // releases.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
                return;
            }
            setClickable(shown);
        }
    }

    /**
     * Follows the list's scrolling: callback hears each scroll up or down past scrollThreshold.
     */
    public final void openButton(RecyclerView recyclerView, ScrollDirectionCallback callback) {
        // This proxy's listener field stays null, so no other RecyclerView listener is forwarded
        // through it. Unlike the AbsListView proxy, it never calls setShown; only the callback
        // reacts to the scroll direction.
        ListenerWrapper wrapper = new ListenerWrapper((byte) 0);
        ListenerWrapper.setVisibilityChangedCallback(wrapper, callback);
        wrapper.scrollThreshold = scrollThreshold;
        // addOnScrollListener adds to the RecyclerView's listeners rather than replacing them, so
        // each call registers one more proxy.
        recyclerView.addOnScrollListener(wrapper);
    }

    /**
     * Shows this layout when the list scrolls up and hides it when it scrolls down; listener still
     * hears every scroll.
     */
    public final void setOnSlideListener(AbsListView listView, AbsListView.OnScrollListener listener) {
        ListViewListenerWrapper wrapper = new ListViewListenerWrapper((byte) 0);
        wrapper.listener = listener;
        wrapper.listView = listView;
        wrapper.scrollThreshold = scrollThreshold;
        // AbsListView holds a single scroll listener, so this replaces any earlier one. The proxy
        // forwards every event to the given listener so that it is still informed.
        listView.setOnScrollListener(wrapper);
    }

    /**
     * Scroll listener proxy
     */
    public final class ListenerWrapper extends RecyclerScrollDirectionListener {
        /**
         * Optional extra RecyclerView listener; when set, it receives each event before the base
         * class.
         */
        public RecyclerView.OnScrollListener listener;
        private ScrollDirectionCallback visibilityChangedCallback;

        private ListenerWrapper() {
        }

        public ListenerWrapper(byte unused) {
            this();
        }

        /**
         * Static setter used by openButton; passing null stops direction notifications.
         */
        public static void setVisibilityChangedCallback(ListenerWrapper wrapper, ScrollDirectionCallback callback) {
            wrapper.visibilityChangedCallback = callback;
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            if (listener != null) {
                listener.onScrolled(recyclerView, dx, dy);
            }
            // super is still called, so the base class receives every scroll event.
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            if (listener != null) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrollUp() {
            // No-op when no callback was supplied.
            if (visibilityChangedCallback != null) {
                visibilityChangedCallback.onScrollUp();
            }
        }

        @Override
        public void onScrollDown() {
            if (visibilityChangedCallback != null) {
                visibilityChangedCallback.onScrollDown();
            }
        }
    }

    /**
     * List scroll listener proxy that shows or hides this layout
     */
    public final class ListViewListenerWrapper extends ScrollDirectionListener {
        /**
         * The caller's own listener, filled in by setOnSlideListener so that the listener it
         * replaced still hears events.
         */
        public AbsListView.OnScrollListener listener;
        private ScrollDirectionCallback visibilityChangedCallback;

        private ListViewListenerWrapper() {
        }

        public ListViewListenerWrapper(byte unused) {
            this();
        }

        public static void clearVisibilityChangedCallback(ListViewListenerWrapper wrapper) {
            wrapper.visibilityChangedCallback = null;
        }

        @Override
        public void onScrollUp() {
            // The call is not forced, so repeated scroll-up events do nothing once the layout is
            // shown. A layout that is not yet measured waits for its pre-draw pass.
            FloatingActionRelativeLayout.this.setShown(true, true, false);
            if (visibilityChangedCallback != null) {
                visibilityChangedCallback.onScrollUp();
            }
        }

        @Override
        public void onScrollDown() {
            // The same rule applies to hiding: only the first scroll-down after a show starts the
            // slide-out animation.
            FloatingActionRelativeLayout.this.setShown(false, true, false);
            if (visibilityChangedCallback != null) {
                visibilityChangedCallback.onScrollDown();
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                             final int totalItemCount) {
            // The caller's listener hears each event before the base class processes it.
            if (listener != null) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            if (listener != null) {
                listener.onScrollStateChanged(view, scrollState);
            }
            super.onScrollStateChanged(view, scrollState);
        }
    }
}
