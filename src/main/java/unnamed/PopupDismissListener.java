/*
 * Dismiss handler that tells the popup's OptionSelectListener the popup has closed; it does
 * nothing while no listener is set.
 */
package unnamed;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final OptionsPopupWindow popup;

    PopupDismissListener(OptionsPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        if (popup.listener != null) {
            popup.listener.onDismissed();
        }
    }
}
