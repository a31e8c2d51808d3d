/*
 * A click on the popup's root view calls the listener's onDismiss without dismissing the popup
 * itself. With a null listener, the click does nothing.
 */
package unnamed;

import android.view.View;

/**
 * 点击分类视图时通知回调对象关闭
 */
final class CategoryPopupClickListener implements View.OnClickListener {
    final CategoryPopupWindow popup;

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.listener.onDismiss();
        }
    }

    CategoryPopupClickListener(CategoryPopupWindow popup) {
        this.popup = popup;
    }
}
