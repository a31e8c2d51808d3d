/*
 * Carries the manager, chat type, target id, receive type and callback given at construction for a
 * receive-type request. All of them are final and set once.
 */
package cn.brivovia.im.biz.block;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.Callback;
import unnamed.ChatConstants;
import unnamed.DisturbBlockManager;

public class PublicAccountReceiveTypeCallback extends IResultListener {
    final DisturbBlockManager manager;
    final ChatConstants.ChatType type;
    final long targetId;
    final int receiveType;
    final Callback callback;

    /**
     * The id argument is kept as targetId and the int as receiveType, both unchanged.
     */
    public PublicAccountReceiveTypeCallback(DisturbBlockManager disturbBlockManager, ChatConstants.ChatType chatType, long id, int i, Callback callback) {
        this.manager = disturbBlockManager;
        this.type = chatType;
        this.targetId = id;
        this.receiveType = i;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
    }
}
