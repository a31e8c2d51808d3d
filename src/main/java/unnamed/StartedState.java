/*
 * State reached once the long connection is up. Entering it reports state 0 to the controller. It
 * then starts loading the group session manager's conversation list, unless the machine is neither
 * ready nor paused, or a load is already running or done. The load goes to the IM manager's sender
 * as command 13, carrying the business types, a pinned-first comparator and a load callback.
 * Message 2 moves the machine to the paused state, and message 4 logs out on a manual request or
 * closes the connection otherwise.
 */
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
        owner.controller.onImStateChanged(0);
        // 尝试拉取会话列表数据
        ConversationListManager manager = ChatController.getGroupSession(owner.controller);
        // Skips loading unless the machine is ready or paused.
        if (!ChatController.getInstance(BrivoViaClientApplication.getInstance()).stateMachine.isReady()
                && !ChatController.getInstance(BrivoViaClientApplication.getInstance()).stateMachine.isPaused()) {
            Logger.warn("IM has not login so far, abort prepareSourceConversationList().");
            return;
        }
        // rebuilding marks a load in flight and a non-null conversations list marks a finished
        // one; in either case no second load is started.
        if (manager.rebuilding || manager.conversations != null) {
            Logger.debug("The source conversation list is already loading.");
        } else {
            // 正在 loading 标志为 true
            manager.rebuilding = true;
            ImManager.SingletonHolder.getInstance();
            Logger.debug("load conversation list, loginId=%d", new Object[]{
                    MessageBroker.getUid()});
            // 开始读取会话
            ImManager imManager = ImManager.SingletonHolder.getInstance();
            // The comparator and the callback are both given this same manager, so sorting and
            // storing the result act on it.
            int[] bizTypes = ConversationListManager.bizTypes;
            PinnedFirstComparator comparator = new PinnedFirstComparator(manager);
            ConversationLoadCallback callback = new ConversationLoadCallback(manager);
            // Request 13 is sent only if the sender exists; otherwise rebuilding is cleared so a
            // later entry retries.
            ImManager.create();
            if (imManager.sender != null) {
                imManager.sender.handleCommand(13, ImMessageBuilder.create().putField(ImMessageBuilder.messageKey, bizTypes)
                        .putField(ImMessageBuilder.extraKey, comparator).putField(ImMessageBuilder.extraCallbackKey, callback));
            } else {
                manager.rebuilding = false;
            }
        }
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            // StartingState defers this same message, so a pause requested during start-up is
            // applied once this state is reached.
            case 2:
                owner.transitionTo(owner.pausedState);
                break;
            case 4:
                // msg.obj must be a Bundle here; a missing "manual" key takes the automatic path.
                boolean isManual = ((Bundle) msg.obj).getBoolean("manual", false);
                if (isManual) {
                    // 手动登录模式
                    owner.transitionTo(owner.logoutState);
                } else {
                    // 自动尝试重连
                    owner.transitionTo(owner.longConnectionClosingState);
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
