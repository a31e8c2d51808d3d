/*
 * Forwards the result of one ChatGroupModel group load to a caller's ModelCallback. Construction
 * starts loadGroup with this adapter, and events go to the held callback, with updates delivered
 * as onSuccess. Unlike the user and public account adapters, it stores no id and has no
 * unsubscribe.
 */
package unnamed;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

public final class GroupModelListener implements ModelObserver<BaseGroupInfo>, ModelCallback<BaseGroupInfo> {
    public ModelCallback<BaseGroupInfo> listener;

    @Override
    public final void onSuccess(BaseGroupInfo info) {
        if (this.listener != null) {
            this.listener.onSuccess(info);
        }
    }

    @Override
    public final void onError(BaseGroupInfo info) {
        if (this.listener != null) {
            this.listener.onError(info);
        }
    }

    @Override
    public final void onUpdated(BaseGroupInfo info) {
        if (this.listener != null) {
            this.listener.onSuccess(info);
        }
    }

    public GroupModelListener(long gid, ModelCallback<BaseGroupInfo> modelCallback) {
        // The callback is set before loadGroup starts, so a reply delivered during the call
        // reaches it.
        this.listener = modelCallback;
        ChatGroupModel.getInstance().loadGroup(gid, this);
    }
}
