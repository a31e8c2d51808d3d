/*
 * Continues a group member load once the member's guild id is known. A positive id starts a
 * CombinedMemberRequest; otherwise the listener gets an empty bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

public final class GroupMemberLoadCallback implements GuildInfoManager.GuildIdCallback {
    final GroupDataManager owner;
    final long ucid;
    final int groupType;
    final long groupId;
    final boolean forceFetch;
    final IResultListener listener;

    public GroupMemberLoadCallback(GroupDataManager manager2, long ucid, int groupType, long groupId, boolean forceFetch, IResultListener resultListener) {
        owner = manager2;
        this.ucid = ucid;
        this.groupType = groupType;
        this.groupId = groupId;
        this.forceFetch = forceFetch;
        listener = resultListener;
    }

    @Override
    public final void onGuildIdLoaded(long guildId) {
        if (guildId > 0L) {
            CombinedMemberRequest combinedMemberRequest = new CombinedMemberRequest(ucid, groupType, groupId, guildId);
            // forceFetch becomes the request's force flag, and the result goes back through
            // GroupMemberBundleCallback to the same listener.
            combinedMemberRequest.setForceRequest(forceFetch);
            combinedMemberRequest.executeWithCallback(new GroupMemberBundleCallback(owner, listener));
        } else if (listener != null) {
            Bundle bundle = new Bundle();
            listener.onResult(bundle);
        }
    }
}
