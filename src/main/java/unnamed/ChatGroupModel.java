/*
 * Caches group records in memory under the group id as a string, loading a missing one through
 * AbstractCacheModel from ChatGroupDao or else by a framework message. GroupRequest describes one
 * lookup and requestGroup starts it; loadGroup and refreshGroup add and remove observers for a
 * group key. onDataUpdated stores fresh data in the cache and hands persistence to
 * GroupModelUpdater on ThreadPools.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.model.RemoteGroupInfoListener;

public final class ChatGroupModel extends AbstractCacheModel {
    private ChatGroupModel() {
        super((byte) 0);
    }

    private static ChatGroupModel instance;

    public static ChatGroupModel getInstance() {
        if (instance == null) {
            instance = new ChatGroupModel();
        }
        return instance;
    }

    @Override
    protected final String getTag() {
        return "ChatGroupModel";
    }

    public final class GroupRequest
            extends AbstractCacheModel.ModelLoader {
        final long groupId;
        public final ChatGroupModel model = ChatGroupModel.this;

        GroupRequest(long groupId) {
            this.groupId = groupId;
        }

        @Override
        final boolean shouldSkip() {
            // Only negative ids are skipped; groupId 0 still goes through the lookup, unlike
            // member requests, which also skip 0.
            return this.groupId < 0L;
        }

        @Override
        final String getKey() {
            return String.valueOf(this.groupId);
        }

        @Override
        final Object loadData() {
            BaseGroupInfo groupInfo = SingletonRegistry.getInstance(ChatGroupDao.class).queryGroup(
                    this.groupId
            );
            return groupInfo;
        }

        @Override
        final void fetch(boolean needCache,
                         AbstractCacheModel.ModelLoader.ResultCallback resultCallback) {
            Bundle extras = new Bundle();
            extras.putLong("group_id", this.groupId);
            // The needCache argument is sent as clear_cache; the reply reaches resultCallback
            // through RemoteGroupInfoListener.
            extras.putBoolean("clear_cache", needCache);
            FrameworkFacade.getInstance().getEnvironment()
                    .sendMessageForResult("im_group_request_get_simple_group_info", extras,
                            new RemoteGroupInfoListener(this, resultCallback));
        }
    }

    public final void requestGroup(long groupId, boolean needCache,
                                   ModelCallback<BaseGroupInfo> callback) {
        loadModelInfo(new GroupRequest(groupId), needCache, callback);
    }

    public final void loadGroup(long groupId, ModelObserver<BaseGroupInfo> observer) {
        super.addListener(String.valueOf(groupId), observer);
    }

    public final void refreshGroup(long groupId, ModelObserver<BaseGroupInfo> observer) {
        super.removeListener(String.valueOf(groupId), observer);
    }

    @Override
    public final void onDataUpdated(Object object) {
        BaseGroupInfo data = (BaseGroupInfo) object;
        if (data != null) {
            if (this.debug) {
                Log.d(this.tag, "updateGroupModel > start");
            }
            String key = String.valueOf(data.groupId);
            this.memoryCache.put(key, data);
            ThreadPools.schedule(10, new GroupModelUpdater(this, data, key));
        }
    }
}
