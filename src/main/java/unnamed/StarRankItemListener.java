/*
 * T is the list's item type, so the listener receives the item itself along with its index.
 */
package unnamed;

import android.view.View;

/**
 * Callback for a click on one list item, with its position and view.
 */
public interface StarRankItemListener<T> {
    void onItemClick(int position, View view, T item);
}
