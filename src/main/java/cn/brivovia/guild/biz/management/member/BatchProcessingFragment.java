/*
 * Shows a checkable list of guild members for batch removal, in one of three modes chosen by the
 * "page_type" argument: ordinary members (1), the blacklist (2) or unactivated members (3).
 * onCreateView builds the views once and starts the first load: modes 1 and 2 call
 * sendMessageForResult with a listener object, while mode 3 takes its list straight from the
 * arguments. Loaded pages come back through onRequestFinished, keyed by request type, and all go
 * through setMembers, which appends or replaces rows and resets the bottom bar. The delete button
 * opens a confirmation dialog whose onResult sends the removal of the checked ucIds. A successful
 * removal reloads the first page and sends a notification.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.DialogManager;
import unnamed.BatchProcessingPrimaryClickListener;
import unnamed.BatchProcessingSecondaryClickListener;
import unnamed.BatchProcessingToolbarCallback;
import unnamed.GuildMemberPickAdapter;
import unnamed.ListLoadMoreFooter;
import unnamed.MessageBoxDialog;
import unnamed.RichTextBuilder;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * The fragment is registered for this notification id, and onNotify answers it by reloading the
 * first page.
 */
@RegisterNotifications("group_member_list_changed")
public class BatchProcessingFragment extends GuildBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        GuildMemberPickAdapter.SelectionListener, INotify, RequestManager.RequestListener, MessageBoxDialog.MessageBoxCallback {

    /**
     * 全选
     */
    private TextView selectAllView;
    /**
     * 删除
     */
    private TextView deleteButton;

    /**
     * 列表
     */
    private ListView listView;
    /**
     * Made visible by setMembers when the adapter has no rows; its text depends on pageType.
     */
    private View emptyView;

    /**
     * The last page loaded, stored at the end of setMembers; mode 3 first sets it from the "page"
     * argument.
     */
    PageInfo pageInfo;
    /**
     * Read from the "sort" argument in onCreateView.
     */
    String sortOrder;
    /**
     * Load-more footer on the list: its isNewerPage decides whether setMembers appends or
     * replaces, and onPageLoaded is told about every page.
     */
    private ListLoadMoreFooter pager;

    /**
     * Created lazily on the first replacing call of setMembers, so it is null until the first page
     * arrives.
     */
    private GuildMemberPickAdapter adapter;

    /**
     * 1, 2 or 3 as set from the arguments; the switches in this class key their text, requests and
     * notifications on it, and any other value leaves them doing nothing.
     */
    private int pageType;

    private SubToolBar toolBar;

    /**
     * Builds everything only while contentView is null, so a later call reuses the inflated view
     * and does not reload data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_batch_processing_page, null);

            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new BatchProcessingPrimaryClickListener(this));
            setStateView(stateView);

            emptyView = findViewSafe(R.id.empty_view);

            listView = (ListView) contentView.findViewById(R.id.lv_batch_processing);
            listView.setOnItemClickListener(this);
            pager = new ListLoadMoreFooter(listView);
            pager.setRetryListener(new BatchProcessingSecondaryClickListener(this));

            selectAllView = (TextView) findViewSafe(R.id.tv_bottom_left);
            selectAllView.setOnClickListener(this);
            selectAllView.setText(R.string.selectAll);

            deleteButton = (TextView) contentView.findViewById(R.id.tv_bottom_right);
            deleteButton.setOnClickListener(this);
            // pageType is still 0 here on first creation, so the button gets an empty label and
            // stays disabled, and the title shows only the count text until a page arrives.
            updateDeleteButton(0);
            updateTitle(0);

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new BatchProcessingToolbarCallback(this);
            toolBar.setTextRightText(app.getString(R.string.complete));
            toolBar.setTextRightVisible(true);
            toolBar.hideImMessage();
            // Loading state covers the list until the first result; mode 3 replaces it with
            // content at once.
            updateStateView(NGStateView.ViewState.LOADING, null, 0);

            Bundle args = getBundleArguments();

            if (args != null) {
                pageType = args.getInt("page_type");
                sortOrder = args.getString("sort");
                switch (pageType) {
                    // 公会普通成员批量处理
                    case 1:
                        // Each mode checks isAdded before touching app strings or sending messages
                        // for a detached fragment.
                        if (isAdded()) {
                            toolBar.setTitle(app.getString(R.string.batch_processing));
                            sendMessageForResult("guild_info_get_id", null, new BatchMemberLoadListener(this));
                        }
                        break;
                    // 公会黑名单
                    case 2:
                        if (isAdded()) {
                            toolBar.setTitle(app.getString(R.string.black_list));
                            sendMessageForResult("guild_info_get_id", null, new BatchBlacklistLoadListener(this));
                        }
                        break;
                    // 未激活成员管理
                    case 3:
                        if (isAdded()) {
                            toolBar.setTitle(app.getString(R.string.unactivated_member));
                            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                            // Mode 3 sends no request: the list and page info passed in by the
                            // caller are shown directly, and setMembers creates the adapter on
                            // this first call.
                            ArrayList<GuildMemberInfo> members = getBundleArguments().getParcelableArrayList("commonUserList");
                            pageInfo = getBundleArguments().getParcelable("page");
                            setMembers(pageInfo, members);
                            updateTitle(pageInfo == null ? 0 : pageInfo.total);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the top-left title as a mode-specific prefix followed by member_count_include
     * formatted with count, e.g. count 12 gives the mode prefix plus that text filled with 12;
     * callers pass pageInfo.total, or 0 when no page info came back.
     */
    private void updateTitle(int count) {
        StringBuilder sb = new StringBuilder();
        switch (pageType) {
            case 1:
                sb.append(app.getString(R.string.common_member));
                break;
            case 2:
                sb.append(app.getString(R.string.blacklist));
                break;
            case 3:
                sb.append(app.getString(R.string.unactivated_member));
                break;
            default:
                break;
        }
        sb.append(String.format(app.getString(R.string.member_count_include), Integer.valueOf(count)));
        TextView topTitle = (TextView) findViewSafe(R.id.tv_top_left);
        topTitle.setText(sb);
    }


    /**
     * Handles the two bottom buttons. The select-all label itself holds the toggle state: while it
     * reads selectAll, a click checks every row and switches the label; otherwise it unchecks all
     * and disables delete.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bottom_left:
                if (adapter != null) {
                    if (StringUtil.equalsSafe(getString(R.string.selectAll), selectAllView.getText().toString())) {
                        adapter.checkAll();
                        updateDeleteButton(adapter.getCheckedCount());
                        selectAllView.setText(R.string.un_selectAll);
                    } else {
                        adapter.uncheckAll();
                        updateDeleteButton(0);
                        selectAllView.setText(R.string.selectAll);
                    }
                }
                break;
            case R.id.tv_bottom_right:
                // The names of the checked members feed the dialog message; the first name is also
                // the text that gets highlighted.
                List<GuildMemberInfo> members = adapter.getCheckedMembers();
                List<String> names = new ArrayList<String>(members.size());
                for (GuildMemberInfo member : members) {
                    names.add(member.userName);
                }

                DialogManager helper = new DialogManager();

                // Members and unactivated members share one confirmation text. With 0 names the
                // generic message is used; with 1 the single form takes the name; with more the
                // multi form takes the first name and the count, e.g. 3 checked starting with "Li"
                // gives multi("Li", 3).
                if (pageType == 1 || pageType == 3) {
                    String message;
                    if (names.size() <= 0) {
                        message = app.getString(R.string.delete_guild_member_list_msg);
                    } else if (names.size() == 1) {
                        message = app.getString(R.string.guild_member_list_msg_delete_single, names.get(0));
                    } else {
                        message = app.getString(R.string.guild_member_list_msg_delete_multi, names.get(0), names.size());
                    }
                    // Colors the first name in orange; the plain message is shown instead when no
                    // name was collected.
                    RichTextBuilder rcb = new RichTextBuilder(getActivity())
                            .append(message)
                            .setColor(R.color.orange_text)
                            .highlight(names.get(0));
                    // This fragment is passed as the dialog callback, so confirming leads to
                    // onResult, which sends the removal.
                    helper.showConfirmWithCheckBox(getActivity(), this,
                            app.getString(R.string.delete_guild_member_title),
                            names.size() == 0 ? message : rcb.text,
                            app.getString(R.string.delete_guild_member_checkbox),
                            app.getString(R.string.del_member_confirm));
                } else if (pageType == 2) {
                    // Blacklist mode picks its message by count the same way, but builds its own
                    // MessageBoxDialog instead of the helper's checkbox confirm.
                    CharSequence message;
                    if (names.size() <= 0) {
                        message = app.getString(R.string.guild_blacklist_msg_delete);
                    } else if (names.size() == 1) {
                        message = app.getString(R.string.guild_blacklist_msg_delete_single, names.get(0));
                    } else {
                        message = app.getString(R.string.guild_blacklist_msg_delete_multi, names.get(0), names.size());
                    }
                    RichTextBuilder rcb = new RichTextBuilder(getActivity())
                            .append(message)
                            .setColor(R.color.orange_text)
                            .highlight(names.get(0));
                    FragmentActivity activity = getActivity();
                    // With at least one name, the highlighted rich text replaces the plain
                    // message.
                    if (names.size() != 0) {
                        message = rcb.text;
                    }
                    // the helper's dialog is created on first use
                    if (helper.messageDialog == null) {
                        helper.messageDialog = new MessageBoxDialog(activity);
                    }
                    helper.messageDialog.setTitle("解除黑名单");
                    helper.messageDialog.setMessage(message);
                    // The positive button carries the cancel label and onPositiveClick is empty,
                    // so that button triggers no action here; the confirm label sits on the
                    // negative button.
                    helper.messageDialog.setPositiveText("取消");
                    helper.messageDialog.setNegativeText("确定");
                    helper.messageDialog.setCancelable(true);
                    helper.messageDialog.callback = this;
                    helper.messageDialog.showWithOptions(true, false);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Sets the delete button label per mode and, when count > 0, appends people_count formatted
     * with count in a colored span, e.g. 2 checked gives the base label followed by that text
     * filled with 2. The button is enabled only for count > 0; with pageType 0 the label stays
     * empty.
     */
    private void updateDeleteButton(int count) {
        CharSequence originalText = "";
        switch (pageType) {
            case 1:
            case 3:
                originalText = app.getString(R.string.delete_from_guild_btn_text);
                break;
            case 2:
                originalText = app.getString(R.string.cancel_black_list_btn_text);
                break;
        }
        if (count > 0) {
            String text2 = app.getString(R.string.people_count);
            RichTextBuilder rcb = new RichTextBuilder(getActivity())
                    .append(originalText)
                    .setColor(R.color.color_fb7217)
                    .append(String.format(text2, count));
            originalText = rcb.text;
        }
        deleteButton.setText(originalText);
        deleteButton.setEnabled(count > 0);
    }

    /**
     * Reloads from the first page through a reload listener. Modes 1 and 3 share the member
     * listener, so mode 3 reloads through requests even though its first list came from the
     * arguments. Shows the loading state afterwards.
     */
    private void loadFirstPage() {
        switch (pageType) {
            case 1:
            case 3:
                sendMessageForResult("guild_info_get_id", null, new BatchMemberReloadListener(this));
                break;

            case 2:
                sendMessageForResult("guild_info_get_id", null, new BatchBlacklistReloadListener(this));
                break;
        }

        updateStateView(NGStateView.ViewState.LOADING, null, 0);
    }

    /**
     * Asks for the following page without changing the state view, so the rows already shown stay
     * visible.
     */
    private void loadNextPage() {
        switch (pageType) {
            case 1:
            case 3:
                sendMessageForResult("guild_info_get_id", null, new BatchMemberNextPageListener(this));
                break;
            case 2:
                sendMessageForResult("guild_info_get_id", null, new BatchBlacklistNextPageListener(this));
                break;
        }
    }

    /**
     * Merges a loaded page into the adapter. When the pager reports a newer page, rows are
     * appended, but only if the adapter already holds rows and members is not null. Otherwise the
     * list is replaced and the empty view and select-all state are updated.
     */
    private void setMembers(PageInfo pageInfo, List<GuildMemberInfo> members) {
        List<GuildMemberInfo> infos = members;
        if (pager.isNewerPage(pageInfo)) {
            if (adapter.members != null && adapter.members.size() > 0 && members != null) {
                adapter.members.addAll(infos);
                adapter.notifyDataSetChanged();
            }
        } else {
            // First replacing call creates and attaches the adapter; later calls reuse it.
            if (adapter == null) {
                adapter = new GuildMemberPickAdapter(getActivity(), this, pageType);
                listView.setAdapter(adapter);
            }
            adapter.members = infos;
            // Select-all is disabled for an empty list, since there is nothing to check.
            selectAllView.setEnabled(adapter.getCount() > 0);

            boolean isEmpty = adapter.getCount() == 0;
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            TextView emptyTextView = (TextView) emptyView.findViewById(R.id.tv_empty);
            switch (pageType) {
                case 1:
                    emptyTextView.setText(R.string.empty_text_list_batch_member);
                    break;
                case 3:
                    emptyTextView.setText(R.string.empty_text_list_batch_unactivated_member);
                    break;
                case 2:
                    emptyTextView.setText(R.string.empty_text_list_batch_blacklist);
                    break;
                default:
                    break;
            }
        }
        // The label is reset after every page, because appended rows arrive unchecked and an
        // "unselect all" label would no longer match.
        selectAllView.setText(R.string.selectAll);
        updateDeleteButton(adapter.getCheckedCount());
        pager.onPageLoaded(pageInfo);
        adapter.notifyDataSetChanged();
        // The page is stored last, after pager.onPageLoaded has already seen it.
        this.pageInfo = pageInfo;
    }

    /**
     * Handles results that arrive while the fragment is attached; results for a detached fragment
     * are dropped. Types 50010 and 50014 both carry a page of members, under "member_list" and
     * "commonUserList" respectively. Types 50012 and 50011 report a successful removal of members
     * and of blacklist entries.
     */
    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        if (isAdded()) {
            switch (request.getRequestType()) {
                case 50010:
                    updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                    // The class loader is set before reading so the GuildMemberInfo parcelables in
                    // the bundle can be unmarshalled.
                    bundle.setClassLoader(GuildMemberInfo.class.getClassLoader());
                    PageInfo pageInfo = bundle.getParcelable("page");
                    List<GuildMemberInfo> members = bundle.getParcelableArrayList("member_list");
                    setMembers(pageInfo, members);
                    updateTitle(pageInfo != null ? pageInfo.total : 0);
                    break;

                case 50012:
                    dismissLoading();
                    ToastUtil.show(R.string.delete_member_success);
                    // After a removal the list is reloaded from the first page, and modes 1 and 3
                    // notify other screens under different ids; blacklist removal sends its own
                    // notification in the 50011 case.
                    loadFirstPage();
                    switch (pageType) {
                        case 1:
                            sendNotification("guild_member_refresh_member_list", null);
                            break;
                        case 3:
                            sendNotification("guild_member_unactivated_member_delete", null);
                            break;
                        default:
                            break;
                    }
                    break;

                case 50014:
                    updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                    bundle.setClassLoader(GuildMemberInfo.class.getClassLoader());
                    PageInfo pageInfo2 = bundle.getParcelable("page");
                    setMembers(pageInfo2, bundle.getParcelableArrayList("commonUserList"));
                    updateTitle(pageInfo2 == null ? 0 : pageInfo2.total);
                    break;

                case 50011:
                    dismissLoading();
                    ToastUtil.show(R.string.delete_blacklist_success);
                    loadFirstPage();
                    sendNotification("guild_member_blacklist_delete", null);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * A failed page load switches to the error state, whose click listener was set in
     * onCreateView. A failed removal only dismisses the loading tip and shows a toast, leaving the
     * list and its checks unchanged.
     */
    @Override
    public void onRequestError(Request request, Bundle bundle, int status, int subStatus, String msg) {
        if (isAdded()) {
            switch (request.getRequestType()) {
                case 50010:
                case 50014:
                    updateStateView(NGStateView.ViewState.ERROR, null, 0);
                    break;

                case 50012:
                    dismissLoading();
                    ToastUtil.show(R.string.delete_member_failure);
                    break;

                case 50011:
                    dismissLoading();
                    ToastUtil.show(R.string.delete_blacklist_failure);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Runs when the removal is confirmed. It scrolls to the top, collects the ucId of every
     * checked member, and sends the removal with a loading tip that onRequestFinished or
     * onRequestError dismisses. flag is passed on only for members; the blacklist removal does not
     * receive it.
     */
    @Override
    public final void onResult(boolean flag) {
        listView.setSelection(0);
        List<GuildMemberInfo> members = adapter.getCheckedMembers();
        final List<Long> ucIdList = new ArrayList<Long>(members.size());
        for (GuildMemberInfo member : members) {
            ucIdList.add(member.ucId);
        }
        switch (pageType) {
            case 1:
            case 3:
                sendMessageForResult("guild_info_get_id", null, new BatchDeleteMembersListener(this, ucIdList, flag));
                showLoadingTip(R.string.deleting_member);
                break;
            case 2:
                sendMessageForResult("guild_info_get_id", null, new BatchDeleteBlacklistListener(this, ucIdList));
                showLoadingTip(R.string.deleting_blacklist);
                break;
        }
    }

    @Override
    public final void onPositiveClick() {

    }

    /**
     * Recounts the delete button and flips the select-all label when every row is checked, e.g. 5
     * of 5 gives un_selectAll, and 4 of 5 gives selectAll.
     */
    @Override
    public final void onSelectionChanged() {
        updateDeleteButton(adapter.getCheckedCount());
        if (adapter != null && adapter.getCount() == adapter.getCheckedCount()) {
            selectAllView.setText(R.string.un_selectAll);
        } else {
            selectAllView.setText(R.string.selectAll);
        }
    }

    /**
     * Toggles the row's checkbox and writes the new state into the member model, so
     * getCheckedCount and getCheckedMembers see the change before the bottom bar is refreshed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.member_common_member_pick_item_cb);
        checkBox.setChecked(!checkBox.isChecked());
        adapter.getMember(position).isChecked = checkBox.isChecked();
        onSelectionChanged();
    }

    /**
     * Any change to the group member list reloads the first page in the current mode.
     */
    @Override
    public void onNotify(Notification notification) {
        if ("group_member_list_changed".equals(notification.mId)) {
            loadFirstPage();
        }
    }

    /**
     * Static forwards let code outside the class trigger loads or read the adapter and list
     * without touching the private members directly.
     */
    public static void loadNextPage(BatchProcessingFragment fragment) {
        fragment.loadNextPage();
    }

    public static void refresh(BatchProcessingFragment fragment) {
        fragment.loadFirstPage();
    }

    public static GuildMemberPickAdapter getAdapter(BatchProcessingFragment fragment) {
        return fragment.adapter;
    }

    public static ListView getListView(BatchProcessingFragment fragment) {
        return fragment.listView;
    }
}
