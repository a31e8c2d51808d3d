/*
 * Keeps user profiles under the decimal text of the user id, in memory through AbstractCacheModel
 * and on disk in the chat_user_model table. getUserInfo reads memory and then the table. fetchUser
 * gives loadModelInfo a ChatUserExecutor that supplies the skip rule, the key, a local load and a
 * remote request. onDataUpdated updates memory at once and schedules ChatUserModelUpdater to write
 * the table and notify observers.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.model.RemoteUserInfoListener;

public final class ChatUserModel extends AbstractCacheModel<BaseUserInfo> {

    private static ChatUserModel instance;

    /**
     * Created on the first call and returned on every later one.
     */
    public static ChatUserModel getInstance() {
        if (instance == null) {
            instance = new ChatUserModel();
        }
        return instance;
    }

    private ChatUserModel() {
        super((byte) 0);
    }

    @Override
    protected final String getTag() {
        return "ChatUserModel";
    }

    /**
     * Ids become keys through String.valueOf, e.g. 12345 becomes "12345". getKey and onDataUpdated
     * use the same form, so subscriptions match cache entries.
     */
    public final void addObserver(long ucid, ModelObserver<BaseUserInfo> observer) {
        super.addListener(String.valueOf(ucid), observer);
    }

    public final void removeObserver(long ucid, ModelObserver<BaseUserInfo> observer) {
        super.removeListener(String.valueOf(ucid), observer);
    }

    public final BaseUserInfo getUserInfo(long ucid) {
        String key = String.valueOf(ucid);
        BaseUserInfo info = memoryCache.get(key);
        // On a memory miss the row is read from the table. That result is not put into
        // memoryCache, and it is null when no row matches.
        if (info == null) {
            info = SingletonRegistry.getInstance(ChatUserTable.class).queryUserInfo(ucid);
        }
        return info;
    }

    public final void fetchUser(long ucid, boolean update, ModelCallback<BaseUserInfo> callback) {
        this.loadModelInfo(new ChatUserExecutor(ucid), update, callback);
    }

    public final class ChatUserExecutor extends ModelLoader {
        final long ucid;
        public final ChatUserModel model = ChatUserModel.this;

        ChatUserExecutor(long ucid) {
            this.ucid = ucid;
        }

        @Override
        final boolean shouldSkip() {
            // Marks zero and negative ids, e.g. 0 or -5, as ones to skip.
            return ucid <= 0;
        }

        @Override
        final String getKey() {
            return String.valueOf(ucid);
        }

        @Override
        final Object loadData() {
            return SingletonRegistry.getInstance(ChatUserTable.class).queryUserInfo(ucid);
        }

        @Override
        final void fetch(boolean clearCache, ResultCallback callback) {
            Bundle args = new Bundle();
            // The request carries the id and the clear-cache flag. The reply is handed to
            // RemoteUserInfoListener together with this executor and the caller's callback.
            args.putLong("ucid", ucid);
            args.putBoolean("clear_cache", clearCache);

            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_friend_fetch_user_info", args,
                    new RemoteUserInfoListener(this, callback));

        }
    }

    @Override
    public final void onDataUpdated(BaseUserInfo userInfo) {
        if (userInfo != null) {
            if (debug) {
                Log.d(tag, "updateGroupModel > start");
            }
            String key = String.valueOf(userInfo.ucid);
            // Memory is updated before the write is scheduled, so the next getUserInfo already
            // sees the new value, while persisting and notifying happen later.
            memoryCache.put(key, userInfo);
            ThreadPools.schedule(10L, new ChatUserModelUpdater(this, userInfo, key));
        }
    }
}
