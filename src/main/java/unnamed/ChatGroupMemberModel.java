/*
 * Caches group member records in memory under keys of the form ucid-groupId, loading a missing
 * entry through AbstractCacheModel from the local table or else by a remote request. MemberRequest
 * describes one lookup: loadData joins the stored member row with user info from ChatUserModel,
 * and fetch first asks ChatGroupModel for the group so the remote request can carry its type.
 * onDataUpdated caches fresh data, drops other entries of the same user, persists it in the
 * background and passes the user fields to ChatUserModel.
 */
package unnamed;

import android.util.Log;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.HashSet;
import java.util.Set;

public final class ChatGroupMemberModel extends AbstractCacheModel {

    /**
     * Groups marked by invalidateMember; requestMember consumes a mark once, forcing one load and
     * clearing it.
     */
    private Set<Long> forceRefreshGroupIds = new HashSet(12);

    /**
     * e.g. ucid 7 and groupId 42 give "7-42".
     */
    static String buildKey(long ucid, long groupId) {
        return String.valueOf(ucid) + "-" + String.valueOf(groupId);
    }

    public final void requestMember(long ucid, long groupId, boolean force,
                                    ModelCallback<GroupMemberInfo> memberCallback) {
        if (forceRefreshGroupIds.contains(Long.valueOf(groupId))) {
            forceRefreshGroupIds.remove(Long.valueOf(groupId));
            force = true;
        }

        loadModelInfo(new MemberRequest(ucid, groupId), force, memberCallback);
    }

    /**
     * Removes each cached key that contains component as a plain substring, except targetKey when
     * given; e.g. component "42" removes "7-42" and also "142-5". The loop walks a snapshot of the
     * keys while removing from the cache itself.
     */
    private void removeMatchingEntries(String component, String targetKey) {
        for (Object o : this.memoryCache.snapshot().keySet()) {
            String key = (String) o;
            if ((targetKey == null || !key.equals(targetKey)) && key.contains(component)) {
                this.memoryCache.remove(key);
            }
        }
    }

    /**
     * With both ids positive only that member's key goes; with only groupId positive every key
     * containing the group id goes, and in both cases the group is marked for a forced next
     * request. With only ucid positive that user's keys go and nothing is marked; with neither,
     * nothing happens.
     */
    public final void invalidateMember(long ucid, long groupId) {
        if (groupId > 0L) {
            if (ucid > 0L) {
                removeMatchingEntries(buildKey(ucid, groupId), null);
            } else {
                removeMatchingEntries(String.valueOf(groupId), null);
            }

            this.forceRefreshGroupIds.add(Long.valueOf(groupId));
        } else if (ucid > 0L) {
            removeMatchingEntries(String.valueOf(ucid), null);
        }
    }

    public final void loadMember(long ucid, long groupId,
                                 ModelObserver<GroupMemberInfo> observer) {
        super.addListener(buildKey(ucid, groupId), observer);
    }

    /**
     * Only unregisters observer from the member's key.
     */
    public final void refreshMember(long ucid, long groupId,
                                    ModelObserver<GroupMemberInfo> observer) {
        super.removeListener(buildKey(ucid, groupId), observer);
    }

    @Override
    protected final String getTag() {
        return "ChatGroupMemberModel";
    }

    @Override
    public final void onDataUpdated(Object object) {
        GroupMemberInfo data = (GroupMemberInfo) object;
        if (data != null) {
            if (this.debug) {
                Log.d(this.tag, "updateModelInfo > start");
            }
            String key = buildKey(data.ucid, data.groupId);
            this.memoryCache.put(key, data);

            // Drops the user's other cached entries, such as the same ucid in other groups, while
            // keeping the entry just stored.
            removeMatchingEntries(String.valueOf(data.ucid), key);

            // MemberUpdateTask writes the row on ThreadPools and notifies observers from there.
            ThreadPools.schedule(10, new MemberUpdateTask(this, data, key));

            BaseUserInfo baseUserInfo = new BaseUserInfo();

            baseUserInfo.ucid = data.ucid;
            baseUserInfo.name = data.userName;
            baseUserInfo.logoUrl = data.logoUrl;
            baseUserInfo.gender = data.gender;
            baseUserInfo.age = data.age;
            ChatUserModel.getInstance().onDataUpdated(baseUserInfo);
        }
    }

    private ChatGroupMemberModel() {
        super((byte) 0);
    }

    private static ChatGroupMemberModel instance;

    public static ChatGroupMemberModel getInstance() {
        if (instance == null) {
            instance = new ChatGroupMemberModel();
        }
        return instance;
    }

    public final class MemberRequest extends AbstractCacheModel.ModelLoader {
        final long ucid;
        public final ChatGroupMemberModel model = ChatGroupMemberModel.this;
        final long groupId;

        MemberRequest(long ucid, long groupId) {
            this.ucid = ucid;
            this.groupId = groupId;
        }

        ChatGroupMemberModel getModel() {
            return ChatGroupMemberModel.this;
        }

        @Override
        final boolean shouldSkip() {
            // A non-positive ucid or groupId skips the load.
            return (this.ucid <= 0L) || (this.groupId <= 0L);
        }

        @Override
        final String getKey() {
            return ChatGroupMemberModel.buildKey(this.ucid, this.groupId);
        }

        @Override
        final Object loadData() {
            GroupMemberInfo groupMemberInfo = SingletonRegistry.getInstance(
                    ChatGroupMemberDao.class).queryMember(this.ucid,
                    this.groupId);
            // A member row without user info also gives null, so both must be available for a
            // local hit.
            if (groupMemberInfo == null) {
                return null;
            }

            BaseUserInfo baseUserInfo = ChatUserModel.getInstance().getUserInfo(
                    this.ucid);
            if (baseUserInfo == null) {
                return null;
            }
            groupMemberInfo.userName = baseUserInfo.name;
            groupMemberInfo.logoUrl = baseUserInfo.logoUrl;
            groupMemberInfo.gender = baseUserInfo.gender;
            groupMemberInfo.age = baseUserInfo.age;

            return groupMemberInfo;
        }

        @Override
        final void fetch(boolean force, AbstractCacheModel.ModelLoader.ResultCallback listener) {
            // The group is requested with needCache false; the member request's own force flag
            // travels in RemoteMemberCallback instead.
            ChatGroupModel.getInstance().requestGroup(
                    this.groupId,
                    false,
                    new RemoteMemberCallback(this, force, listener)
            );
        }
    }

}
