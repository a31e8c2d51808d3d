/*
 * Opens the popup menu under ChatHomeWindow's more button. The first tap builds the two-entry menu
 * and its ChatMenuItemClickListener and stores them on the fragment, and every later tap reuses
 * them.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import jiuyou.gx.R;

final class MoreButtonClickListener implements View.OnClickListener {
    final ChatHomeWindow fragment;

    @Override
    public final void onClick(View v) {
        // menuItems and moreItemClickListener are built together and only once, so their null
        // check also guards the listener.
        if (fragment.menuItems == null) {
            fragment.menuItems = new ArrayList<MenuItem>();

            MenuController menus = MenuController.getInstance();

            // The entries are added in the order recommendation, then create-group.
            // ChatMenuItemClickListener resolves taps by that position.
            MenuItem miCreateGrp = new MenuItem();
            miCreateGrp.type = MenuType.FLOAT_GROUP_RECOMMEND;
            miCreateGrp.title = "游戏群推荐";
            int iconId = menus.iconFor(miCreateGrp.type, false);
            miCreateGrp.iconRes = iconId;
            fragment.menuItems.add(miCreateGrp);

            MenuItem miQuitItem = new MenuItem();
            miQuitItem.type = MenuType.FLOAT_CREATE_GROUP;
            miQuitItem.title = "创建群";
            iconId = menus.iconFor(miQuitItem.type, false);
            miQuitItem.iconRes = iconId;
            fragment.menuItems.add(miQuitItem);

            fragment.moreItemClickListener = new ChatMenuItemClickListener(fragment);

        }

        StatManager.getInstance().recordEvent("btn_more", "xgj_lt-xxlb");

        // The anchor is looked up in the fragment's container rather than through the view passed
        // to onClick.
        View anchor = fragment.container.findViewById(R.id.btnMore);
        FloatTitlePopupManager.getInstance().show(fragment.context, anchor, fragment.menuItems, fragment.moreItemClickListener);
    }

    MoreButtonClickListener(ChatHomeWindow fragment) {
        this.fragment = fragment;
    }

}
