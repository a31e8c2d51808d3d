package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off through swipeEnabled.
 */
public class ControllableViewPager extends ViewPager {
    boolean swipeEnabled;

    public ControllableViewPager(Context context) {
        super(context);
    }
    public ControllableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swiping off, touch events are neither consumed nor intercepted, so the pager stays
        // on its page.
        if (swipeEnabled) {
            try {
                // IllegalArgumentException and ArrayIndexOutOfBoundsException from the base pager
                // are swallowed, and the event falls through to return false.
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
        return false;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            try {
                // Same guard as onTouchEvent: a failed intercept reports false, so children keep
                // the gesture.
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
        return false;

    }
}
