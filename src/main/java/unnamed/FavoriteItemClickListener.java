/*
 * Forwards list-row taps to the fragment. The row's item is fetched from the adapter by position
 * and passed to the fragment's onItemClick; rows whose item is null are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.sns.favorite.AbstractTabBaseFragment;

public final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final AbstractTabBaseFragment fragment;

    public FavoriteItemClickListener(AbstractTabBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item != null) {
            this.fragment.onItemClick(item);
        }
    }
}
