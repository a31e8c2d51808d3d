/*
 * Is an image button for the tool bar's more action that carries a showBadge flag, adding nothing
 * to ImageButton beyond its constructors.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 工具栏上的“更多”按钮。
 */
public class ActionMoreView extends ImageButton {
    // Whether the page wants a new-item badge on the button.
    public boolean showBadge;

    public ActionMoreView(Context context) {
        super(context);
    }

    public ActionMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
