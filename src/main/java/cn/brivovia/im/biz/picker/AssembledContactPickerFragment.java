/*
 * Lets the user pick one conversation from the merged list selected by the "assembler_id"
 * argument, then returns it as a result, redirects to a configured activity or fragment, or both.
 * onCreateView builds the list once, and onActivityCreated reads the arguments into fields and
 * fills the list only when the chat state machine reports logged in or connected. onItemClick
 * stores selectedPosition and dispatches, and finishWithConversation turns the stored row into a
 * result bundle and pops this fragment. When dismissOnSelect is false, the redirect target reports
 * back later, through request code 3 or a result listener, and selectedPosition then decides which
 * row is returned.
 */
package cn.brivovia.im.biz.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import jiuyou.gx.R;

import unnamed.ConversationAdapter;
import unnamed.SortedConversationList;

public class AssembledContactPickerFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener {
    private ListView listView;

    /**
     * Read from the arguments with a default of true, but when there are no arguments it keeps the
     * Java default of false.
     */
    private boolean dismissOnSelect;
    private String redirectActivity;
    private String redirectFragment;
    private boolean redirectIsDialog;
    private Bundle extraData;
    private List<ConversationInfo> conversations;
    /**
     * Kept in a field because redirect results arrive after the click, and finishing needs to know
     * which row was chosen; this list has no header views, so it indexes conversations directly.
     */
    int selectedPosition;// 被选中的会话位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused when the fragment's view is recreated.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_list_fragment, container, false);

            // init header
            initHeaderBar(R.id.layout_header_bar, null);

            // stateview
            setStateView((NGStateView) findViewSafe(R.id.special_container));

            listView = (ListView) findViewSafe(R.id.list);

            listView.setOnItemClickListener(this);
            // The empty case is shown through the state view set above instead of a list empty
            // view.
            listView.setEmptyView(null);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            String title = bundle.getString("title");
            // A missing "title" argument falls back to the choose_contact string.
            setTitle(title == null ? getString(R.string.choose_contact) : title);
            dismissOnSelect = bundle.getBoolean("dismiss_on_select", true);
            redirectActivity = bundle.getString("redirect_activity");
            redirectFragment = bundle.getString("redirect_fragment");
            redirectIsDialog = bundle.getBoolean("redirect_is_dialog", false);
            extraData = bundle.getBundle("extra_data");

            // The list is loaded only in these states; otherwise the list gets no adapter and
            // conversations stays null.
            if (ChatController.getInstance(BrivoViaClientApplication.getInstance()).stateMachine.isLoggedIn()
                    || ChatController.getInstance(BrivoViaClientApplication.getInstance()).stateMachine.isConnected()) {
                // With no "assembler_id" argument the id stays 0.
                int assemblerId = 0;
                Bundle argument = getBundleArguments();
                if (argument != null) {
                    assemblerId = argument.getInt("assembler_id", 0);
                }
                SortedConversationList conversationList = ChatController.getInstance(app).groupSession.getAssembledList(assemblerId);

                // A null list and an empty list both show the EMPTY state with the empty-list tip.
                if (conversationList != null && !conversationList.isEmpty()) {
                    updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                } else {
                    updateStateView(NGStateView.ViewState.EMPTY, app.getString(R.string.conversation_list_empty_tips), 0);
                }

                if (conversationList != null) {
                    conversations = conversationList;
                }
                listView.setAdapter(new ConversationAdapter(getActivity(), conversationList));
            }
        } else {
            setTitle(getString(R.string.choose_contact));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before any branch, so the later callbacks finish with this same row.
        selectedPosition = position;

        // With dismissOnSelect the result is set and the fragment popped first; the redirect below
        // still runs for the same row afterwards.
        if (dismissOnSelect) {
            finishWithConversation(position);
        }

        ConversationInfo ci = conversations.get(position);

        // A redirect activity takes precedence over a redirect fragment; with neither, only the
        // finish above happens.
        if (redirectActivity != null) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), redirectActivity);
            intent.putExtra("target_id", ci.getTargetId());
            intent.putExtra("biz_type", ci.getBizType());
            intent.putExtra("name", ci.getMessageTitle());
            intent.putExtra("logo_url", ci.getIconUrl());
            if (extraData != null) {
                // extraData is merged after the standard keys, so a same-named key in it
                // overwrites target_id, name and the others.
                intent.putExtras(extraData);
            }

            // When not dismissing, request code 3 makes onActivityResult finish with
            // selectedPosition once the activity returns RESULT_OK.
            if (dismissOnSelect) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, 3);
            }
        } else if (redirectFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("target_id", ci.getTargetId());
            bundle.putInt("biz_type", ci.getBizType());
            bundle.putString("name", ci.getMessageTitle());
            bundle.putString("logo_url", ci.getIconUrl());
            if (extraData != null) {
                bundle.putAll(extraData);
            }

            if (redirectIsDialog) {
                String className = redirectFragment;
                FragmentActivity activity = getActivity();
                BaseDialogFragment dialog = null;
                if (activity != null) {
                    // The redirect class must extend BaseDialogFragment, or this cast throws
                    // ClassCastException.
                    dialog = (BaseDialogFragment) Fragment.instantiate(activity, className, bundle);
                }
                if (dialog != null) {
                    dialog.setEnvironment(getEnvironment());
                    dialog.showInActivity(activity);
                }
                // The dialog targets this fragment only when not dismissing, with request code 3,
                // the code onActivityResult handles.
                if (dialog != null && !dismissOnSelect) {
                    dialog.setTargetFragment(this, 3);
                }
            } else {
                if (dismissOnSelect) {
                    getEnvironment().startFragment(redirectFragment, bundle);
                } else {
                    // The listener ignores the returned bundle and always finishes with the stored
                    // row.
                    getEnvironment().startFragmentForResult(redirectFragment, bundle, new IResultListener() {

                        @Override
                        public void onResult(Bundle bundle) {
                            finishWithConversation(selectedPosition);
                        }
                    }, false, false);
                }
            }
        }
    }

    /**
     * Builds the result with target_id, biz_type, name, logo_url and resultCode RESULT_OK (-1),
     * using GroupInfo's class loader for unparcelling. If the row is null, the bundle is empty, so
     * a caller's getInt("resultCode") reads 0, which equals RESULT_CANCELED.
     */
    final void finishWithConversation(int position) {
        ConversationInfo ci = conversations.get(position);
        Bundle data = new Bundle();
        if (ci != null) {
            data.setClassLoader(GroupInfo.class.getClassLoader());
            data.putLong("target_id", ci.getTargetId());
            data.putInt("biz_type", ci.getBizType());
            data.putString("name", ci.getMessageTitle());
            data.putString("logo_url", ci.getIconUrl());
            data.putInt("resultCode", Activity.RESULT_OK);
        }
        setResultBundle(data);
        popIfForeground();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 3 finishes here; every result is still passed on to
        // super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    finishWithConversation(selectedPosition);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
