/*
 * Linear layout that acts as Checkable by handing setChecked, isChecked and toggle to a child
 * CheckBox with id checkbox, which it looks up once inflation finishes.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import jiuyou.gx.R;

import unnamed.Logger;

/**
 * 一个内嵌checkbox的LinearLayout
 * 能够对外暴露checkbox的选择事件
 *
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private CheckBox checkBox;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

    @Override
    protected void onFinishInflate() {
        // The Checkable methods use this field, so they work only after this layout is inflated
        // from XML with such a child; if that child is missing, inflation fails at once.
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        if (checkBox == null) {
            throw new RuntimeException("can not found checkbox");
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            // A drawing error in a child is logged and the rest of this frame's child drawing is
            // skipped instead of crashing the app.
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }
}
