/*
 * Guesses when the soft keyboard opens or closes by comparing each changed layout's bottom edge
 * with the previous one, and reports it through listener. The first changed layout reports -1 and
 * records the bottom. A shrink larger than the action bar height reports -3 and marks the keyboard
 * as shown. A growth of that size while shown reports -2. Any other change, including an unchanged
 * bottom, reports -4. Layout passes with changed false are ignored.
 */
package cn.brivovia.im.biz.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 
 * 手机软键盘的状态监听
 * 
 */
public class FloatInputMethodRelativeLayout extends RelativeLayout {
    
    public interface FloatKeyboardListener {
        /**
         * 键盘的状态发生变化
         * 
         * @param state -1 初始化；-3 键盘打开；-2 键盘关闭；-4 其他变化
         */
        public void onKeyboardStateChanged(int state);
    }

    /**
     * 软键盘状态监听
     */
    public FloatKeyboardListener listener;
    /**
     * 是否初始化完毕
     */
    private boolean initialized = false;
    /**
     * 保存最后的高度
     */
    private int lastLayoutBottom;
    /**
     * 软键盘是否显示
     */
    private boolean keyboardShown = false;
    
    /**
     * The field initializer runs after the RelativeLayout constructor, so the context is
     * available; the value is 0 if the theme has no action bar size.
     */
    private final int actionBarHeight = getActionBarHeight();

    public FloatInputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FloatInputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatInputMethodRelativeLayout(Context context) {
        super(context);
    }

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

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Passes where the bounds did not change are skipped, so the saved bottom only moves on
        // real changes.
        if (changed) {
            int height = lastLayoutBottom;
            if (!initialized) {
                initialized = true;
                lastLayoutBottom = b;
                if (listener != null) {
                    listener.onKeyboardStateChanged(-1);
                }
            } else if (height > b) {//keyboard shown
                // With a previous bottom of 1800, a new bottom of 1000 and an action bar of 168,
                // the 800 px drop exceeds 168, so -3 is reported.
                if (height - b > actionBarHeight) {
                    keyboardShown = true;
                    if (listener != null) {
                        listener.onKeyboardStateChanged(-3);
                    }
                } else {//keyboard shown,WINDOW_SOFT_INPUT_ADJUST_RESIZE
                    if (listener != null) {
                        listener.onKeyboardStateChanged(-4);
                    }
                }
                lastLayoutBottom = b;
            } else {
                // Growth counts as closing only if an earlier -3 set keyboardShown; otherwise it
                // is reported as -4.
                if (b - height > actionBarHeight && keyboardShown) {//keyboard hide
                    keyboardShown = false;
                    if (listener != null) {
                        listener.onKeyboardStateChanged(-2);
                    }
                } else {//keyboard hide,WINDOW_SOFT_INPUT_ADJUST_RESIZE
                    if (listener != null) {
                        listener.onKeyboardStateChanged(-4);
                    }
                }
                lastLayoutBottom = b;
            }
        }
    }
}
