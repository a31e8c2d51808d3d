package unnamed;

import cn.brivovia.im.biz.chat.ChatHistoryFragment;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

/**
 * 会话用户信息回调
 */
public final class ChatHistoryUserCallback implements ModelCallback {
    /**
     * Fragment whose header, subtitle and user info this callback fills in.
     */
    final ChatHistoryFragment fragment;
    public ChatHistoryUserCallback(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onSuccess(final Object model) {
        // 不做处理
    }
    @Override
    public final void onError(final Object model) {
        BaseUserInfo userInfo = (BaseUserInfo) model;
        // Only a non-null result with a positive ucid is applied to the fragment.
        if (userInfo != null && userInfo.getUcid() > 0) {
            ChatHistoryFragment.putUserInfo(fragment, userInfo);
            // The ucid is overwritten with the fragment's target id, so the stored info always
            // carries the id of the open chat.
            ChatHistoryFragment.getUserInfo(fragment).setUcid(ChatHistoryFragment.getTargetId(fragment));
            ChatHistoryFragment.showTitle(fragment, userInfo.getName());
            ChatHistoryFragment.showSubTitle(fragment, "保存");
            // Registered after the ucid is replaced, so the cache entry holds the target id.
            CacheEntries.getInstance().register(ChatHistoryFragment.getUserInfo(fragment), fragment);
        }
    }
}
