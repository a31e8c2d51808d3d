/*
 * Wraps a caller's ModelCallback so it can also observe one user id in ChatUserModel. The
 * two-argument constructor registers it under that id, and every event goes to the held callback,
 * with updates delivered as onSuccess. unsubscribe removes it and clears the callback, so any
 * later event is ignored.
 */
package unnamed;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

public final class ChatUserListener implements ModelObserver<BaseUserInfo>, ModelCallback<BaseUserInfo> {
    public long ucid;
    public ModelCallback<BaseUserInfo> listener;

    @Override
    public final void onSuccess(BaseUserInfo info) {
        if (this.listener != null) {
            this.listener.onSuccess(info);
        }
    }

    @Override
    public final void onError(BaseUserInfo info) {
        if (this.listener != null) {
            this.listener.onError(info);
        }
    }

    @Override
    public final void onUpdated(BaseUserInfo info) {
        if (this.listener != null) {
            this.listener.onSuccess(info);
        }
    }

    public ChatUserListener() {
    }

    public ChatUserListener(long ucid, ModelCallback<BaseUserInfo> modelCallback) {
        // Both fields are set before registering, so an event that arrives during registration
        // already finds the callback.
        this.ucid = ucid;
        this.listener = modelCallback;

        ChatUserModel.getInstance().addObserver(ucid, this);
    }

    /**
     * Removal uses the id passed in, not the stored ucid field, so it has to be the id used at
     * registration.
     */
    public final void unsubscribe(long ucid) {
        ChatUserModel.getInstance().removeObserver(ucid, this);
        this.listener = null;
        this.ucid = 0;
    }
}
