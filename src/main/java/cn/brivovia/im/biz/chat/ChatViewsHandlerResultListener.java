/*
 * Records a statistics event tagged for this selection source, then passes the result bundle
 * unchanged to ChatViewsHandler.handleResult together with the owning handler.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ChatViewsHandler;
import unnamed.StatManager;

public class ChatViewsHandlerResultListener extends IResultListener {
    final ChatViewsHandler owner;

    public ChatViewsHandlerResultListener(ChatViewsHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Bundle bundle) {
        StatManager.getInstance().recordEventFull("groupat", "ltxqy_all", "ptq", "sr");
        ChatViewsHandler.handleResult(owner, bundle);
    }
}
