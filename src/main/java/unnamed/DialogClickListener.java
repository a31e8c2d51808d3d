/*
 * Callback for a click on a view inside an ActionDialog, also given the dialog.
 */
package unnamed;

import android.view.View;

public interface DialogClickListener {
    void onClick(ActionDialog dialog, View view);
}
