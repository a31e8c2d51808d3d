/*
 * Fills a group chat message with the sender's member data: nickname, logo, and level name as the
 * title. Each bind first passes any previous adapter and its ids back to refreshMember. It then
 * creates a new adapter, hands it to loadMember and requestMember for the new uid and group, and
 * keeps it in cache for the next bind or cancel.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

public final class GroupMessageBinder extends ChatItemBinder {
    private CallbackAdapter cache;

    @Override
    final void bindInfo(ChatMessage chatMessage, Object t) {
        GroupMemberInfo info = (GroupMemberInfo) t;
        // TextUtils.isEmpty treats null and "" alike, so either one gives the user name.
        chatMessage.setNickname(TextUtils.isEmpty(info.groupNickname) ? info.userName : info.groupNickname);
        chatMessage.setLogoUrl(info.logoUrl);
        chatMessage.setTitle(info.levelName);
    }

    public GroupMessageBinder(BaseChatItem host) {
        super(host);
    }

    @Override
    final void bindCallback(ChatMessage message, ModelCallback modelCallback) {
        CallbackAdapter adapter = this.cache;
        long uid = message.getUid();
        long targetId = message.getTargetId();
        // Each bind gets its own adapter, so a late result reaches only the earlier bind.
        if (adapter != null && adapter.ucid > 0 && adapter.groupId > 0) {
            ChatGroupMemberModel.getInstance().refreshMember(adapter.ucid, adapter.groupId, adapter);
        }
        adapter = this.cache = new CallbackAdapter();
        ChatGroupMemberModel.getInstance().loadMember(uid, targetId, adapter);
        adapter.callback = modelCallback;
        adapter.ucid = uid;
        adapter.groupId = targetId;
        ChatGroupMemberModel.getInstance().requestMember(uid, targetId, false, adapter);
    }

    @Override
    public final void cancel() {
        if (this.cache != null) {
            CallbackAdapter adapter = this.cache;
            if (adapter.ucid > 0 && adapter.groupId > 0) {
                long ucid = adapter.ucid;
                long groupId = adapter.groupId;
                ChatGroupMemberModel.getInstance().refreshMember(ucid, groupId, adapter);
                // Once the ids are 0, a second cancel or the next bind skips refreshMember for
                // this adapter.
                adapter.callback = null;
                adapter.ucid = 0;
                adapter.groupId = 0;
            }
        }
    }
}
