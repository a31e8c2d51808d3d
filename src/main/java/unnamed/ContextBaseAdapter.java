/*
 * Base adapter that holds the context passed in and answers item ids, leaving the count, the items
 * and the views to subclasses.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * A list adapter that keeps the context it was made with, for inflating rows and reading
 * resources.
 */
public abstract class ContextBaseAdapter extends BaseAdapter {
    protected Context context;

    public ContextBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rows are identified by their position.
     */
    @Override
    public long getItemId(int position) {
        // Ids follow position, so they change when rows move.
        return position;
    }
}
