/*
 * Base adapter over a list of items that reports one more cell than it holds. Subclasses read and
 * change the list through getItems and supply getView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final ArrayList<T> items = new ArrayList<>();

    public ImageListAdapter(Context context) {
        super();
        this.context = context;
        // The inflater comes from the layout_inflater system service of the given context.
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    public final List<T> getItems() {
        return this.items;
    }

    // One extra cell after the items (the "add" cell).
    @Override
    public int getCount() {
        return this.items.size() + 1;
    }

    @Override
    public T getItem(int position) {
        T item = null;
        // Positions outside the list, such as the trailing extra cell, return null; for example,
        // with 2 items getItem(2) is null.
        if(position >= 0 && position < this.items.size()) {
            item = this.items.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
