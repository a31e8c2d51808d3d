/*
 * Lazily created singleton that starts group requests and passes their results on through callback
 * objects. loadGroupBasicInfo and loadGroupMemberInfo run cached requests whose isForce flag is
 * set on the request. loadGroupList goes through GameRequestManager, and searchGroup fills a
 * SearchGroupRequest from its arguments. loadMemberInfoByType and removeCachedRequest only evict
 * cached member data, either directly or after the guild id is known.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.List;

/**
 * Process-wide entry point for group loading, member loading, searching and cache eviction; every
 * callback it creates keeps a reference back to it.
 */
public class GroupDataManager {
    /**
     * Written once inside the lock in getInstance and read outside it on later calls.
     */
    private static GroupDataManager instance;

    public static GroupDataManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (GroupDataManager.class) {
                if (instance == null) {
                    instance = new GroupDataManager();
                }
            }
        }

        return instance;
    }

    private GroupDataManager() {}

    /**
     * Results reach the listener as a Bundle keyed "baseGroupInfo" on success or "error_message"
     * on failure.
     */
    public final void loadGroupBasicInfo(long ucid, boolean isForce, IResultListener listener) {
        final CachedGroupInfoRequest groupInfoRequest2 = new CachedGroupInfoRequest(ucid);
        groupInfoRequest2.setForceRequest(isForce);
        groupInfoRequest2.executeWithCallback(new GroupBasicInfoBundleCallback(this, listener));
    }

    /**
     * Results go through GroupMemberFallbackCallback, which puts the member under
     * "groupMemberInfo" or the failure text under "error_message".
     */
    public final void loadGroupMemberInfo(long groupId, long ucid, boolean isForce, IResultListener listener) {
        final GroupMemberRequest groupMemberRequest = new GroupMemberRequest(groupId, ucid);
        groupMemberRequest.setForceRequest(isForce);
        groupMemberRequest.executeWithCallback(new GroupMemberFallbackCallback(this, listener));
    }

    public final void loadGroupList(final Callback<List<GroupInfo>> dataCallback,
                                 final boolean forceMode,
                                 final boolean sendBroadcast) {
        Logger.debug("start load group list, forceFetch=%b, sendBroadcast=%b", forceMode, sendBroadcast);

        Request re = ApiRequestFactory.createGroupListRequest(forceMode);
        // forceMode is used to build the request and is also handed to GroupListCallback, together
        // with sendBroadcast and dataCallback, which handle the reply.
        GameRequestManager.getInstance().execute(re, new GroupListCallback(this, forceMode, sendBroadcast, dataCallback));
    }

    /**
     * Types 2 and 3 need a guild id before the combined member cache key can be built, so eviction
     * waits for the guild id callback; any other type evicts the plain member request right away.
     */
    public final void loadMemberInfoByType(long groupId, long ucid, int type) {
        switch (type) {
            case 2:
            case 3:
                GuildInfoManager groupIdCallbacks = GuildInfoManager.getInstance();
                // The callback keeps groupId, type and ucid so it can build the key once the guild
                // id arrives.
                GuildInfoManager.GuildIdCallback idLoaded = new MemberRequestCallback(this, groupId, type, ucid);
                groupIdCallbacks.getGuildId(idLoaded);
                break;
            default:
                // The request is built only for its Request identity, which serves as the cache
                // key; nothing is fetched.
                final Request request = new GroupMemberRequest(groupId, ucid).getRequest();
                removeCachedRequest(request);
                break;
        }
    }

    /**
     * The eviction runs on a pool thread, so the cache may still hold the entry when this returns.
     */
    final void removeCachedRequest(final Request request) {
        ThreadPools.execute(new CacheRemovalTask(this, request));
    }

    public final void searchGroup(int searchType, String searchKey, double lng, double lat,
                                     IResultListener resultListener) {
        SearchGroupRequest searchGroupRequest = new SearchGroupRequest();
        // A zero or negative search type falls back to type 1.
        if (searchType > 0) {
            searchGroupRequest.searchType = searchType;
        } else {
            searchGroupRequest.searchType = 1;
        }

        // The keyword is set only when there is text, so null and "" both leave the field at its
        // default.
        if (!TextUtils.isEmpty(searchKey)) {
            searchGroupRequest.keyword = searchKey;
        }

        // Coordinates are copied unchanged, with no range check.
        searchGroupRequest.lng = lng;
        searchGroupRequest.lat = lat;
        // Results go to SearchGroupCallback together with the listener.
        searchGroupRequest.executeWithListCallback(new SearchGroupCallback(this, resultListener));
    }
}
