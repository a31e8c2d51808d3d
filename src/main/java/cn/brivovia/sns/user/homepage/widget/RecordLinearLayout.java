/*
 * Turns a press held for 200 ms into a recording session reported to recordListener. ACTION_DOWN
 * posts this Runnable. run() starts recording and records the view's bounds. MOVE events then
 * report through onSlide whether the finger is outside those bounds. UP or CANCEL calls onFinish
 * only if run() has already fired.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.StatManager;
import unnamed.VoiceRecordControl;

/**
 * 主页的录音容器，按住200毫秒后开始录音，手指移出区域时通知监听者
 *
 */
public class RecordLinearLayout extends LinearLayout implements Runnable {
    private Rect bounds;
    private final int defaultOffset = 50;
    private int touchOffset = defaultOffset;

    /**
     * True while a press waits for the 200 ms timer; run() clears it, so false during a press
     * means recording has started.
     */
    private boolean longPressed = false;
    private boolean moved = false;

    public VoiceRecordControl recordListener;

    public RecordLinearLayout(Context context) {
        super(context);
    }

    public RecordLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handleBySuper = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;

                longPressed = true;
                // Drops any timer left from an earlier press so that only one run() is pending.
                removeCallbacks(this);
                postDelayed(this, 200);

                StatManager.getInstance().recordEventFull("btn_recordvoice", "bjzl_jbzl", "", "");//经分统计
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release before 200 ms cancels the timer, so onStart never fires and
                // longPressed is still true, which skips onFinish.
                removeCallbacks(this);
                if (!longPressed) {
                    if (recordListener != null) {
                        recordListener.onFinish();
                    }
                }
                moved = false;
                longPressed = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!longPressed) {
                    int offsetX = this.getLeft() + (int) event.getX();
                    // Adding getLeft/getTop moves the view-local point into the parent coordinates
                    // used by bounds. Subtracting touchOffset lifts it 50 px: with top 100 and y
                    // 10 the result is 60, which lies outside bounds, so the top 50 px already
                    // count as slid out.
                    int offsetY = this.getTop() + (int) event.getY() - touchOffset;
                    moved = !bounds.contains(offsetX, offsetY);

                    if (moved) {
                        // Returning false keeps super.onTouchEvent from receiving moves made
                        // outside the bounds.
                        handleBySuper = false;

                        if (recordListener != null) {
                            recordListener.onSlide(true);
                        }
                    } else {
                        if (recordListener != null) {
                            recordListener.onSlide(false);
                        }
                    }
                }
                break;
        }
        return handleBySuper ? super.onTouchEvent(event) : false;
    }

    @Override
    public void run() {
        longPressed = false;
        if (recordListener != null) {
            recordListener.onStart();
        }
        // The bounds are taken once per recording, in the same parent coordinates as the MOVE
        // point.
        bounds = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
    }
}
