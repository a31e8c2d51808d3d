/*
 * Applies a group info result to the chat history screen: it stores the info on the fragment,
 * shows the group name as the title and a fixed subtitle, and registers the stored info with the
 * cache entries.
 */
package unnamed;

import cn.brivovia.im.biz.chat.ChatHistoryFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

public final class ChatHistorySaveCallback implements ModelCallback {
    final ChatHistoryFragment fragment;

    public ChatHistorySaveCallback(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(Object result) {
        BaseGroupInfo info = (BaseGroupInfo) result;
        // A null result, or a group id of zero or below, leaves the fragment untouched.
        if (info != null && info.groupId > 0) {
            ChatHistoryFragment.putGroupInfo(fragment, info);
            ChatHistoryFragment.showTitle(fragment, info.groupName);
            ChatHistoryFragment.showSubTitle(fragment, "保存");
            CacheEntries.getInstance().register(ChatHistoryFragment.getGroupInfo(fragment), fragment);
        }
    }
}
