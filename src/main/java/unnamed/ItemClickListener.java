/*
 * Callback for a clicked list item, giving the row view, its data and its position.
 */
package unnamed;

import android.view.View;

public interface ItemClickListener<D> {
    void onItemClick(View view, D item, int position);
}
