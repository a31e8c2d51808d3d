/*
 * Callback for a click on a list item in an ActionDialog, given the item and its position.
 */
package unnamed;

import android.view.View;

public interface DirectoryAdapterCallback {
    void onItemClick(ActionDialog dialog, Object item, View view, int position);
}
