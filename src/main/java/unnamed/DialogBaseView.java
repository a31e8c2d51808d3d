/*
 * Dialog content built around one fixed layout. Header and footer are only stored until
 * createView, which then either returns the layout alone or stacks header, layout and footer in a
 * new vertical LinearLayout. Background calls go straight to the layout, and the key listener is
 * set on the layout at once and again on the column whenever one is built.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 固定布局的弹窗内容（如 AlertDialogView）：弹窗显示的就是这个布局，有头部、尾部时上下接在布局两端。
 */
public class DialogBaseView implements ListDialogContent {
    public final View layout;
    private View header;
    private View footer;
    private View.OnKeyListener keyListener;

    public DialogBaseView(View layout) {
        this.layout = layout;
    }

    @Override
    public void addHeader(View header) {
        this.header = header;
    }

    @Override
    public void addFooter(View footer) {
        this.footer = footer;
    }

    @Override
    public void setBackgroundResource(int resId) {
        // A resource id of 0 is ignored, so the current background stays.
        if (resId != 0) {
            layout.setBackgroundResource(resId);
        }
    }

    @Override
    public void setBackgroundColorRes(int colorRes) {
        if (colorRes != 0) {
            layout.setBackgroundColor(layout.getResources().getColor(colorRes));
        }
    }

    @Override
    public void setKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
        layout.setOnKeyListener(keyListener);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // The layout may still sit in the parent from an earlier createView; removing it first
        // avoids the exception addView throws for a view that already has a parent.
        detach(layout);
        if (header == null && footer == null) {
            return layout;
        }
        LinearLayout column = new LinearLayout(layout.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        if (header != null) {
            detach(header);
            column.addView(header);
        }
        column.addView(layout);
        if (footer != null) {
            detach(footer);
            column.addView(footer);
        }
        column.setOnKeyListener(keyListener);
        return column;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
