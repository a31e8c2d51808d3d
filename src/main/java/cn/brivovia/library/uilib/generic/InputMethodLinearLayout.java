/*
 * Tracks the largest bottom edge this layout has reached and compares each new layout pass against
 * it to tell when the view has been shrunk and when it is back to full size. Each change is
 * reported by posting a runnable built from this layout, so it runs after the current layout pass
 * finishes. Only onLayout updates the three state fields.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.InputMethodHideRunnable;
import unnamed.InputMethodOffsetRunnable;
import unnamed.InputMethodResizeRunnable;

/**
 * 记下布局到过的最大底边：底边变小说明软键盘弹出（状态 -3），回到最大说明软键盘收起（状态 -2）；第一次布局报 -1。
 * 回调都在布局结束后执行。
 */
public class InputMethodLinearLayout extends LinearLayout {
    /**
     * Largest bottom edge seen so far. After the first pass it only grows, so it stands for the
     * unshrunk size.
     */
    private int layoutHeight;
    private boolean initialized = false;
    private boolean keyboardShown = false;
    public OnKeyboardStateChangedListener listener;

    public static int getLayoutHeight(InputMethodLinearLayout layout) {
        return layout.layoutHeight;
    }

    public static OnKeyboardStateChangedListener getListener(InputMethodLinearLayout layout) {
        return layout.listener;
    }

    public InputMethodLinearLayout(Context context) {
        super(context);
    }

    public InputMethodLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized) {
            initialized = true;
            layoutHeight = b;
            // Nothing is posted without a listener, but the state fields still update.
            if (listener != null) {
                post(new InputMethodResizeRunnable(this));
            }
        } else {
            // Example: bottoms of 1800 and then 1000 keep 1800 here, so the check below posts an
            // offset runnable with 1000. A later bottom of 1800 matches the maximum and posts the
            // hide runnable once.
            layoutHeight = layoutHeight < b ? b : layoutHeight;
        }
        // This fires on every pass while the bottom stays below the maximum, not only on the first
        // shrink.
        if (layoutHeight > b) {
            keyboardShown = true;
            if (listener != null) {
                post(new InputMethodOffsetRunnable(this, b));
            }
        }
        if (keyboardShown && layoutHeight == b) {
            keyboardShown = false;
            if (listener != null) {
                post(new InputMethodHideRunnable(this, b));
            }
        }
    }

    public interface OnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state, int height, int layoutHeight);
    }
}
