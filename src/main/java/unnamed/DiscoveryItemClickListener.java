/*
 * Routes list clicks to the item click handler of DiscoveryFragment, passing the item and its
 * index in the fragment's items.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;

public final class DiscoveryItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoveryFragment fragment;

    public DiscoveryItemClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header rows shift the click position; with one header, position 3 becomes item 2, and
        // clicks on headers or on rows past the last item are ignored.
        int realPosition = position - DiscoveryFragment.getListView(this.fragment).getHeaderViewsCount();
        if (realPosition < DiscoveryFragment.getItems(this.fragment).size() && realPosition >= 0) {
            DiscoveryFragment.callHandleItemClick(this.fragment, DiscoveryFragment.getItems(this.fragment).get(realPosition), realPosition);
        }
    }
}
