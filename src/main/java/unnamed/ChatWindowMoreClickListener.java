/*
 * Handles the more button on the chat title. It records a stat and hides the keyboard, then builds
 * the one-item menu on the fragment on the first click and shows it under the button; the menu
 * reports item clicks back to the fragment.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

final class ChatWindowMoreClickListener implements View.OnClickListener {
    final ChatWindowFragment fragment;

    ChatWindowMoreClickListener(ChatWindowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StatManager.getInstance().recordEvent("btn_more", "xgj_lt-ltxq");

        // 隐藏键盘
        fragment.chatView.hideKeyboard();

        // Built once and stored on the fragment, so later clicks reuse the same menu.
        if (fragment.moreMenu == null) {
            fragment.moreMenu = new MoreMenuPopup(fragment.context, R.layout.title_more_menu_layout_float);
            fragment.moreMenu.itemLayoutRes = R.layout.item_icon_text_floating;

            // 添加菜单内容
            fragment.moreMenu.addItem(0, fragment.context.getString(R.string.open_in_brivovia_client), R.drawable.more_icon_open);
            fragment.moreMenu.itemListener = fragment;
        }
        fragment.moreMenu.showAsDropDown(fragment.moreButton, 0, 0);
    }
}
