/*
 * Inflates the layout a subclass names and keeps the holder the subclass builds from that view, so
 * a later bind can use it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseItemRenderer<T> {

    public BaseViewHolder holder;

    public View createView(Context context, T item) {
        final View v = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // Overwritten on each createView call.
        holder = createHolder(v);
        return v;
    }

    public abstract int getLayoutId();

    public abstract BaseViewHolder createHolder(View view);

    public static class BaseViewHolder {
    }
}
