/*
 * Handles taps in the popup menu of GroupListWindow's add button. It looks up the tapped MenuItem
 * by position and either opens the group recommendation window or shows a create-group
 * confirmation dialog. It matches ChatMenuItemClickListener except for the statistics tag, the
 * missing from-chat-list flag and the dialog's target class.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import jiuyou.gx.R;

final class GroupListItemClickListener implements AdapterView.OnItemClickListener {

    GroupListItemClickListener(GroupListWindow fragment) {
        this.fragment = fragment;
    }

    final GroupListWindow fragment;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The lookup relies on the popup listing menuItems in the order GroupListWindow.onClick
        // added them: recommendation at 0, create-group at 1.
        if (fragment.menuItems != null && fragment.menuItems.size() > 0) {
            MenuItem se = fragment.menuItems.get(position);
            switch (se.type) {
                case FLOAT_GROUP_RECOMMEND:
                    Logger.log("GroupListWindowFragment# 游戏群推荐");
                    FloatTitlePopupManager.getInstance().dismiss();
                    Bundle b = new Bundle();
                    b.putBoolean("bundle_can_go_back", true);
                    fragment.fragmentStack.openWindow(R.id.fl_content_container, RecommendGroupWindow.class, b);
                    break;
                case FLOAT_CREATE_GROUP:
                    Logger.log("GroupListWindowFragment# 创建群");
                    StatManager.getInstance().recordEvent("btn_gotocreategrp", "xgj_lt-qlb");
                    FloatTitlePopupManager.getInstance().dismiss();
                    FloatDialogHost dialogHost = fragment.fragmentStack.getDialogHost();
                    // The dialog targets GroupListWindow with code 1000, and
                    // GroupListWindow.onEvent reacts to that code by starting the create-group
                    // pull-up.
                    FloatWindowStackManager.getInstance().openDialogWindow(fragment.context,
                            dialogHost, GroupListWindow.class,
                            1000,
                            fragment.context.getString(R.string.txt_floating_create_group_tips),
                            fragment.context.getString(R.string.cancel),
                            fragment.context.getString(R.string.txt_floating_open_brivovia));
                    break;
                default:
                    break;
            }
        }
    }
}
