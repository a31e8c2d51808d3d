/*
 * Lazily created process-wide singleton holding the friend list as a map keyed by ucid, plus a
 * flag saying whether it has been loaded. requestFriendList sends the
 * "sns_relationship_friend_list" message with a "forced" flag and a FriendListResultListener that
 * receives this cache, the flag and the caller's callback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.friend.model.FriendListResultListener;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendCache {
    FriendDataStore dataStore;
    public boolean loaded;
    public Map<Long, FriendInfo> friendMap;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile FriendCache instance = null;

    /**
     * A null list leaves the map as it was; otherwise the map is cleared and refilled, so with two
     * entries for ucid 7 the later one wins.
     */
    public static void fillFriends(FriendCache friendCache, List<FriendInfo> externalList) {
        if(externalList != null) {
            if(friendCache.friendMap == null) {
                friendCache.friendMap = new HashMap<>();
            }

            friendCache.friendMap.clear();
            for(FriendInfo friend : externalList) {
                friendCache.friendMap.put(Long.valueOf(friend.ucid), friend);
            }

        }
    }

    public static boolean markLoaded(FriendCache friendCache) {
        friendCache.loaded = true;
        return true;
    }

    private FriendCache() {
        FriendDataStore store = SingletonRegistry.getInstance(FriendDataStore.class);
        this.loaded = false;
        this.dataStore = store;
    }

    public static FriendCache getInstance() {
        if(instance == null) {
            synchronized(FriendCache.class) {
                if(instance == null) {
                    instance = new FriendCache();
                }
            }
        }

        return instance;
    }

    public final void requestFriendList(boolean forceRefresh, LoadCallback<ArrayList<FriendInfo>> callback) {
        Bundle bundle = new Bundle();
        boolean forced = true;
        // forced is false only when already loaded and no refresh was asked; the very first call
        // sends true even if forceRefresh is false.
        if(this.loaded && !forceRefresh) {
            forced = false;
        }

        bundle.putBoolean("forced", forced);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_friend_list", bundle, new FriendListResultListener(this, forced, callback));
    }

}
