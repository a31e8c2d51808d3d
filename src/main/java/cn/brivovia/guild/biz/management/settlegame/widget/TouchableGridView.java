/*
 * Grid view that reports touches landing outside any cell to an optional listener, then hands
 * events on to normal grid handling. While the view is enabled and a listener is set, a press or a
 * release on empty space notifies the listener. A drag on empty space notifies it whenever the
 * pointer is more than 10 pixels from the recorded press point on either axis.
 */
package cn.brivovia.guild.biz.management.settlegame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import unnamed.Logger;

public class TouchableGridView extends GridView {

    /**
     * When null, touch handling is the same as a plain GridView.
     */
    public OutsideTouchListener outsideTouchListener;
    /**
     * Press point on empty space, kept as the origin for the drag check and reset to 0 on release.
     */
    private float downX;
    private float downY;

    public TouchableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableGridView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (outsideTouchListener != null) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();
            }
            final int action = event.getActionMasked();
            final float xPos = event.getX();
            final float yPos = event.getY();
            //判定点击是否在子像上
            int id = pointToPosition((int) xPos, (int) yPos);
            // pointToPosition returns -1 when the point hits no cell. Touches on a cell skip the
            // listener and go straight to the grid.
            if (id == -1) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downX = xPos;
                        downY = yPos;
                        outsideTouchListener.onOutsideTouch();
                        break;
                    case MotionEvent.ACTION_UP:
                        downX = 0;
                        downY = 0;
                        outsideTouchListener.onOutsideTouch();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Suppose a press at (100, 50) on empty space, followed by a move to (112,
                        // 50). The 12 pixel gap on x exceeds 10, so the listener is notified. It
                        // is notified again on every later move event past the threshold, not just
                        // once.
                        if ((Math.abs(downX - xPos) > 10) || Math.abs(downY - yPos) > 10) {
                            outsideTouchListener.onOutsideTouch();
                        }
                        break;
                }
            }
        }
        // Reached for both empty-space and cell touches while enabled, so the grid's own scrolling
        // and item clicks keep working.
        return super.onTouchEvent(event);
    }

    /**
     * 分离窗口时可能抛出IllegalArgumentException，捕获并记录
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException ex) {
            Logger.logException(ex);
        }
    }

    public interface OutsideTouchListener {
        void onOutsideTouch();
    }
}
