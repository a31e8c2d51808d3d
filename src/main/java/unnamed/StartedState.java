package unnamed;

import android.os.Bundle;
import android.os.Message;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.controller.ChatController;

/**
 * IM 状态机启动成功状态
 */
public final class StartedState extends LoadState {
    final ChatController.StateMachine owner;

    public StartedState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "启动成功状态";
    }

    @Override
    public void enter() {
        super.enter();
        // State 0 is reported before the conversation list is loaded.
        owner.controller.onImStateChanged(0);
        // 尝试拉取会话列表数据
        ConversationListManager manager = ChatController.getGroupSession(owner.controller);
        // Skips loading unless the machine is ready or paused.
        if (!ChatController.getInstance(BrivoViaClientApplication.getInstance()).stateMachine.isReady()
                && !ChatController.getInstance(BrivoViaClientApplication.getInstance()).stateMachine.isPaused()) {
            Logger.warn("IM has not login so far, abort prepareSourceConversationList().");
            return;
        }
        // rebuilding or a non-null list means a load is under way or finished, which avoids
        // duplicate requests.
        if (manager.rebuilding || manager.list != null) {
            Logger.debug("The source conversation list is already loading.");
        } else {
            // 正在 loading 标志为 true
            manager.rebuilding = true;
            ImManager.SingletonHolder.getInstance();
            Logger.debug("load conversation list, loginId=%d", new Object[]{
                    ImLoginInfo.getLoginId()});
            // 开始读取会话
            ImManager imManager = ImManager.SingletonHolder.getInstance();
            int[] bizTypes = ConversationListManager.bizTypes;
            PinnedFirstComparator comparator = new PinnedFirstComparator(manager);
            ConversationLoadCallback callback = new ConversationLoadCallback(manager);
            // Request 13 is sent only if the messenger exists; otherwise rebuilding stays true and
            // no later entry retries.
            ImManager.checkInitialized();
            if (imManager.messenger != null) {
                imManager.messenger.send(13, ImParams.create().put(ImParams.KEY_BIZ_TYPES, bizTypes)
                        .put(ImParams.KEY_COMPARATOR, comparator).put(ImParams.KEY_CALLBACK, callback));
            }
        }
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            // Message 2 closes the connection.
            case 2:
                owner.transitionTo((LoadState) owner.pausedState);
                break;
            case 4:
                // msg.obj must be a Bundle; manual goes to recovery and automatic to sleep.
                boolean isManual = ((Bundle) msg.obj).getBoolean("manual", false);
                if (isManual) {
                    // 手动登录模式
                    owner.transitionTo((LoadState) owner.logoutState);
                } else {
                    // 自动尝试重连
                    owner.transitionTo((LoadState) owner.longConnectionClosingState);
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
