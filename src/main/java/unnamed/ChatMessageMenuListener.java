/*
 * Carries out the item chosen in the menu built by ChatInputFragment.showMessageMenu, using its
 * ids: 1 forwards, 2 copies and 3 deletes. Each choice records its own stat event, and the dialog
 * is dismissed afterwards, including for unknown ids.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

final class ChatMessageMenuListener implements ListDialogUtils.ListDialogCallback {

    final ChatInputFragment owner;

    final ChatMessage originalMessage;

    ChatMessageMenuListener(ChatInputFragment owner, ChatMessage input) {
        this.owner = owner;
        this.originalMessage = input;
    }

    @Override
    public void onItemSelected(Dialog d, int which, int id, Object data) {
        // A clone is made so that HTML content can be flattened for copying without altering the
        // original message. Forward and delete use the original.
        ChatMessage msgClone = new ChatMessage(originalMessage);
        if (originalMessage.getContentType() == 4) {
            // Content type 4 is turned into plain text with Html.fromHtml, and the clone is marked
            // as type 1.
            msgClone.setContent(Html.fromHtml(msgClone.getContent()).toString());
            msgClone.setContentType(1);
        }

        switch (id) {
            case 1:
                StatManager.getInstance().recordEvent("btn_forwardchat", "imltxqy_all");
                Bundle parcelableBundle = new Bundle();
                // The original message travels as a Parcelable under "message" in a framework
                // message that another module handles.
                parcelableBundle.putParcelable("message", originalMessage);
                FrameworkFacade.getInstance().getEnvironment().sendMessage(
                        "im_share_message_forward", parcelableBundle);
                break;
            case 2:
                StatManager.getInstance().recordEvent("btn_copychat", "imltxqy_all");
                AppUtils.copyToClipboard(msgClone.getContent());
                break;
            case 3:
                StatManager.getInstance().recordEvent("btn_deletechat", "imltxqy_all");
                // The delete request carries a RemoveMessageRunnable bound to this fragment and
                // message.
                final ChatInputFragment owner = this.owner;
                final ChatMessage msg = this.originalMessage;
                ((ImManager.SingletonHolder) null).getInstance().sendMessageWithCallback(msg, new RemoveMessageRunnable(owner, msg));
                break;
            default:
                break;
        }
        d.dismiss();
    }
}
