/*
 * Horizontal scroll view whose addView overloads catch any exception thrown while adding a child
 * and report it as a statistics event instead of letting it propagate. HorizontalScrollView
 * accepts only one direct child and throws when given another, and that is one exception these
 * overloads absorb. Every overload sends the failure to reportAddViewError, and the child is then
 * simply not added.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import unnamed.StatEvent;
import unnamed.WaStatReporter;

/**
 * Note that：A exception could be raised when calling the addView() fucntion.
 */
public class NGHorizontalScrollView extends HorizontalScrollView {
    public NGHorizontalScrollView(Context context) {
        super(context);
    }

    public NGHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NGHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView(View child) {
        try {
            super.addView(child);
        } catch (Exception e) {
            reportAddViewError(child, e);
        }

    }

    @Override
    public void addView(View child, int index) {
        try {
            super.addView(child, index);
        } catch (Exception e) {
            reportAddViewError(child, e);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        try {
            super.addView(child, index, params);
        } catch (Exception e) {
            reportAddViewError(child, e);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        try {
            super.addView(child, params);
        } catch (Exception e) {
            reportAddViewError(child, e);
        }
    }

    /**
     * Puts this view's class and resource name, the child's class and resource name, and the
     * exception message into one event. A view with no id, or an id with no resource name, makes
     * getResourceName throw, so that name falls back to the string "null". A null child also lands
     * in that fallback, and the child class is then left out.
     */
    private void reportAddViewError(View child, Exception e) {
        StatEvent event = StatEvent.create("scorll_multi_child_err");
        event.put("scroll", this.getClass().getName());
        try {
            event.put("sResName", this.getContext().getResources().getResourceName(this.getId()));
        } catch (Exception ex) {
            event.put("sResName", "null");
        }
        try {
            event.put("child", child.getClass().getName());
            event.put("cResName", this.getContext().getResources().getResourceName(child.getId()));
        } catch (Exception ex) {
            event.put("cResName", "null");
        }
        event.put("exception", e.getMessage());
        WaStatReporter.report("ctGeneral", null, event, new String[0]);
    }
}
