/*
 * A DownloadListAdapter that reads its rows from a private items list. getView returns the
 * recycled view unchanged, so no row data is bound.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

public final class EmptyDownloadListAdapter extends DownloadListAdapter {
    public static int VIEW_TYPE_NORMAL = 0;
    public static int VIEW_TYPE_EMPTY = 1;
    private List<DownLoadItemDataWrapper> items;

    protected EmptyDownloadListAdapter() {
        super(null);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Positions at or past the end of items give null instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    public final List<DownLoadItemDataWrapper> getItems() {
        return items;
    }
}
