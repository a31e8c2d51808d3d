/*
 * Lists the conversations grouped under one assembler id, taken from ChatController's group
 * session. onCreateView builds the adapter only when IM is logged in or logging in. onStart
 * attaches the adapter as the list listener, marks the assembler entry read and persists its
 * timestamps, and folds the group; onStop detaches the listener and unfolds it. The header action
 * opens a clear-all confirmation handled by EmptyClickListener, a tap opens ChatFragment, and a
 * long press offers a delete menu handled in onItemSelected.
 */
package cn.brivovia.im.biz.conversation.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountPreferences;
import unnamed.AccountState;
import unnamed.ChatConstants;
import unnamed.ConversationAdapter;
import unnamed.ConversationList;
import unnamed.ConversationListManager;
import unnamed.EmptyClickListener;
import unnamed.ImManager;
import unnamed.ListDialogUtils;
import unnamed.Logger;
import unnamed.MessageBoxDialog;
import unnamed.SortedConversationList;
import unnamed.StatManager;
import unnamed.UserSession;

public class AssembledConversationListFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ListDialogUtils.ListDialogCallback, ConversationAdapter.ConversationChangeListener {
    private ListView listView;
    private ConversationAdapter adapter;
    private SortedConversationList conversations;
    /**
     * Stays 0 when no "assembler_id" argument is given.
     */
    private int assemblerId = 0;
    /**
     * Statistics source passed to ChatFragment and recorded events; falls back to "imxx_asbl".
     */
    private String refer;

    /**
     * Static accessors let helper listeners that receive this fragment reach its private state.
     */
    public static String getRefer(AssembledConversationListFragment instance) {
        return instance.refer;
    }

    public static SortedConversationList getConversations(AssembledConversationListFragment instance) {
        return instance.conversations;
    }

    /**
     * Only hides the header action; the list and adapter are not touched.
     */
    public static void reloadList(AssembledConversationListFragment instance) {
        instance.setHeaderVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and reused on later onCreateView calls.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.im_custom_conversation_list_fragment, container, false);
            this.listView = (ListView) findViewById(R.id.list_view);
            this.listView.setOnItemClickListener(this);
            this.listView.setOnItemLongClickListener(this);

            this.setStateView((NGStateView) findViewById(R.id.special_container));
        }

        ChatController.getInstance(BrivoViaClientApplication.getInstance()).initConnectionConfig();
        if (ChatController.getInstance(BrivoViaClientApplication.getInstance()).stateMachine.isLoggedIn() || ChatController.getInstance(BrivoViaClientApplication.getInstance()).stateMachine.isLoggingIn()) {
            AccountState.getInstance().getAccountInfo();
            int currentUid = UserSession.getUcid();//当前用户唯一ID
            // A non-positive uid is only logged; loading continues with it.
            if (currentUid <= 0) {
                Logger.warn("Invalid current uid: %d, IMCore may fail in this request", currentUid);
            }

            Bundle bundle = getBundleArguments();

            // With no arguments, assemblerId keeps its value and this method does not call
            // initHeaderBar.
            if (bundle != null) {
                this.assemblerId = bundle.getInt("assembler_id", 0);
                String title = bundle.getString("title");
                title = title == null ? getString(R.string.assembled_conversation_list) : title;
                this.initHeaderBar(R.id.layout_header_bar, title);
                this.refer = bundle.getString("refer");
            }
            this.refer = this.refer != null ? this.refer : "imxx_asbl";

            this.setSubTitle("清空");
            // Hidden by default and shown below only when the group has items.
            this.setHeaderVisible(false);

            ConversationListManager conversationListManager = ChatController.getInstance(this.app).groupSession;
            SortedConversationList group = conversationListManager.getAssembledList(this.assemblerId);
            if (group != null && !group.isEmpty()) {
                this.setHeaderVisible(true);
                updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            } else {
                updateStateView(NGStateView.ViewState.EMPTY,
                        this.app.getString(R.string.conversation_list_empty_tips), 0);
            }

            // A null group leaves the list without an adapter and conversations null, so onStart
            // skips the listener step.
            if (group != null) {
                ConversationAdapter newAdapter = new ConversationAdapter(this.getActivity(), group, currentUid, R.layout.im_conversation_list_item);
                this.conversations = group;
                this.adapter = newAdapter;
                this.adapter.changeListener = this;
                this.listView.setAdapter(newAdapter);
            }
        } else {
            Logger.warn("Haven't login IM yet! Abort load conversation list");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onHeaderReady() {
        MessageBoxDialog dialog = new MessageBoxDialog(this.getEnvironment().getCurrentActivity(), true);
        dialog.setTitle(getString(R.string.friendly_tips));
        dialog.setMessageHtml(this.getString(R.string.warning_clear_conversations));
        dialog.setNegativeText(getString(R.string.clear_all_msg_list_dialog_clear));
        dialog.callback = new EmptyClickListener(this);
        dialog.showWithOptions(true, false);
    }

    @Override
    public final void onHeaderHidden() {
        if (this.listView != null) {
            this.listView.setSelection(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.conversations != null) {
            // onStop cleared the listener, so it is reattached and the adapter refreshed to show
            // changes made while detached.
            if (this.conversations.listener != this.adapter) {
                this.conversations.listener = this.adapter;
                this.adapter.notifyDataSetChanged();
            }
        }

        ConversationListManager groupSession = ChatController.getInstance(this.app).groupSession;
        int assemblerId = this.assemblerId;
        ConversationList groups = groupSession.conversationList;
        // Entries are keyed by assembler id; no entry means nothing to mark read.
        ConversationInfo conversationInfo = groups.assemblerItems.get(assemblerId);
        if (conversationInfo != null) {
            // The same timestamp is stored in memory and under both preference keys, e.g.
            // assembler 5 writes "conv_assembler_clear_read_time_5" and
            // "conv_assembler_timestamp_5"; commit writes synchronously.
            groups.clearReadTimes.put(assemblerId, conversationInfo.getTimestamp());
            SharedPreferences accountPreferences = AccountPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
            if (accountPreferences != null) {
                accountPreferences.edit()
                        .putLong("conv_assembler_clear_read_time_" + assemblerId, conversationInfo.getTimestamp())
                        .putLong("conv_assembler_timestamp_" + assemblerId, conversationInfo.getTimestamp())
                        .commit();
            }
            // The unread count is zeroed and pushed back through updateConversation.
            conversationInfo.setUnreadCount(0);
            groups.updateConversation(conversationInfo);
        }

        // The group is folded while this screen is started and unfolded in onStop.
        ChatController.getInstance(this.app).groupSession.setFolded(this.assemblerId, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.conversations != null) {
            this.conversations.listener = null;
        }
        ChatController.getInstance(this.app).groupSession.setFolded(this.assemblerId, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationInfo conversation = (ConversationInfo) parent.getItemAtPosition(position);
        long targetId = conversation.getTargetId();
        // The chat type is derived from the conversation's biz type value.
        ChatConstants.ChatType chatType = ChatConstants.ChatType.fromValue(conversation.getBizType());

        Bundle args = new Bundle();
        args.putSerializable("extra_args_target_type", chatType);
        args.putLong("extra_args_target_id", targetId);
        args.putString("extra_args_stat_refer", this.refer);
        startFragment(ChatFragment.class, args, false, 2);
    }

    @Override
    public final void onListChanged() {
        // This method can show the header but never hides it; only the state view switches between
        // content and empty.
        if (this.adapter != null) {
            if (this.adapter.getCount() > 0) {
                this.setHeaderVisible(true);
                updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            } else {
                updateStateView(NGStateView.ViewState.EMPTY, null, 0);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationInfo itemAtPosition = (ConversationInfo) this.listView.getItemAtPosition(position);
        String messageTitle = itemAtPosition.getMessageTitle();
        messageTitle = TextUtils.isEmpty(messageTitle) ? String.valueOf(itemAtPosition.getTargetId()) : messageTitle;

        // Labels and ids are parallel lists; id 3 is the delete entry matched in onItemSelected.
        List<CharSequence> list = new ArrayList(2);
        List<Integer> ids = new ArrayList(2);

        list.add(this.getString(R.string.conversation_delete));
        ids.add(Integer.valueOf(3));
        // The long-pressed position is passed as the tag and read back in onItemSelected.
        ListDialogUtils.showListDialog(this.getActivity(), messageTitle, list, ids, position, this);

        StatManager.getInstance().recordEvent("menu_immsg", this.refer);

        return true;
    }

    @Override
    public final void onItemSelected(Dialog dialog, int index, int id, Object tag) {
        // The tag is the position given in onItemLongClick; a null item stops the handler.
        ConversationInfo itemAtPosition = (ConversationInfo) this.listView.getItemAtPosition((Integer) tag);

        if (itemAtPosition == null) {
            return;
        }

        switch (id) {
            // Deletes the conversation, then records the delete event with the same refer.
            case 3:
                ((ImManager.SingletonHolder) null).getInstance().clearConversationInfo(itemAtPosition);
                StatManager.getInstance().recordEvent("btn_delete", this.refer);
                break;
            default:
                break;
        }
    }
}
