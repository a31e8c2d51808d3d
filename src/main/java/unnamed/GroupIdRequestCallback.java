/*
 * Stores a loaded group id in the manager's groupId field, then forwards it to the wrapped
 * callback, so later lookups can use the cached value.
 */
package unnamed;

final class GroupIdRequestCallback implements GuildInfoManager.GroupIdCallback {

    final GuildInfoManager owner;
    final GuildInfoManager.GroupIdCallback callback;

    GroupIdRequestCallback(GuildInfoManager owner, GuildInfoManager.GroupIdCallback callback) {
        this.owner = owner;
        this.callback = callback;

    }

    @Override
    public final void onLoaded(int groupId) {
        owner.groupId = groupId;
        callback.onLoaded(owner.groupId);
    }
}
