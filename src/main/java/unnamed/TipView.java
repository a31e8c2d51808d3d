/*
 * Wraps a view so that it can be added on top of an activity's decor view and removed again, and
 * passes clicks on it to an optional listener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide tip laid over the whole activity window; a tap on it goes to the listener.
 */
public final class TipView implements View.OnClickListener {
    private final Activity activity;
    private final View view;
    public TipListener listener;

    private TipView(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        // The click handler is registered once here, so the listener can be assigned or replaced
        // later without registering again.
        view.setOnClickListener(this);
    }

    public static TipView create(Activity activity, View view) {
        return new TipView(activity, view);
    }

    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The parent check makes a repeated show harmless, because addView throws for a view that
        // already has a parent.
        if (view.getParent() == null) {
            decor.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAction();
        }
    }
}
