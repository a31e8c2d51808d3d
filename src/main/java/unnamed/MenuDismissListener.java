/*
 * Clears ShareHelper's menu and showing flag whenever its popup is dismissed.
 */
package unnamed;

import android.widget.PopupWindow;

final class MenuDismissListener implements PopupWindow.OnDismissListener {
    final ShareHelper helper;

    MenuDismissListener(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onDismiss() {
        if (this.helper.menu != null) {
            this.helper.menu = null;
            this.helper.showing = false;
        }

    }

}
