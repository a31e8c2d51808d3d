/*
 * Keeps at most one title popup menu open through a lazily created singleton. show dismisses any
 * current menu before it builds and anchors a new one, and dismiss closes it. Exceptions from
 * showing or dismissing are logged rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 标题浮窗点击弹出的菜单PopupWindow的管理类
 *
 */
public class FloatTitlePopupManager {
    private FloatTitlePopupMenu popupMenu;

    private volatile static FloatTitlePopupManager INSTANCE = null;

    private FloatTitlePopupManager() {
    }

    public static FloatTitlePopupManager getInstance() {
        // Double-checked locking; the volatile field makes the instance created inside the lock
        // visible to later reads that take no lock.
        if (INSTANCE == null) {
            synchronized (FloatTitlePopupManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FloatTitlePopupManager();
                }
            }
        }
        return INSTANCE;
    }

    public final void show(Context context, View anchorView, ArrayList<MenuItem> menuList, AdapterView.OnItemClickListener onItemClickListener) {
        dismiss();
        // Invalid input returns after the old menu has already been closed, so nothing is left
        // showing.
        if (context == null || anchorView == null || menuList == null || menuList.size() <= 0) {
            return;
        }
        popupMenu = new FloatTitlePopupMenu(context, menuList, onItemClickListener);
        try {
            ShareHelper.fixAnchorScroll(popupMenu);
            popupMenu.showAsDropDown(anchorView, 0, 0);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public final void dismiss() {
        if (popupMenu != null && popupMenu.isShowing()) {
            try {
                popupMenu.dismiss();
            } catch (Exception e) {
                Logger.error(e);
            }
            popupMenu = null;
        }
    }

}
