/*
 * A RelativeLayout bar that serves as its own click listener and dispatches on the clicked view's
 * id only while a BottomBarListener is held.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class BottomBar extends RelativeLayout implements View.OnClickListener {
    private BottomBarListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onClick(final View v) {
        if (listener != null) {
            switch (v.getId()) {
            }
        }
    }

    public interface BottomBarListener {
    }
}
