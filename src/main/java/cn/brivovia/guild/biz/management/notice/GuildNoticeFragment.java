/*
 * Lists a guild's notices after checking that the user may manage announcements. The privilege
 * comes from the "myPrivilege" argument or is fetched by message; verifyPrivilege then shows an
 * error or loads notices via a guild id request. Request results are handled by type: 50008 fills
 * the list and 50065 removes the row at deletePosition. A "guild_notice_send_success" notification
 * from the editor either patches the first notice in place or reloads the list. Tapping the first
 * row opens the editor in edit mode with that notice's id and text.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.GuildNoticeCallback;
import unnamed.NoticeEditClickListener;
import unnamed.NoticeListAdapter;
import unnamed.PageConfig;
import unnamed.ToastUtil;
import unnamed.ViewHolderAdapter;
import unnamed.ErrorMessages;

@RegisterNotifications({"guild_notice_send_success"})
public class GuildNoticeFragment extends GuildBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, INotify, RequestManager.RequestListener {
	private View emptyView;
    private TextView editNoticeButton;
    private ListView noticeList;
    private ViewHolderAdapter adapter;
    private SubToolBar toolBar;
    // Row index that setDeletePosition records for the next deletion; the 50065 result removes
    // this index.
    private int deletePosition;
    Privilege privilege;
    // Starts empty, then replaced by each list response, which can be null.
    private List<NoticeListInfo> notices = new ArrayList();
    // Key for the notice text sent by the editor.
    public static String EXTRA_SEND_TIME = "send_time";
    // Key for the editor's edit-mode boolean.
    public static String EXTRA_SEND_CONTENT = "send_content";

    public GuildNoticeFragment() {
    }

    // Accessors used by the list adapter and the callbacks outside this class.
    public static int setDeletePosition(GuildNoticeFragment fragment, int position) {
        // Returns the stored value so the caller can use it inline.
        fragment.deletePosition = position;
        return position;
    }

    public static void deleteNotice(GuildNoticeFragment fragment, long noticeId) {
        // Deletion first asks for the guild id; the listener carries the notice id to the delete
        // request.
        fragment.sendMessageForResult("guild_info_get_id", null, new NoticeDeleteGuildIdListener(fragment, noticeId));
    }

    static void showStateView(GuildNoticeFragment fragment, NGStateView.ViewState state, String message) {
        fragment.updateStateView(state, message, 0);
    }

    public static void reloadPrivilege(GuildNoticeFragment fragment) {
        fragment.loadPrivilege();
    }

    public static ListView getNoticeList(GuildNoticeFragment fragment) {
        return fragment.noticeList;
    }

    public static SubToolBar getToolBar(GuildNoticeFragment fragment) {
        return fragment.toolBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, privilege and the first load are set up once; a recreated view reuses them and
        // loads nothing again.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.guild_notice_page, null);
            this.toolBar = (SubToolBar) this.findViewSafe(R.id.header_bar);
            this.toolBar.listener = new GuildNoticeCallback(this);
            this.toolBar.setTitle(this.app.getString(R.string.guild_notice));
            this.toolBar.setMoreVisible(true);
            this.emptyView = this.findViewSafe(R.id.empty_view);
            this.editNoticeButton = (TextView) this.findViewSafe(R.id.bt_edit_notice);
            this.editNoticeButton.setOnClickListener(this);
            this.contentView.findViewById(R.id.rv_notice_layout).setOnClickListener(this);
            final NGStateView special_container = (NGStateView) this.findViewSafe(R.id.special_container);
            special_container.setErrorClickListener(new NoticeEditClickListener(this));
            this.setStateView(special_container);
            this.pageParams = new PageConfig();
            this.noticeList = (ListView) this.findViewSafe(R.id.lv_notice_list);
            this.noticeList.setOnItemClickListener(this);
            this.privilege = (Privilege) this.getBundleArguments().getParcelable("myPrivilege");
            this.loadPrivilege();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadNotices() {
        this.updateStateView(NGStateView.ViewState.LOADING, null, 0);
        // The list request goes out once the guild id arrives through this listener.
        this.sendMessageForResult("guild_info_get_id", null, new NoticeListGuildIdListener(this));
    }

    private void loadPrivilege() {
        // With no privilege passed in, it is fetched first and the listener takes over; otherwise
        // the check runs at once.
        if (this.privilege == null) {
            this.updateStateView(NGStateView.ViewState.LOADING, null, 0);
            this.sendMessageForResult("guild_get_my_privilege", null, new NoticePrivilegeListener(this));
        } else {
            this.verifyPrivilege();
        }
    }

    final void verifyPrivilege() {
        // A missing privilege counts as no right, and the state view shows the formatted "no
        // privilege" message instead of loading.
        if (this.privilege == null || !this.privilege.hasPrivilege(this.app.getString(R.string.value_announcement))) {
            String message = this.app.getString(R.string.guild_approve_no_privilege, new Object[]{this.app.getString(R.string.guild_notice)});
            this.updateStateView(NGStateView.ViewState.ERROR, message, 0);
            return;
        }
        this.loadNotices();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the editor without arguments, so it starts in new-notice mode from the saved
            // draft.
            case R.id.bt_edit_notice:
                this.startFragment(GuildEditNoticeFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 50008:
                // Ignores the list result once the fragment is detached.
                if (this.isAdded()) {
                    this.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                    resultData.setClassLoader(NoticeListInfo.class.getClassLoader());
                    this.notices = resultData.getParcelableArrayList("dataList");
                    // A new adapter is built for each load around the fresh list.
                    this.adapter = new NoticeListAdapter(this, this.getActivity(), this.notices);
                    this.noticeList.setAdapter(this.adapter);
                    this.adapter.notifyDataSetChanged();
                    // The empty view appears only when the response has no list at all; any
                    // non-null list hides it.
                    if (this.notices == null) {
                        this.emptyView.setVisibility(View.VISIBLE);
                        ((TextView) this.emptyView.findViewById(R.id.tv_empty_prompt)).setText(R.string.guild_no_notice_prompt_info);
                        this.emptyView.findViewById(R.id.tv_empty_prom_descr).setVisibility(View.GONE);
                    } else {
                        this.emptyView.setVisibility(View.GONE);
                    }
                    // Scrolls back to the top after each load.
                    this.noticeList.setSelection(0);
                }
                break;
            case 50065:
                ToastUtil.showToast(R.string.delete_success);
                // Relies on deletePosition from setDeletePosition still pointing at the deleted
                // row.
                this.notices.remove(this.deletePosition);
                this.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int subCode, String errorMessage) {
        String notice = ErrorMessages.getErrorMessage(errorCode, errorMessage);
        if (!TextUtils.isEmpty(notice)) {
            ToastUtil.showMessage(notice);
            // Only a failed list load also puts the message in the state view; other requests just
            // toast.
            if (request.getRequestType() == 50008) {
                this.updateStateView(NGStateView.ViewState.ERROR, notice, 0);
            }
        } else {
            // With no mapped message, any failed request puts the generic error state on screen.
            this.updateStateView(NGStateView.ViewState.ERROR, null, 0);
        }
    }

    @Override
    public void onNotify(Notification n) {
        if ("guild_notice_send_success".equals(n.mId)) {
            Bundle bundle = n.mBundleData;
            boolean type = bundle.getBoolean(EXTRA_SEND_CONTENT);
            String content = bundle.getString(EXTRA_SEND_TIME);
            // The flag is the editor's editMode: an edit updates the first notice's text and time
            // in place, while a new notice reloads the whole list.
            if (type) {
                this.notices.get(0).content = content;
                this.notices.get(0).noticeTime = System.currentTimeMillis();
                this.notices.set(0, this.notices.get(0));
            } else {
                this.loadNotices();
            }
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            // The toast text depends on whether the notice was sent or edited.
            if (!type) {
                ToastUtil.showToast(R.string.guild_notice_send_success);
            } else {
                ToastUtil.showToast(R.string.guild_success_to_edit);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first row is editable; its id, text and the edit flag go under the keys
        // GuildEditNoticeFragment reads.
        if (position == 0) {
            long noticeId = this.notices.get(0).noticeId;
            String content = this.notices.get(0).content;
            Bundle bundle = new Bundle();
            bundle.putLong("noticeId", noticeId);
            bundle.putString("content", content);
            bundle.putBoolean("is_edit_model", true);
            this.startFragment(GuildEditNoticeFragment.class, bundle);
        }
    }
}
