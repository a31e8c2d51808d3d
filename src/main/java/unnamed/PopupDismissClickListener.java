/*
 * Dismisses the popup menu it was given when the mask view is clicked; a dismiss that fails is
 * logged instead of thrown.
 */
package unnamed;

import android.view.View;

/**
 * 点击遮罩区域关闭弹出菜单的监听器
 *
 */
final class PopupDismissClickListener implements View.OnClickListener {

    final FloatTitlePopupMenu popupMenu;

    PopupDismissClickListener(FloatTitlePopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public final void onClick(View v) {
        try {
            popupMenu.dismiss();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
