/*
 * Second step of a remote member load: receives the group from ChatGroupModel and, with its
 * groupType, sends the member request for the stored ucid and groupId. The reply goes to the
 * original ResultCallback through RemoteGroupMemberListener; without a group, the callback gets
 * null at once.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.model.RemoteGroupMemberListener;

final class RemoteMemberCallback implements ModelCallback {
    RemoteMemberCallback(ChatGroupMemberModel.MemberRequest request,
                         boolean clearCache,
                         AbstractCacheModel.ModelLoader.ResultCallback resultCallback) {
        this.request = request;
        // clearCache carries the member request's force flag into the outgoing message as
        // clear_cache.
        this.clearCache = clearCache;
        this.listener = resultCallback;
    }

    final ChatGroupMemberModel.MemberRequest request;
    final boolean clearCache;
    final AbstractCacheModel.ModelLoader.ResultCallback listener;

    @Override
    public final void onSuccess(Object object) {
        BaseGroupInfo groupInfo = (BaseGroupInfo) object;

        if (groupInfo != null) {
            int groupType = groupInfo.groupType;
            ChatGroupMemberModel.MemberRequest request = this.request;
            long ucid = this.request.ucid;
            long groupId = this.request.groupId;
            boolean clearCache = this.clearCache;
            AbstractCacheModel.ModelLoader.ResultCallback listener = this.listener;
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", ucid);
            bundle.putInt("group_type", groupType);
            bundle.putLong("group_id", groupId);
            bundle.putBoolean("clear_cache", clearCache);
            FrameworkFacade.getInstance().getEnvironment()
                    .sendMessageForResult("im_group_request_get_group_member_info", bundle,
                            new RemoteGroupMemberListener(request, listener));
        } else {
            if (this.request.model.debug) {
                Log.d(this.request.model.tag,
                        "fetchRemoteModelInfo # fail !!! --> can not load group from GroupModel");
            }
            // Reports null so the load gets an answer even though no member request was sent.
            this.listener.onResult(null);
        }
    }

    /**
     * The group model answers a first load or a cached group here, so it goes on as onSuccess.
     */
    @Override
    public final void onError(Object object) {
        onSuccess(object);
    }
}
