/*
 * Subclasses ViewPager only to catch the IllegalArgumentException that can escape from touch
 * interception, logging it instead of letting it crash the app.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.Logger;

/**
 * The photo viewer's pager. A zoomable photo may end a pinch with a pointer the pager no longer
 * tracks, which makes ViewPager throw while intercepting; such an event is not intercepted.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.logError(e);
            // Returning false means the pager does not intercept, so the event goes on to the
            // child view.
            return false;
        }
    }
}
