/*
 * ViewPager whose touch interception follows a per-instance mode and lock flag, lets touches
 * inside registered child views pass through, and relays page callbacks through an inner
 * forwarder. ACTION_DOWN stores the start point, and a later ACTION_MOVE may replay that down to
 * the pager once a horizontal drag is seen. setLocked(true) stops interception and re-arms that
 * one-time replay. Exceptions in touch handling are logged and the event is reported as not
 * handled.
 */
package cn.brivovia.library.uilib.generic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import unnamed.Logger;

public class CustomViewPager extends ViewPager {
    /**
     * Public flag that is reset to true on every ACTION_DOWN; while it is false, the default mode
     * never intercepts.
     */
    public boolean canIntercept = true;
    /**
     * Lets the synthetic down be sent once; it is cleared after sending and set again only by
     * setLocked(true).
     */
    public boolean allowInterceptMove = true;
    public boolean excludeHitTest = false;
    public int swipeMode = SWIPE_DEFAULT;
    private boolean listenerSet;
    private OnPageChangeListener pageListener;
    private boolean trackSettled = false;
    private boolean settled = true;
    private float downX, downY, moveX, moveY;
    private boolean locked;

    /**
     * Child view ids whose hit areas are skipped when excludeHitTest is on; key and value are both
     * the id, so adding an id twice keeps one entry.
     */
    private SparseArray<Integer> excludedViewIds = new SparseArray<>();

    public static final int SWIPE_DEFAULT = 0;

    /**
     * 判断横向滑动事件，返回true则认为是滑动事件
     */
    public static final int SWIPE_DIRECT = 1;

    public CustomViewPager(Context context) {
        super(context);
        // Takes the one parent listener slot, so later listeners set through
        // setOnPageChangeListener() are forwarded by PageChangeForwarder.
        setOnPageChangeListener(new PageChangeForwarder());
    }

    public CustomViewPager(Context context, AttributeSet atts) {
        super(context, atts);
        setOnPageChangeListener(new PageChangeForwarder());
    }

    // 第一个监听器交给父类，之后设置的监听器由内部转发
    @Override
    public final void setOnPageChangeListener(OnPageChangeListener pageListener) {
        // Only one outside listener is kept: setting another replaces it, and passing null stops
        // the relaying.
        if (!listenerSet) {
            super.setOnPageChangeListener(pageListener);
            listenerSet = true;
        } else {
            this.pageListener = pageListener;
        }
    }

    public final void addExcludedView(int id) {
        excludedViewIds.put(id, id);
    }

    @SuppressLint("Recycle")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = true;
        try {
            final int action = event.getAction();

            // 触点落在排除的视图内时不拦截
            if (excludeHitTest) {
                View view;
                // Ids are resolved with findViewById on each event, so only views currently inside
                // this pager are checked and missing ones are skipped.
                for (int index = 0, size = excludedViewIds.size(); index < size; index++) {
                    view = findViewById(excludedViewIds.valueAt(index));
                    if (view != null) {
                        // The hit rect's edges are rebuilt from window positions so the
                        // check works in this pager's coordinates.
                        int[] vLoc = new int[2];
                        view.getLocationInWindow(vLoc);
                        int[] myLoc = new int[2];
                        getLocationInWindow(myLoc);
                        // Child at window x 120 and pager at x 20 give left 100; the hit rect
                        // keeps its width and height but moves to that offset, matching
                        // event.getX/getY, which are relative to this pager.
                        int top = vLoc[1] - myLoc[1];
                        int left = vLoc[0] - myLoc[0];
                        Rect rec = new Rect();
                        view.getHitRect(rec);
                        int height = rec.height();
                        rec.top = top;
                        rec.bottom = height + top;
                        int width = rec.width();
                        rec.left = left;
                        rec.right = width + left;
                        if (rec.contains((int) event.getX(), (int) event.getY())) {
                            return false;
                        }
                    }
                }
            }

            if (action == MotionEvent.ACTION_DOWN) {
                canIntercept = true;

                // The down point is kept for the direction test and for the replayed down on later
                // moves.
                downX = event.getX();
                downY = event.getY();
            } else if (action == MotionEvent.ACTION_MOVE) {
                moveX = event.getX();
                moveY = event.getY();

                // Horizontal means x travel since the down point exceeds y travel, e.g. 30 across
                // against 10 down.
                if (Math.abs(downX - moveX) > Math.abs(downY - moveY)) {
                    if (!locked && allowInterceptMove) {
                        // The replayed down is built at the stored start point and sent through
                        // this pager's own dispatch path; clearing the flag stops it repeating on
                        // later moves.
                        MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, downX, downY, 0);
                        dispatchTouchEvent(downEvent);
                        allowInterceptMove = false;
                    }
                }
            }

            switch (swipeMode) {
                case CustomViewPager.SWIPE_DIRECT:
                    // Super still sees the event so ViewPager keeps tracking the drag, but its
                    // answer is ignored: this mode intercepts whenever the pager is unlocked.
                    super.onInterceptTouchEvent(event);
                    intercepted = !locked;
                    break;
                case 16:
                    intercepted = false;
                    break;
                default:
                    // Because of short-circuit order, ViewPager's own check runs only when
                    // canIntercept is true and the pager is unlocked.
                    intercepted = canIntercept && !locked && super.onInterceptTouchEvent(event);
                    break;
            }
        } catch (Exception e) {
            Logger.error(e);
            intercepted = false;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean rt = false;
        try {
            rt = super.onTouchEvent(ev);
        } catch (Exception e) {
            Logger.error(e);
            rt = false;
        }

        return rt;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;

        if (this.locked) {
            this.allowInterceptMove = true;
        }
    }

    final class PageChangeForwarder implements OnPageChangeListener {

        @Override
        public final void onPageScrolled(int arg0, float arg1, int arg2) {
            if (pageListener != null) {
                pageListener.onPageScrolled(arg0, arg1, arg2);
            }
        }

        @Override
        public final void onPageSelected(int arg0) {
            // When trackSettled is on, settled becomes true only for page 0 and false for any
            // other page.
            if (trackSettled)
                settled = (arg0 == 0) ? true : false;

            if (pageListener != null) {
                pageListener.onPageSelected(arg0);
            }
        }

        @Override
        public final void onPageScrollStateChanged(int arg0) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(arg0);
            }
        }
    }

}
