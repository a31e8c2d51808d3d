/*
 * Estimates the soft keyboard's height from changes in this layout's height and reports each
 * change through listener. onSizeChanged keeps the first height as fullHeight. Each onMeasure
 * records the offered height and, once fullHeight is known, measures children at fullHeight so the
 * content does not shrink. onLayout compares the first and last heights recorded since the last
 * layout, notifies listener with fullHeight minus the new height, and clears the record. Height
 * changes equal to the action bar or status bar height move fullHeight instead of counting as the
 * keyboard.
 */
package cn.brivovia.im.biz.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 
 * 手机软键盘的状态监听
 * 
 */
public class InputMethodRelativeLayout extends RelativeLayout {

    public InputMethodKeyboardListener listener;

    /**
     * fullHeight minus the last reported height; it is also used to shift fullHeight when window
     * chrome changes.
     */
    private int keyboardHeight;

    /**
     * Height from the previous layout that had exactly one measure pass; it starts at 0.
     */
    private int lastKnownHeight;

    /**
     * Heights offered by every measure call since the last layout, in order.
     */
    private ArrayList<Integer> measuredHeights = new ArrayList<Integer>();

    private int lastMeasuredHeight;

    /**
     * The reference height with no keyboard; it stays 0 until the first onSizeChanged.
     */
    private int fullHeight;

    public interface InputMethodKeyboardListener {

        /**
         * 键盘的状态发生变化
         * 
         * @param state -1 变化前为完整高度；-2 变化后为完整高度；-3 其他变化
         * @param height 完整高度与当前高度之差
         */
        public void onKeyboardStateChanged(int state, int height);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Field initializers placed after the constructors still run during construction, after the
     * RelativeLayout constructor returns.
     */
    private final int actionBarHeight = getActionBarHeight();

    /**
     * the small height of the window(to guess whether the keyboard opened or closed)
     */
    private int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue
                    .complexToDimensionPixelSize(tv.data, getContext().getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    private final int statusBarHeight = getStatusBarHeight();

    private int getStatusBarHeight() {
        int result = 0;
        // Looked up by name from the platform resources; if the lookup fails, the result stays 0
        // and the status bar check is skipped.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first size is kept; later sizes are ignored here.
        if (fullHeight == 0) {
            fullHeight = h;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An UNSPECIFIED height is recorded as 0.
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.AT_MOST: {
                break;
            }
            default: {
                height = 0;
                break;
            }
        }

        measuredHeights.add(height);

        if (fullHeight != 0) {
            // With a last height of 1800, a new height of 1632, an action bar of 168 and
            // keyboardHeight 0, fullHeight becomes 1632, so the action bar change is not reported
            // as the keyboard.
            if (Math.abs(height - lastMeasuredHeight) == actionBarHeight) {
                fullHeight = height + keyboardHeight;
            } else if (statusBarHeight > 0 && statusBarHeight == Math.abs(height - lastMeasuredHeight)) {
                fullHeight = height + keyboardHeight;
            }

            lastMeasuredHeight = height;

            // Children are always measured at fullHeight while keeping the incoming mode, so the
            // keyboard does not resize the content.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(fullHeight, View.MeasureSpec.getMode(heightMeasureSpec));
            super.onMeasure(widthMeasureSpec, measureSpec);
        } else {
            lastMeasuredHeight = height;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int size = measuredHeights.size();
        // With several measure passes, only the first and last heights matter; if they are equal,
        // nothing is reported.
        if (size >= 2 && measuredHeights.get(0).intValue() != measuredHeights.get(size - 1).intValue()) {
            notifyKeyboardState(measuredHeights.get(0), measuredHeights.get(measuredHeights.size() - 1));
        } else if (size == 1) {
            final int height = measuredHeights.get(0);
            if (lastKnownHeight != height) {
                notifyKeyboardState(lastKnownHeight, height);
            }
            lastKnownHeight = height;
        }
        // Cleared so the next layout only sees measures made after this one.
        measuredHeights.clear();
    }

    private void notifyKeyboardState(int previousHeight, int height) {
        // With fullHeight 1800: a change from 1800 to 1000 gives 800 and state -1; from 1000 back
        // to 1800 gives 0 and state -2; any other pair gives -3.
        keyboardHeight = fullHeight - height;
        if (previousHeight == fullHeight) {
            if (listener != null) {
                listener.onKeyboardStateChanged(-1, keyboardHeight);
            }
        } else if (height == fullHeight) {
            if (listener != null) {
                listener.onKeyboardStateChanged(-2, keyboardHeight);
            }
        } else {
            if (listener != null) {
                listener.onKeyboardStateChanged(-3, keyboardHeight);
            }
        }
    }
}
