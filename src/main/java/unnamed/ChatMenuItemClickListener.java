/*
 * Handles taps in the popup menu shown from ChatHomeWindow's more button. The tapped position
 * picks an entry from the fragment's menuItems, and the entry's type decides between opening the
 * group recommendation window and asking for confirmation before creating a group.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import jiuyou.gx.R;

final class ChatMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ChatHomeWindow fragment;

    ChatMenuItemClickListener(ChatHomeWindow fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes directly into menuItems, so the popup must show the list in the order
        // MoreButtonClickListener built it.
        if (fragment.menuItems != null && fragment.menuItems.size() > 0) {
            MenuItem se = fragment.menuItems.get(position);
            switch (se.type) {
                case FLOAT_GROUP_RECOMMEND:
                    Logger.log("GroupListWindowFragment# 游戏群推荐");
                    FloatTitlePopupManager.getInstance().dismiss();
                    Bundle b = new Bundle();
                    // Unlike the group-list version, this bundle also sets bundle_from_chat_list.
                    b.putBoolean("bundle_can_go_back", true);
                    b.putBoolean("bundle_from_chat_list", true);
                    fragment.windowHost.openWindow(R.id.fl_content_container,
                            RecommendGroupWindow.class, b);

                    break;
                case FLOAT_CREATE_GROUP:
                    Logger.log("GroupListWindowFragment# 创建群");
                    StatManager.getInstance().recordEvent("btn_gotocreategrp", "xgj_lt-xxlb");
                    FloatTitlePopupManager.getInstance().dismiss();

                    StatManager.getInstance().recordEvent("dlg_gotocreategrp", "xgj_lt-xxlb");
                    // The dialog is opened with ChatHomeWindow as its target and code 1000.
                    // ChatHomeWindow.onEvent starts the create-group pull-up when event 25 carries
                    // that code back.
                    FloatDialogHost dialogHost = fragment.windowHost.getDialogHost();
                    FloatWindowStackManager.getInstance().openDialogWindow(fragment.context,
                            dialogHost, ChatHomeWindow.class,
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
