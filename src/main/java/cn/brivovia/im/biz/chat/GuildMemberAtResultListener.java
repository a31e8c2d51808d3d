/*
 * Follows the same flow as the other at-selection listeners, with its own statistics tag: it
 * records the event, then forwards the bundle to ChatViewsHandler.handleResult for the handler
 * held by the owning GuildMemberAtSelectCallback.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ChatViewsHandler;
import unnamed.GuildMemberAtSelectCallback;
import unnamed.StatManager;

public class GuildMemberAtResultListener extends IResultListener {
    final GuildMemberAtSelectCallback outer;

    public GuildMemberAtResultListener(GuildMemberAtSelectCallback owner) {
        outer = owner;
    }

    @Override
    public void onResult(Bundle bundle) {
        StatManager.getInstance().recordEventFull("groupat", "ltxqy_all", "ghq", "sr");
        ChatViewsHandler.handleResult(outer.owner, bundle);
    }
}
