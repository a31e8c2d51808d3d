/*
 * Shows the signed-in user's IM conversations in a pull-to-refresh ListView whose data is the
 * ConversationList held by the ChatController's group session. The view is built once in
 * onCreateView, which then loads the list; loading stops early when the IM state machine is not
 * logged in, and shows the empty state when the list is null or empty. A shared paused flag makes
 * clicks, long presses and dialog actions do nothing while the fragment is stopped. The adapter is
 * attached as the list's listener only between onStart and onStop, and the fragment listens for
 * message updates only between onResume and onPause. Taps open a chat screen chosen by business
 * type, and long presses build a menu whose action ids drive onItemSelected.
 */
package cn.brivovia.im.biz.imhomefragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.chat.PublicAccountChatFragment;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.conversation.fragment.AssembledConversationListFragment;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountPreferences;
import unnamed.AccountState;
import unnamed.ChatConstants;
import unnamed.ChatMessageStore;
import unnamed.ConversationAdapter;
import unnamed.ConversationList;
import unnamed.ConversationRefreshListener;
import unnamed.ImManager;
import unnamed.ImageLoaderSingleton;
import unnamed.ListDialogUtils;
import unnamed.Logger;
import unnamed.SortedConversationList;
import unnamed.StatManager;
import unnamed.UserSession;
import unnamed.RefreshUiHandler;
import unnamed.WaterDropHeader;

/**
 * Both notifications are handled in onNotify: IM state changes reload or detach the list, and
 * public-account unsubscriptions clear that account's conversation.
 */
@RegisterNotifications({"im_state_changed", "im_unsubscribe_public_account"})
public class ConversationListFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, INotify, ChatMessageStore.OnStateChangeListener, ListDialogUtils.ListDialogCallback, ConversationAdapter.ConversationChangeListener {
    private ConversationAdapter adapter;

    private ConversationList conversations;

    private Context context;

    private ListView listView;

    // Set true in onStop and onDestroyView and false in onViewCreated and onStart; the click,
    // long-click and dialog handlers return at once while it is true, so a menu entry chosen after
    // the fragment stopped has no effect.
    private boolean paused = false;

    // Static accessor that gives code holding a fragment reference the list view.
    public static ListView getListView(ConversationListFragment conversationListFragment) {
        return conversationListFragment.listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the application context for the ChatController lookups in onResume, onPause and
        // loadConversations.
        this.context = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept by the wrapper, so the header, listeners, state view and first load
        // run only on the first call; later calls reuse the built layout through
        // super.onCreateView.
        if (contentView == null) {
            PtrFrameLayout ptrFrameLayout = (PtrFrameLayout) inflater.inflate(R.layout.im_conversation_list_fragment, container, false);
            WaterDropHeader header = new WaterDropHeader(getActivity());
            ptrFrameLayout.addPtrUIHandler((RefreshUiHandler) header);
            ptrFrameLayout.setHeaderView((View) header);
            // Pull-to-refresh handling is delegated by assigning the layout's handler field to a
            // ConversationRefreshListener that holds this fragment.
            ptrFrameLayout.mPtrHandler = new ConversationRefreshListener(this);
            this.listView = (ListView) ptrFrameLayout.findViewById(R.id.list);
            this.listView.setOnItemClickListener(this);
            this.listView.setOnItemLongClickListener(this);
            this.listView.setOnScrollListener(ImageLoaderSingleton.getInstance().createScrollListener(false, null));
            setStateView((NGStateView) ptrFrameLayout.findViewById(R.id.special_container));
            contentView = ptrFrameLayout;
            // The list is loaded only when the view is first built; later reloads come from
            // im_state_changed with state 0.
            loadConversations();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadConversations() {
        // Connection config is set up before the login check, so it runs even when the load then
        // aborts.
        ChatController.getInstance(this.app).initConnectionConfig();
        if (!ChatController.getInstance(this.app).stateMachine.isLoggedIn()) {
            Logger.warn("Haven't login IM yet! Abort load conversation list", new Object[0]);
            return;
        }
        AccountState.getInstance().getAccountInfo();
        long uid = UserSession.getUcid();
        // A uid of zero or below is only logged; the adapter is still built with it.
        if (uid <= 0)
            Logger.warn("Invalid current uid: %d, IMCore may fail in this request", new Object[] { uid });
        ConversationList conversationList = ChatController.getInstance(this.context).groupSession.conversationList;
        // When the list is null the empty state is shown but no adapter is set and the fields keep
        // their old values, which are null on a first load, so onStart then does nothing.
        if (conversationList == null || conversationList.isEmpty())
            updateStateView(NGStateView.ViewState.EMPTY, this.app.getString(R.string.conversation_list_empty_tips), 0);
        if (conversationList != null) {
            // The adapter wraps the group session's list object itself, and the fragment becomes
            // its change listener so onListChanged can switch between the content and empty
            // states.
            ConversationAdapter conversationAdapter = new ConversationAdapter(getActivity(), conversationList, uid, R.layout.im_conversation_list_item);
            this.conversations = conversationList;
            this.adapter = conversationAdapter;
            this.adapter.changeListener = this;
            this.listView.setAdapter(conversationAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.paused)
            return;
        // No header view is added to this list, so the position maps straight to a
        // ConversationInfo.
        ConversationInfo info = (ConversationInfo) parent.getItemAtPosition(position);
        long targetId = info.getTargetId();
        ChatConstants.ChatType chatType = ChatConstants.ChatType.fromValue(info.getBizType());
        Bundle bundle;
        // SingleChat, GroupChat and OfficialChat open ChatFragment, and PublicAccount opens
        // PublicAccountChatFragment with the same three extras; Assembler opens
        // AssembledConversationListFragment; any other type does nothing.
        switch (chatType) {
            case SingleChat:
            case GroupChat:
            case OfficialChat:
                bundle = new Bundle();
                bundle.putSerializable("extra_args_target_type", chatType);
                bundle.putLong("extra_args_target_id", targetId);
                bundle.putString("extra_args_stat_refer", "imxx_hh");
                startFragment(ChatFragment.class, bundle, false, 2);
                return;
            case PublicAccount:
                bundle = new Bundle();
                bundle.putSerializable("extra_args_target_type", chatType);
                bundle.putLong("extra_args_target_id", targetId);
                bundle.putString("extra_args_stat_refer", "imxx_hh");
                startFragment(PublicAccountChatFragment.class, bundle, false, 2);
                return;
            case Assembler:
                bundle = new Bundle();
                // For an assembler row the target id is the assembler id, narrowed to int: id 1
                // sends refer "wgzrxx_all" and records an extra stat event, while id 2 and any
                // other id send a null refer.
                int i = (int) info.getTargetId();
                CharSequence charSequence = info.getMessageTitle();
                bundle.putInt("assembler_id", i);
                bundle.putCharSequence("title", charSequence);
                String str;
                switch (i) {
                    case 1:
                        str = "wgzrxx_all";
                        StatManager.getInstance().recordEvent("pg_unfollowmsg", "imxx_hh");
                        break;
                    case 2:
                        str = null;
                        break;
                    default:
                        str = null;
                        break;
                }
                bundle.putString("refer", str);
                startFragment(AssembledConversationListFragment.class, bundle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.paused = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.conversations != null) {
            // onStop detached the adapter from the shared list, so it is reattached here, then the
            // list is redrawn and the empty state recomputed to catch changes made while stopped.
            if (this.conversations.listener != this.adapter)
                this.conversations.listener = this.adapter;
            this.adapter.notifyDataSetChanged();
            updateEmptyState();
        }
        this.paused = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatController.getInstance(this.context).chatMessageStore.addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatController.getInstance(this.context).chatMessageStore.removeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.conversations != null)
            this.conversations.listener = null;
        this.paused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter and scroll listener from the view and drops the list and adapter,
        // so a later onStart finds no conversations until a new load.
        if (this.listView != null) {
            this.listView.setAdapter(null);
            this.listView.setOnScrollListener(null);
        }
        this.conversations = null;
        this.adapter = null;
    }

    @Override
    public void onNotify(Notification notification) {
        if ("im_state_changed".equals(notification.mId)) {
            int i = notification.mBundleData.getInt("state");
            // State 0 reloads the list and state 2 removes only the view's adapter, keeping the
            // fields; other states are ignored, and both need the view to exist.
            if (i == 0 && this.listView != null) {
                loadConversations();
            } else if (i == 2 && this.listView != null) {
                this.listView.setAdapter(null);
            }
        } else if ("im_unsubscribe_public_account".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            // A missing bundle skips the clear, since there is no account id to act on.
            if (bundle != null) {
                long accountId = bundle.getLong("key_public_account_id");
                ((ImManager.SingletonHolder) null).getInstance().clearConversation(ChatConstants.ChatType.PublicAccount.value, accountId);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.paused)
            return false;
        ConversationInfo info = (ConversationInfo) this.listView.getItemAtPosition(position);
        String title = info.getMessageTitle();
        // An empty title falls back to the target id, so the dialog always has a heading.
        if (TextUtils.isEmpty(title))
            title = String.valueOf(info.getTargetId());
        // Labels and action ids are parallel lists, filled in step: 1 pin, 2 unpin, 3 delete
        // conversation, 4 delete assembler. For example, a pinned single chat (flag 4 set) gets
        // [unpin, delete] with ids [2, 3], a public account gets only id 3, and an assembler gets
        // only id 4; other types get an empty menu that is still shown.
        ArrayList<CharSequence> labels = new ArrayList<CharSequence>(2);
        List<Integer> actionIds = new ArrayList<Integer>(2);
        // Flag 4 is the one the pin and unpin actions add and remove, so it picks which of the two
        // labels is offered.
        if (info.getBizType() == ChatConstants.ChatType.SingleChat.value || info.getBizType() == ChatConstants.ChatType.GroupChat.value)
            if (info.hasFlag(4)) {
                labels.add(getString(R.string.conversation_stick_disable));
                actionIds.add(Integer.valueOf(2));
            } else {
                labels.add(getString(R.string.conversation_stick));
                actionIds.add(Integer.valueOf(1));
            }
        if (info.getBizType() == ChatConstants.ChatType.SingleChat.value || info.getBizType() == ChatConstants.ChatType.GroupChat.value || info.getBizType() == ChatConstants.ChatType.PublicAccount.value) {
            labels.add(getString(R.string.conversation_delete));
            actionIds.add(Integer.valueOf(3));
        }
        if (info.getBizType() == ChatConstants.ChatType.Assembler.value) {
            labels.add(getString(R.string.delete));
            actionIds.add(Integer.valueOf(4));
        }
        ListDialogUtils.showListDialog(getActivity(), title, labels, actionIds, info, this);
        StatManager.getInstance().recordEvent("menu_immsg", "imxx_hh");
        // Returning true consumes the long press so no item click follows it.
        return true;
    }

    @Override
    public final void onItemSelected(Dialog dialog, int position, int actionId, Object data) {
        // The dialog can answer after the fragment stopped, so paused and the data type are
        // checked again.
        if (this.paused)
            return;
        if (!(data instanceof ConversationInfo))
            return;
        ConversationInfo conversationInfo = (ConversationInfo) data;
        // Cases 1 and 2 return without the delete stat; cases 3 and 4 break so the shared
        // btn_delete event is recorded; unknown ids return.
        switch (actionId) {
            case 1:
                conversationInfo.addFlag(4);
                ((ImManager.SingletonHolder) null).getInstance().setConversation(conversationInfo);
                StatManager.getInstance().recordEvent("btn_marktop", "imxx_hh");
                return;
            case 2:
                conversationInfo.removeFlag(4);
                ((ImManager.SingletonHolder) null).getInstance().setConversation(conversationInfo);
                return;
            case 3:
                ((ImManager.SingletonHolder) null).getInstance().clearConversationInfo(conversationInfo);
                break;
            case 4: {
                // Deletes every conversation grouped under the assembler and resets its stored timestamps
                int i = (int) conversationInfo.getTargetId();
                // If the assembler id has no grouped list, nothing is cleared and the stored
                // timestamps are not reset, yet the delete stat is still recorded.
                SortedConversationList sortedConversationList = this.conversations.getItemList(i);
                if (sortedConversationList != null) {
                    Iterator<ConversationInfo> iterator = sortedConversationList.delegate.iterator();
                    while (iterator.hasNext())
                        ((ImManager.SingletonHolder) null).getInstance().clearConversationInfo(iterator.next());
                    ConversationList conversationList = this.conversations;
                    // Both the grouped list and the assembler's summary row are removed from the
                    // conversation list, so the row disappears from the screen.
                    conversationList.assemblerLists.remove(i);
                    ConversationInfo conversationInfo1 = conversationList.assemblerItems.get(i);
                    if (conversationInfo1 != null) {
                        conversationList.assemblerItems.remove(i);
                        conversationList.remove(conversationInfo1);
                    }
                    // The two preference keys are suffixed with the assembler id, e.g. id 1 gives
                    // conv_assembler_timestamp_1; commit writes them synchronously.
                    SharedPreferences sharedPreferences = AccountPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
                    if (sharedPreferences != null)
                        sharedPreferences.edit().putLong("conv_assembler_timestamp_" + i, 0L).putLong("conv_assembler_clear_read_time_" + i, 0L).commit();
                }
                break;
            }
            default:
                return;
        }
        StatManager.getInstance().recordEvent("btn_delete", "imxx_hh");
    }

    @Override
    public final void onMessageUpdated(ChatMessage chatMessage) {
        // A message update only redraws rows; the adapter is null before the first load and after
        // onDestroy.
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onListChanged() {
        // Called by the adapter as its change listener so the empty tip follows the row count.
        updateEmptyState();
    }

    // Does nothing without an adapter; otherwise one or more rows shows the content state and zero
    // shows the empty state with its tip.
    private void updateEmptyState() {
        if (this.adapter != null)
            if (this.adapter.getCount() > 0) {
                updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            } else {
                updateStateView(NGStateView.ViewState.EMPTY, this.app.getString(R.string.conversation_list_empty_tips), 0);
            }
    }
}
