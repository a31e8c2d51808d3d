/*
 * Base list adapter that holds its items in a List and keeps a LayoutInflater and the context it
 * came from, leaving view creation to subclasses. setItems replaces the list, clearItems empties
 * it and appendItems adds to it, and each notifies observers when something changes. The count,
 * item lookup and enabled state treat a null list as empty, and each item id is its position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter {

    public LayoutInflater inflater;
    public List<T> items = null;
    public Context context = null;

    public ListDataAdapter(Context context) {
        initContext(context);
    }

    public ListDataAdapter(List<T> list, Context context) {
        this.setItems(list);
        initContext(context);
    }


    /**
     * The caller's list object is stored as is, so later changes made through either reference
     * affect the adapter; null becomes a new empty list.
     */
    public void setItems(List<T> list) {
        if (list == null) {
            list = new ArrayList<T>();
        }
        items = list;

        notifyDataSetChanged();
    }

    public void clearItems() {
        // Returns early on a null or empty list, so no change notification is sent when nothing is
        // removed.
        if (items == null || items.size() == 0) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    public void appendItems(List<T> list) {
        if (list == null) {
            return;
        }

        if (items == null) {
            items = new ArrayList<T>();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    private void initContext(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public boolean isEnabled(int position) {
        return items == null ? false : position < items.size();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range and negative positions return null instead of throwing.
        if (items != null && position < items.size() && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
