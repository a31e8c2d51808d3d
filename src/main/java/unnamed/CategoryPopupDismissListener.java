/*
 * Relays every dismissal of the popup to its category listener, if one is set, including the
 * dismissal that follows a category pick.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * 分类视图关闭时通知回调对象
 */
final class CategoryPopupDismissListener implements PopupWindow.OnDismissListener {
    final CategoryPopupWindow popup;

    @Override
    public void onDismiss() {
        if (popup.listener != null) {
            popup.listener.onDismiss();
        }
    }

    CategoryPopupDismissListener(CategoryPopupWindow popup) {
        this.popup = popup;
    }
}
