/*
 * Inflates one layout and lets callers find its views by id through a per-holder cache. The
 * chainable setters build on findView.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jiuyou.gx.R;

/**
 * Inflates a layout once and caches child views by id.
 */
public final class InflatedViewHolder {
    private int position;
    private SparseArray<View> views;
    private Context context;
    public View itemView;

    public InflatedViewHolder(Context context, int resId, int position) {
        this.context = context;
        this.position = position;
        views = new SparseArray<>();
        // Inflated without a parent, so root layout params from the XML are not applied.
        itemView = LayoutInflater.from(this.context).inflate(resId, null);
        // The holder is stored as the view's tag so it can be recovered from the view.
        itemView.setTag(this);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment.
     */
    @SuppressWarnings("unchecked")
	public final <T extends View> T findView(int viewId) {
        // A lookup that returns null is cached too, so the tree is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public final InflatedViewHolder setText(int viewId, CharSequence text) {
        // The id must exist in the layout; a missing view makes setText throw
        // NullPointerException.
        TextView textView = (TextView)findView(viewId);
        textView.setText(text);
        return this;
    }

    public final InflatedViewHolder setDeleteVisibility(int visibility) {
        // Only layouts that contain R.id.tv_delete can use this.
        View view = findView(R.id.tv_delete);
        view.setVisibility(visibility);
        return this;
    }
}
