/*
 * Handles a tap on an album row. It reports the tapped bucket to the menu's listener, rebuilds the
 * adapter's check states so only the tapped row is checked, refreshes the list and hides the menu.
 * Items that are not buckets skip the callback but still move the check mark and close the menu.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumMenu menu;
    final ListView listView;

    public AlbumItemClickListener(AlbumMenu menu, ListView listView) {
        this.menu = menu;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = listView.getItemAtPosition(position);
        if (item != null && (item instanceof LocalImageSource.ImageBucket)) {
            LocalImageSource.ImageBucket bucket = (LocalImageSource.ImageBucket)item;
            if (menu.listener != null) {
                menu.listener.onAlbumSelected(bucket.bucketId, bucket.displayName);
            }
        }
        // A fresh list is built with one flag per adapter item. For example, three items and
        // position 1 give false, true, false.
        menu.adapter.checkStates = new ArrayList<Boolean>();
        for (int i=0; i<menu.adapter.items.size(); i++) {
            if (i == position) {
                menu.adapter.checkStates.add(true);
            } else {
                menu.adapter.checkStates.add(false);
            }
        }
        menu.adapter.notifyDataSetChanged();
        menu.hide();
    }
}
