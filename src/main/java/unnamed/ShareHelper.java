/*
 * Keeps one popup menu at a time behind a lazily created singleton. show builds a
 * PageConfigMenuPopup and attaches MenuDismissListener so outside dismissals clear menu and
 * showing. It can replace the popup's items, then shows the popup below an anchor. dismiss,
 * release and update all act on that same menu field.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import cn.brivovia.library.stat.StatInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class ShareHelper {

    private static ShareHelper sInstance;

    PageConfigMenuPopup menu;

    boolean showing = false;

    private ShareHelper() {
    }

    /**
     * Created on first call, without synchronisation.
     */
    public static ShareHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ShareHelper();
        }
        return sInstance;
    }


    public final void show(Context context, View anchorView, PageConfig pageConfig, ArrayList<MenuItem> menuItems) {
        // Dismissing first keeps a second show from leaving an earlier popup on screen.
        dismiss();
        // Nothing is shown without a context, or when there is neither a pageConfig nor a
        // non-empty item list.
        if (context != null && (pageConfig != null || (menuItems != null && !menuItems.isEmpty()))) {
            this.menu = new PageConfigMenuPopup(context, pageConfig);
            this.menu.setOnDismissListener(new MenuDismissListener(this));
            if (menuItems != null && menuItems.size() > 0) {
                PageConfigMenuPopup popup = this.menu;
                popup.items = menuItems;
                popup.adapter.notifyDataSetChanged();
            }
            try {
                fixAnchorScroll(this.menu);
                this.menu.showAsDropDown(anchorView, 0, 0);
            } catch (Exception e) {
                Logger.log(e);
            }

            this.showing = true;
        }
    }

    public final void showWithStat(Context context, View anchorView, String columnProfile, PageConfig pageConfig, ArrayList<MenuItem> menuItems) {
        StatInfo statInfo = new StatInfo();
        // pageConfig must be non-null here. A columnProfile of "news" sets a1 to "news_all", and
        // an empty one gives "qt_all".
        pageConfig.statInfo = statInfo;
        if (!TextUtils.isEmpty(columnProfile)) {
            statInfo.a1 = columnProfile + "_all";
        } else {
            statInfo.a1 = "qt_all";
        }

        this.show(context, anchorView, pageConfig, menuItems);
    }

    public final void dismiss() {
        // A menu that exists but is no longer showing is left in place; release clears it
        // regardless.
        if (this.menu != null && this.menu.isShowing()) {
            try {
                this.menu.dismiss();
            } catch (Exception e) {
                Logger.log(e);
            }

            this.menu = null;
            this.showing = false;
        }

    }


    /**
     * Drops the menu when its activity goes away, dismissing it first if it still shows.
     */
    public final void release() {
        dismiss();
        this.menu = null;
        this.showing = false;
    }

    public final void update(PageConfig pageConfig) {
        // Only a showing menu is updated: its items are cleared and rebuilt from the new
        // pageConfig, with failures logged.
        if (this.menu != null && this.menu.isShowing()) {
            try {
                PageConfigMenuPopup menu = this.menu;
                menu.info = pageConfig;
                menu.items.clear();
                menu.buildItems();
            } catch (Exception e) {
                Logger.log(e);
            }
        }

    }

    // Before API 14 the popup's scroll listener could fire after its anchor was collected; wrap it to skip that case
    public static void fixAnchorScroll(PopupWindow popupWindow) {
        // On API 14 and later the popup is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Field anchorField = PopupWindow.class.getDeclaredField("mAnchor");
                anchorField.setAccessible(true);
                Field scrollField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                scrollField.setAccessible(true);
                // The wrapper keeps the original listener as its delegate, so scrolling behaves
                // the same while the anchor exists; a reflection failure leaves the popup
                // unpatched.
                ViewTreeObserver.OnScrollChangedListener listener = (ViewTreeObserver.OnScrollChangedListener) scrollField.get(popupWindow);
                scrollField.set(popupWindow, new ScrollListenerWrapper(anchorField, popupWindow, listener));
            } catch (Exception e) {
                Logger.log(e);
            }
        }

    }
}
