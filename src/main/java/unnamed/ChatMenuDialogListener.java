/*
 * Acts on a choice from a list dialog about a piece of chat text. Item 0 copies the text, item 1
 * opens a search page with the text as keyword, and item 2 reads the text as a group id and opens
 * the group info screen. The dialog is dismissed after every choice, including unknown ones.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;

import org.json.JSONObject;

public final class ChatMenuDialogListener implements ListDialogUtils.ListDialogCallback {
    final ChatFragment.ChatListener listener;

    final String content;

    public ChatMenuDialogListener(ChatFragment.ChatListener listener, String content) {
        this.listener = listener;
        this.content = content;
    }

    @Override
    public void onItemSelected(Dialog dialog, int what, int id, Object data) {
        switch (what) {
            case 0:
                AppUtils.copyToClipboard(this.content);
                break;
            case 1:
                JSONObject json = new JSONObject();
                // The keyword is put into the JSON argument that the search page receives.
                ToastUtil.put(json, "keyword", this.content);
                AppUtils.switchToPage("common", json,
                        "/guild/base/search.html");
                break;
            case 2:
                // Empty text skips item 2. Long.valueOf needs decimal digits; for example "1234"
                // opens group 1234 with type 1 and guild id 0.
                if (!TextUtils.isEmpty(this.content)) {
                    Bundle args = new Bundle();
                    args.putLong("groupId", Long.valueOf(this.content));
                    args.putInt("type", 1);
                    args.putLong("guildId", 0);
                    this.listener.outer.startFragment(GroupInfoSimpleFragment.class, args);
                }
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
