/*
 * Shows a contact picker: friend and group entry rows, a "recents" label, then the logged-in
 * user's conversations filtered through NonPublicAccountFilter. The friend and group rows open
 * FriendPickerFragment and GroupPickerFragment. A conversation flagged as assembled opens
 * AssembledContactPickerFragment with its target id as "assembler_id", and any other row is
 * returned, redirected to a configured activity or fragment, or both. Results from the sub-pickers
 * are reduced to target_id, biz_type and resultCode, set as this fragment's own result, and the
 * fragment is popped. The class is registered for "im_state_changed", and a state of 0 reloads the
 * list through refreshConversations.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import jiuyou.gx.R;

import unnamed.ConversationAdapter;
import unnamed.SortedConversationList;
import unnamed.FilteredConversationList;
import unnamed.NonPublicAccountFilter;

/**
 * Registers this fragment for the notification id that onNotify checks.
 */
@RegisterNotifications("im_state_changed")
public class ContactPickerFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener {
    private ListView listView;

    private boolean dismissOnSelect;
    private String redirectActivity;
    private String redirectFragment;
    private boolean redirectIsDialog;
    private Bundle extraData;
    private List<ConversationInfo> conversations;
    /**
     * Index into conversations after the header rows are subtracted, kept for callbacks that
     * arrive after the click.
     */
    int selectedPosition;// 被选中的会话位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_list_fragment, container, false);

            // init header
            initHeaderBar(R.id.layout_header_bar, null);

            // setState
            setStateView((NGStateView) findViewSafe(R.id.special_container));

            // list view
            listView = (ListView) findViewSafe(R.id.list);
            listView.setOnItemClickListener(this);
            listView.setEmptyView(null);

            // Header order matters: the friend entry is position 0 and the group entry is position
            // 1, which onItemClick relies on.
            View friendEntry = View.inflate(getActivity(), R.layout.im_simple_list_item, null);
            ImageView logo = (ImageView) friendEntry.findViewById(R.id.logo);
            logo.setImageResource(R.drawable.ic_friend);
            TextView name = (TextView) friendEntry.findViewById(R.id.name);
            name.setText(R.string.friends);
            listView.addHeaderView(friendEntry);

            View groupEntry = View.inflate(getActivity(), R.layout.im_simple_list_item, null);
            ((ImageView) groupEntry.findViewById(R.id.logo)).setImageResource(R.drawable.logo_group);
            ((TextView) groupEntry.findViewById(R.id.name)).setText(R.string.group);
            listView.addHeaderView(groupEntry);

            // The recents label is also a header, so the header count becomes 3; tapping it
            // (position 2) matches no branch in onItemClick.
            TextView recentHeader = (TextView) View.inflate(getActivity(), R.layout.list_category_view, null);
            recentHeader.setText(R.string.recents);
            recentHeader.setMinHeight(getResources().getDimensionPixelSize(R.dimen.im_list_item_category_height));
            listView.addHeaderView(recentHeader);

        }

        // Runs on every onCreateView, including when contentView is reused, so the list reflects
        // the current session.
        refreshConversations();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void refreshConversations() {
        // The connection config is initialised before the login state is checked.
        ChatController.getInstance(app).initConnectionConfig();

        // When not logged in, nothing changes, and conversations keeps its previous value (null
        // before the first load).
        if (ChatController.getInstance(getActivity()).stateMachine.isLoggedIn()) {
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            // Wraps groupSession.conversationList with a filter that is given this fragment.
            SortedConversationList conversationList = FilteredConversationList.withFilter(ChatController.getInstance(app).groupSession.conversationList, new NonPublicAccountFilter(this));
            conversations = conversationList;
            listView.setAdapter(new ConversationAdapter(getActivity(), conversationList));
            // Emptiness is shown through tv_empty because the list's empty view is cleared; the
            // header rows stay visible either way.
            View emptyView = contentView.findViewById(R.id.tv_empty);
            emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            String title = bundle.getString("title");
            setTitle(title == null ? getString(R.string.choose_contact) : title);
            // Defaults to true, and the no-arguments branch also sets it to true.
            dismissOnSelect = bundle.getBoolean("dismiss_on_select", true);
            redirectActivity = bundle.getString("redirect_activity");
            redirectFragment = bundle.getString("redirect_fragment");
            redirectIsDialog = bundle.getBoolean("redirect_is_dialog", false);
            extraData = bundle.getBundle("extra_data");
        } else {
            setTitle(getString(R.string.choose_contact));
            dismissOnSelect = true;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // The sub-picker receives this fragment's own arguments unchanged.
            startFragmentForResult(FriendPickerFragment.class, getBundleArguments(), new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    // Only a non-null RESULT_OK bundle is acted on; otherwise this fragment stays
                    // open. A target_id or biz_type that is not positive turns into
                    // RESULT_CANCELED, yet the fragment still pops. The name and logo_url from the
                    // sub-picker are not copied.
                    if (bundle != null && bundle.getInt("resultCode") == Activity.RESULT_OK) {
                        long targetId = bundle.getLong("target_id", 0);
                        int bizType = bundle.getInt("biz_type", 0);
                        Bundle data = new Bundle();
                        if (targetId > 0 && bizType > 0) {
                            data.putLong("target_id", targetId);
                            data.putInt("biz_type", bizType);
                            data.putInt("resultCode", Activity.RESULT_OK);
                        } else {
                            data.putInt("resultCode", Activity.RESULT_CANCELED);
                        }
                        setResultBundle(data);
                        popIfForeground();
                    }
                }
            });
        } else if (position == 1) {
            startFragmentForResult(GroupPickerFragment.class, getBundleArguments(), new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    // The same reduction as for the friend picker: positive target_id and biz_type
                    // give RESULT_OK, anything else gives RESULT_CANCELED, then the fragment pops.
                    if (bundle != null && bundle.getInt("resultCode") == Activity.RESULT_OK) {
                        long targetId = bundle.getLong("target_id", 0);
                        int bizType = bundle.getInt("biz_type", 0);
                        Bundle data = new Bundle();
                        if (targetId > 0 && bizType > 0) {
                            data.putLong("target_id", targetId);
                            data.putInt("biz_type", bizType);
                            data.putInt("resultCode", Activity.RESULT_OK);
                        } else {
                            data.putInt("resultCode", Activity.RESULT_CANCELED);
                        }
                        setResultBundle(data);
                        popIfForeground();
                    }
                }
            });
        } else if (position >= listView.getHeaderViewsCount()) {
            position = position - listView.getHeaderViewsCount();
            selectedPosition = position;

            // With dismissOnSelect, rows other than assembled ones are returned as the result
            // before any redirect; assembled rows open their sub-picker instead.
            if (dismissOnSelect && !conversations.get(position).hasFlag(32)) {
                finishWithConversation(position);
            }
            ConversationInfo ci = conversations.get(position);
            // assembled conversation
            if (ci.hasFlag(32)) {
                // Copies the arguments so the assembled picker inherits title, redirect and extra
                // settings without changing this fragment's arguments; the long target id is cast
                // down to int.
                Bundle args = getBundleArguments() != null ? new Bundle(getBundleArguments()) : new Bundle();
                args.putInt("assembler_id", (int) ci.getTargetId());
                startFragmentForResult(AssembledContactPickerFragment.class, args, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {// 合并会话回调结果
                        // Applies the same reduction to the assembled picker's result, so its name
                        // and logo_url are not passed on either.
                        if (bundle != null && bundle.getInt("resultCode") == Activity.RESULT_OK) {
                            long targetId = bundle.getLong("target_id", 0);
                            int bizType = bundle.getInt("biz_type", 0);
                            Bundle data = new Bundle();
                            if (targetId > 0 && bizType > 0) {
                                data.putLong("target_id", targetId);
                                data.putInt("biz_type", bizType);
                                data.putInt("resultCode", Activity.RESULT_OK);
                            } else {
                                data.putInt("resultCode", Activity.RESULT_CANCELED);
                            }
                            setResultBundle(data);
                            popIfForeground();
                        }
                    }
                });
            } else if (redirectActivity != null) {
                Intent intent = new Intent();
                intent.setClassName(getActivity(), redirectActivity);
                intent.putExtra("target_id", ci.getTargetId());
                intent.putExtra("biz_type", ci.getBizType());
                intent.putExtra("name", ci.getMessageTitle());
                intent.putExtra("logo_url", ci.getIconUrl());
                if (extraData != null) {
                    intent.putExtras(extraData);
                }

                // When not dismissing, request code 3 routes the activity's RESULT_OK back to
                // onActivityResult, which finishes with selectedPosition.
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
                    // Entries in extraData overwrite the standard keys of the same name.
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
                    if (dialog != null && !dismissOnSelect) {
                        // Request code 3 matches the code onActivityResult handles.
                        dialog.setTargetFragment(this, 3);
                    }
                } else {
                    if (dismissOnSelect) {
                        getEnvironment().startFragment(redirectFragment, bundle);
                    } else {
                        getEnvironment().startFragmentForResult(redirectFragment, bundle, new IResultListener() {

                            @Override
                            public void onResult(Bundle bundle) {
                                // Finishes with the stored row whatever the redirect fragment
                                // returned.
                                finishWithConversation(selectedPosition);
                            }
                        }, false, false);
                    }
                }
            }
        }
    }

    /**
     * When the row is null, the activity's result is set to RESULT_CANCELED instead of a result
     * bundle; the fragment is popped in both cases.
     */
    final void finishWithConversation(int position) {
        ConversationInfo ci = conversations.get(position);
        if (ci != null) {
            Bundle data = new Bundle();
            data.setClassLoader(GroupInfo.class.getClassLoader());
            data.putLong("target_id", ci.getTargetId());
            data.putInt("biz_type", ci.getBizType());
            data.putString("name", ci.getMessageTitle());
            data.putString("logo_url", ci.getIconUrl());
            data.putInt("resultCode", Activity.RESULT_OK);
            setResultBundle(data);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);//获取数据为空的时候是取消状态
        }
        popIfForeground();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 3 triggers a finish; all results still reach super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    finishWithConversation(selectedPosition);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNotify(Notification notify) {
        if ("im_state_changed".equals(notify.mId)) {
            // The state is read from the notification bundle, and only the value 0 reloads the
            // list.
            int state = notify.mBundleData.getInt("state");

            if (state == 0) {
                refreshConversations();
            }
        }
    }
}
