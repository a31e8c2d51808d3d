/*
 * The conversation list page of a floating chat window. reload binds the IM controller's shared
 * conversation list to a ConversationAdapter once the user is logged in, and it runs again
 * whenever the "im_state_changed" notification arrives. A click opens a window on the given
 * FragmentStack inside fl_content_container: a single or group chat opens ChatWindowFragment, and
 * an assembler row opens ConversationListWindow with the assembler's id and title.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

import jiuyou.gx.R;

/**
 * The float chat home's message page: the conversation list. A chat row opens the chat window, an
 * assembler row the window of its conversations.
 */
public final class ChatListPage extends FrameLayout implements INotify, AdapterView.OnItemClickListener {
    final int windowIndex;
    final FragmentStack fragmentStack;
    public ListView listView;
    public ConversationAdapter adapter;

    public ChatListPage(Context context, int windowIndex, FragmentStack fragmentStack) {
        super(context);
        this.windowIndex = windowIndex;
        this.fragmentStack = fragmentStack;
        LayoutInflater.from(context).inflate(R.layout.window_im_page_list, this, true);
        listView = (ListView) findViewById(R.id.list_view);
        // The empty notice takes the list's place both while no adapter is set and when the list
        // has no rows.
        listView.setEmptyView(findViewById(R.id.tv_empty_notice));
        listView.setOnItemClickListener(this);
    }

    /**
     * Binds the shared conversation list again (the window unbinds it when hidden) and follows the
     * IM state; before the IM login there is no list to show.
     */
    public final void reload() {
        // Registered before the login check, so a page reloaded while logged out still hears the
        // state change that will fill it.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_state_changed", this);
        ChatController controller = ChatController.getInstance(getContext());
        if (!controller.stateMachine.isLoggedIn()) {
            return;
        }
        SortedConversationList conversations = controller.groupSession.conversationList;
        // The adapter is built only once and is afterwards just given the list again, so its
        // settings are kept; at-mention and announcement markers stay off on this page.
        if (adapter == null) {
            AccountState.getInstance().getAccountInfo();
            adapter = new ConversationAdapter(getContext(), conversations, UserSession.getUcid(), R.layout.im_conversation_list_item_roundcorner);
            adapter.atMentionEnabled = false;
            adapter.announcementEnabled = false;
        } else {
            adapter.setList(conversations);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onNotify(Notification notification) {
        if ("im_state_changed".equals(notification.mId)) {
            reload();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationInfo info = (ConversationInfo) parent.getItemAtPosition(position);
        ChatConstants.ChatType chatType = ChatConstants.ChatType.fromValue(info.getBizType());
        Bundle bundle = new Bundle();
        // Only group and single chats open a chat window; an Assembler opens its own window, and
        // every other type ignores the click.
        if (chatType == ChatConstants.ChatType.GroupChat || chatType == ChatConstants.ChatType.SingleChat) {
            bundle.putSerializable("extra_args_target_type", chatType);
            bundle.putLong("extra_args_target_id", info.getTargetId());
            bundle.putString("changed_icon_url", info.getIconUrl());
            // Reported with the page tag "xgj_lt-xxlb", the chat type's number and the target id,
            // before the window opens.
            ImEventReporter.reportShowChat("xgj_lt-xxlb", chatType.value, info.getTargetId());
            // Removing any open chat window first keeps at most one on the stack, so picking
            // another conversation replaces it rather than stacking a new one.
            fragmentStack.removeWindow(ChatWindowFragment.class);
            fragmentStack.openWindow(R.id.fl_content_container, ChatWindowFragment.class, bundle);
        } else if (chatType == ChatConstants.ChatType.Assembler) {
            // The target id is narrowed to int for the assembler_id argument.
            bundle.putInt("assembler_id", (int) info.getTargetId());
            bundle.putString("title", info.getMessageTitle());
            fragmentStack.openWindow(R.id.fl_content_container, ConversationListWindow.class, bundle);
        }
    }
}
