/*
 * Turns a photo chosen from the extension menu into an outgoing image message. It hides the input
 * menu and builds an image info from the URI's path. That info is wrapped in a type 3 message for
 * the current chat, the message is sent, and any send listener is told.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

final class ImagePickCallback implements ExtendSubMenuController.OnPhotoSelectedListener {
    final ChatInputFragment owner;

    ImagePickCallback(ChatInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotoSelected(Uri uri) {
        if (owner.inputBar != null) {
            owner.inputBar.hideMenu();
        }
        // Only the URI path is used, so a content URI that could not be turned into a file path
        // keeps its content path here.
        MessageContentParser.ImageInfo imageInfo = new MessageContentParser.ImageInfo(uri.getPath());
        ChatMessage msg = ChatMessage.makeSendMessage(owner.currentUid, owner.getTargetId(), owner.getBizType(),
                3, imageInfo);
        owner.sendMessage(msg);
        if (owner.sendListener != null) {
            ChatView.OnSendListener listener = owner.sendListener;
            uri.getPath();
            listener.onSend();
        }
    }
}
