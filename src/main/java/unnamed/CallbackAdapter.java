/*
 * Adapts untyped ModelObserver and ModelCallback notifications to one typed GroupMemberInfo
 * callback. onError goes to the callback's onError, while onSuccess and onUpdated both reach its
 * onSuccess. Each method casts its argument first and does nothing further when callback is null.
 */
package unnamed;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

public final class CallbackAdapter
        implements ModelObserver, ModelCallback {
    public long ucid;
    public long groupId;
    public ModelCallback<GroupMemberInfo> callback;

    @Override
    public final void onError(Object object) {
        GroupMemberInfo info = (GroupMemberInfo) object;
        if (callback != null) {
            callback.onError(info);
        }
    }

    @Override
    public final void onSuccess(Object object) {
        GroupMemberInfo info = (GroupMemberInfo) object;
        if (callback != null) {
            callback.onSuccess(info);
        }
    }

    /**
     * Model updates are forwarded as onSuccess.
     */
    @Override
    public final void onUpdated(Object object) {
        GroupMemberInfo info = (GroupMemberInfo) object;
        if (callback != null) {
            callback.onSuccess(info);
        }
    }
}
