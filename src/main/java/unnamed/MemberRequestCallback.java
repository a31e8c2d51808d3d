/*
 * Once the guild id is known, removes the cached result of the matching combined member request.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class MemberRequestCallback implements GuildInfoManager.GuildIdCallback {
    final GroupDataManager owner;
    final long ucid;
    final int groupType;
    final long groupId;

    MemberRequestCallback(GroupDataManager manager2, long ucido, int groupType, long groupIdo) {
        owner = manager2;
        ucid = ucido;
        this.groupType = groupType;
        this.groupId = groupIdo;
    }

    @Override
    public final void onGuildIdLoaded(final long guildId) {
        if (guildId > 0L) {
            // The request is rebuilt from the same four ids only to obtain its Request for
            // removeCachedRequest. A guild id of 0 or below removes nothing.
            final Request request = new CombinedMemberRequest(ucid, groupType, groupId, guildId).getRequest();
            owner.removeCachedRequest(request);
        }
    }
}
