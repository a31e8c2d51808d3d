/*
 * Hands the BaseUserInfo stored under "base_info" in the user request's reply to the callback. A
 * null reply gives null, logged only when the model's debug flag is on.
 */
package cn.brivovia.im.biz.model;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

import unnamed.AbstractCacheModel.ModelLoader;
import unnamed.ChatUserModel.ChatUserExecutor;

public class RemoteUserInfoListener extends IResultListener {
    final ChatUserExecutor chatUserExecutor;

    final ModelLoader.ResultCallback callback;

    public RemoteUserInfoListener(ChatUserExecutor chatUserExecutor, ModelLoader.ResultCallback callback) {
        super();
        this.chatUserExecutor = chatUserExecutor;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            BaseUserInfo baseUserInfo = bundle.getParcelable("base_info");
            // Unlike the null-bundle path, a reply missing "base_info" passes null without
            // logging.
            callback.onResult(baseUserInfo);
        } else {
            if (chatUserExecutor.model.debug) {
                Log.d(chatUserExecutor.model.tag, "fetchRemoteModelInfo # fail !!! --> FriendController return null bundle");
            }
            callback.onResult(null);
        }
    }
}
