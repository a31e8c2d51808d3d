/*
 * Detects the soft keyboard by watching this layout's bottom edge, treating any bottom smaller
 * than the largest one seen as the keyboard covering part of the window. On the first layout it
 * records the bottom and tells the listener directly, with scroll -1 and that bottom as both
 * heights. Later, each layout whose bottom is smaller posts one runnable with the new bottom, and
 * returning to the full height posts another. Both runnables are posted only while a listener is
 * set. The static getters expose the stored height and listener to other classes.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.InputMethodRelayoutRunnable;
import unnamed.RelativeInputMethodOffsetRunnable;

public class InputMethodRelativeLayout extends RelativeLayout {
    private static final String TAG = InputMethodRelativeLayout.class.getSimpleName();
    /**
     * Largest bottom coordinate seen since the first layout; it only grows and is the reference
     * for "keyboard hidden".
     */
    private int layoutHeight;
    private boolean initialized = false;
    /**
     * Set while the layout is shorter than layoutHeight, so the restore runnable is posted once
     * per return to full height rather than on every full-height layout.
     */
    private boolean keyboardShown = false;
    public LayoutChangeListener listener;

    public static int getLayoutHeight(InputMethodRelativeLayout layout) {
        return layout.layoutHeight;
    }

    public static LayoutChangeListener getListener(InputMethodRelativeLayout layout) {
        return layout.listener;
    }

    public InputMethodRelativeLayout(Context context) {
        super(context);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Keep the largest bottom seen; a smaller bottom means the soft keyboard is shown
        if (!initialized) {
            this.initialized = true;
            this.layoutHeight = b;
            if (listener != null) {
                listener.onLayoutChanged(-1, layoutHeight, layoutHeight);
            }
        } else {
            // Example: the first bottom is 1800 and the keyboard shrinks it to 1000; layoutHeight
            // stays 1800, so 1800 > 1000 marks the keyboard shown, and a later layout at 1800
            // matches and posts the restore.
            this.layoutHeight = this.layoutHeight < b ? b : this.layoutHeight;
        }

        if (initialized && layoutHeight > b) {
            this.keyboardShown = true;
            if (listener != null) {
                // Posted rather than run inline, so the runnable executes after the current layout
                // pass has finished.
                post(new RelativeInputMethodOffsetRunnable(this, b));
            }
        }

        if (initialized && keyboardShown && layoutHeight == b) {
            keyboardShown = false;
            if (listener != null) {
                post(new InputMethodRelayoutRunnable(this, b));
            }
        }
    }

    public interface LayoutChangeListener {
        /**
         * scroll is -1 for the initial report; layoutHeight is the tallest bottom seen and bottom
         * is the current one.
         */
        void onLayoutChanged(int scroll, int layoutHeight, int bottom);
    }
}
