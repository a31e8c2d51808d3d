/*
 * Tags a list item's view with its display state for click stats.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

/**
 * Marks a list item's view with the state its row shows (installed, downloading, not downloaded
 * ...), kept on the view for the click stats.
 */
public final class ItemStatReporter {
    public static void setItemType(View view, int type) {
        // A keyed tag leaves the view's plain tag free, e.g. for InflatedViewHolder, which stores
        // itself there; the int is boxed to an Integer.
        view.setTag(R.id.item_stat_type, type);
    }
}
