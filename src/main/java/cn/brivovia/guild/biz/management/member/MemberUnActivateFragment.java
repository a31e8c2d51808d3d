/*
 * Shows a paged list of guild members sorted ascending by the notActivated field, and lets the
 * user act on them through a per-item menu or a tap handler. Every load first asks the environment
 * for the guild id through the guild_info_get_id message, then sends a member request whose result
 * arrives in onRequestFinished. A type 50014 result replaces the list when it is a first or
 * repeated page, and appends to it when it carries a higher page number. memberList, pageInfo and
 * the adapter's members field are shared by the view setup, the static helpers and the request
 * callbacks. onCreateView has to run before anything loads, because loadFirstPage and the
 * callbacks use memberOperator, pagingHelper, toolBar and the views it builds.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.expandable.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ApiRequestFactory;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.GuildMemberOperator;
import unnamed.GuildMenuBuilder;
import unnamed.ListLoadMoreFooter;
import unnamed.MemberStrickAdapter;
import unnamed.PositionCancelCallback;
import unnamed.SortParamUtils;
import unnamed.ToastUtil;
import unnamed.UnActivateActionCallback;
import unnamed.UnActivateBackClickListener;
import unnamed.UnActivateConfirmClickListener;
import unnamed.UnActivateItemClickListener;

/**
 * The framework delivers these two notification ids to onNotify, which reloads page 1 for either
 * one; PrivilegeDialogFragment posts the vice-president id after its 50003 request succeeds, and
 * the spelling must match that sender exactly.
 */
@RegisterNotifications({"guild_privilege_set_vice_prisident", "guild_member_unactivated_member_delete"})
public class MemberUnActivateFragment extends GuildBaseFragment implements MemberStrickAdapter.OnMenuItemClickListener, INotify, RequestManager.RequestListener {

    // Rows in load order. It starts null, is replaced by the first-page result and then grows with
    // later pages. The adapter reads rows through its own members field, so every reassignment
    // here must also be pushed to memberAdapter.members.
    private ArrayList<GuildMemberInfo> memberList;
    private MemberStrickAdapter memberAdapter;
    private ActionSlideExpandableListView memberListView;
    private TextView countText;
    private ListLoadMoreFooter pagingHelper;
    // Page info from the last applied 50014 result. Its currPage decides whether the next result
    // appends or replaces, and loadNextPage asks for currPage + 1; it stays null until the first
    // page arrives.
    private PageInfo pageInfo;
    private boolean isManager;
    private View emptyView;
    private SubToolBar toolBar;
    // Role types of the current user, read from the "myRoleTypes" argument and handed to the
    // adapter as menuTypes to shape each item's menu.
    private int[] myRoleTypes;
    // Package-private so UnActivatePositionSelectCallback can set its guildId; loadFirstPage also
    // refreshes guildId each time it fetches the id, before any menu action can use it.
    GuildMemberOperator memberOperator;
    private GuildMenuBuilder menuHelper;

    // Posts through the global FrameworkFacade environment rather than this fragment's own, so
    // every listener for guild_member_manage_event hears it.
    public static void sendManageEvent() {
        FrameworkFacade.getInstance().getEnvironment().sendNotification(
                Notification.obtain("guild_member_manage_event"));
    }

    // Static entry point that lets code outside the class trigger the private first-page reload.
    public static void reloadFirstPage(MemberUnActivateFragment fragment) {
        fragment.loadFirstPage();
    }

    // Requests the next page with the same sort as loadFirstPage. For example, with page 1 shown
    // it asks for page 2, and that result appends because 2 > 1. It needs a page to have loaded
    // already, since it reads pageInfo.currPage.
    public static void loadNextPage(final MemberUnActivateFragment fragment) {
        fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {

            public final void onResult(Bundle b) {
                // A null bundle means no guild id came back, so no request is sent.
                if (b != null)
                    GameRequestManager.getInstance().sendRequest(
                            ApiRequestFactory.createGuildMemberCombineRequest(b.getLong("guildId"), 2, false,
                                    SortParamUtils.formatSortParam("notActivated", "asc"), getPageInfo(fragment).currPage + 1),
                            fragment);
            }
        });
    }

    public static ActionSlideExpandableListView getMemberListView(MemberUnActivateFragment fragment) {
        return fragment.memberListView;
    }

    public static ArrayList getMemberList(MemberUnActivateFragment fragment) {
        return fragment.memberList;
    }

    public static PageInfo getPageInfo(MemberUnActivateFragment fragment) {
        return fragment.pageInfo;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle) {
        // contentView is kept across view recreation, so setup and the first load run once per
        // fragment instance; later calls go straight to the superclass.
        if (contentView == null) {
            contentView = layoutinflater.inflate(R.layout.guild_member_by_type_page, null);
            // Manager mode is the default when the argument is absent.
            isManager = getBundleArguments().getBoolean("ismanager", true);

            // 初始化控件
            memberListView = (ActionSlideExpandableListView) findViewSafe(R.id.alv_member);

            countText = (TextView) findViewSafe(R.id.tv_top_left);
            // The count shows 0 until the first page's total arrives in onRequestFinished.
            countText.setText(String.format(app.getString(R.string.guild_member_un_activate), 0));
            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new UnActivateBackClickListener(this));
            setStateView(stateView);
            emptyView = findViewSafe(R.id.empty_view);

            // 初始化ActionBar
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            // The right-side text is the batch-manage entry. Its visibility is adjusted again
            // after each page loads, based on emptiness and isManager.
            toolBar.listener = new UnActivateActionCallback(this);
            toolBar.setTitle(app.getString(R.string.member_unactive));
            toolBar.setTextRightText(app.getString(R.string.manage_batch));
            toolBar.setTextRightVisible(true);

            // 初始化Adapter
            memberAdapter = new MemberStrickAdapter(getActivity(), isManager);
            // On first creation memberList is still null here; the first-page result replaces it
            // and resets this reference.
            memberAdapter.members = memberList;
            memberListView.setAdapter(memberAdapter);

            // 分页辅助
            pagingHelper = new ListLoadMoreFooter(memberListView);
            pagingHelper.setRetryListener(new UnActivateConfirmClickListener(this));
            memberAdapter.menuListener = this;

            // 当前用户的角色类型
            myRoleTypes = getBundleArguments().getIntArray("myRoleTypes");

            // Non-managers get no sliding actions; a tap on an item goes to
            // UnActivateItemClickListener instead.
            if (!isManager) {
                // 非管理员模式时禁用侧向拖动
                memberListView.setItemExpandable(false);

                memberListView.setItemActionListener(new UnActivateItemClickListener(this));
            }

            // 成员操作及菜单
            memberOperator = new GuildMemberOperator(getActivity(), this);
            memberOperator.callback = new PositionCancelCallback(this);
            menuHelper = new GuildMenuBuilder(getActivity());
            memberAdapter.menuFactory = menuHelper;
            memberAdapter.menuTypes = myRoleTypes;

            // 加载第一页
            loadFirstPage();
        }
        return super.onCreateView(layoutinflater, container, bundle);
    }

    // Shows the loading state, then fetches the guild id, stores it on memberOperator for later
    // menu actions, and requests page 1. It runs on first creation, after a vice-president or
    // delete result, and on either registered notification.
    private void loadFirstPage() {
        // 开始请求数据
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            public final void onResult(Bundle b) {
                if (b != null) {
                    long guildId = b.getLong("guildId");
                    memberOperator.guildId = guildId;
                    GameRequestManager.getInstance().sendRequest(
                            ApiRequestFactory.createGuildMemberCombineRequest(guildId, 2, false,
                                    SortParamUtils.formatSortParam("notActivated", "asc"), 1),
                            MemberUnActivateFragment.this);
                }
            }
        });
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Any finished request clears the loading state first, whatever its type.
        updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        PageInfo pageInfo;
        switch (request.getRequestType()) {
            // The whole result bundle becomes the dialog's arguments. The class loader must be set
            // first so the Privilege parcelable inside can be unpacked.
            case 50002:
                // 弹出副战长权限设置对话框
                resultData.setClassLoader(Privilege.class.getClassLoader());
                PrivilegeDialogFragment dialogFragment = PrivilegeDialogFragment.newInstance(resultData);
                dialogFragment.setEnvironment(getEnvironment());
                dialogFragment.showInActivity(getActivity());
                break;

            // Reloads from page 1 so the changed member role shows in the list.
            case 50003:
                // 设置副战长成功后刷新列表
                loadFirstPage();
                break;

            case 50027:
                // 职位任命（说是叫任命，其实是修改职位名称），本地修改，更新UI即可

                ToastUtil.showToast(R.string.set_success);

                // Finds the member by ucid among the loaded rows and changes only its designation,
                // so no reload is needed. If the member is not on a loaded page, only the refresh
                // notification goes out.
                GuildMemberInfo item = null;
                long ucid = resultData.getLong("ucid");
                List<GuildMemberInfo> list = memberList;
                if (list != null) {
                    for (GuildMemberInfo info : list) {
                        if (info.ucId == ucid) {
                            item = info;
                            break;
                        }
                    }
                }
                if (item != null) {
                    item.designation = resultData.getString("designation");
                    memberAdapter.notifyDataSetChanged();
                }
                sendNotification("guild_member_refresh_member_list", null);
                break;

            // After a delete, this list reloads from page 1, other member lists are told to
            // refresh, and then the toast shows.
            case 50012:
                loadFirstPage();
                sendNotification("guild_member_refresh_member_list", null);
                ToastUtil.showToast(R.string.delete_member_success);
                break;

            case 50014:
                // Results that arrive after the fragment is detached are dropped entirely.
                if (isAdded()) {
                    // Needed so the GuildMemberInfo parcelables in commonUserList can be unpacked.
                    resultData.setClassLoader(GuildMemberInfo.class.getClassLoader());
                    pageInfo = (PageInfo) resultData.getParcelable("page");
                    ArrayList commonUserList = resultData.getParcelableArrayList("commonUserList");

                    // The list appends only when both the old and new page info exist and the new
                    // page number is higher. For example, current page 1 with result page 2
                    // appends; a page-1 result from a reload, or the very first result, replaces
                    // the list.
                    if (pageInfo != null && this.pageInfo != null
                            && pageInfo.currPage > this.pageInfo.currPage) {
                        // 追加
                        memberList.addAll(commonUserList);
                        if (pageInfo.nextPage == -1) memberAdapter.members = memberList;
                        memberAdapter.notifyDataSetChanged();
                    } else {
                        // 覆盖
                        memberList = commonUserList;
                        memberAdapter.members = memberList;
                        memberAdapter.notifyDataSetChanged();
                        // Replaced rows are new, so expanded item actions are collapsed and the
                        // list scrolls back to the top.
                        memberListView.collapseAll();
                        memberListView.setSelection(0);
                    }

                    // Stored after the comparison so the next result is compared against this
                    // page.
                    this.pageInfo = pageInfo;

                    // 设置更多、加载中等提示
                    pagingHelper.onPageLoaded(pageInfo);

                    // An empty list hides the batch-manage action for everyone; otherwise only
                    // managers see it.
                    if (this.memberList == null || this.memberList.size() == 0) {
                        showEmptyView(true);
                        toolBar.setTextRightVisible(false);
                    } else {
                        toolBar.setTextRightVisible(isManager);
                        showEmptyView(false);
                    }

                    // Shows the server's total across all pages, not the loaded row count. For
                    // example, 45 total with 20 rows loaded shows 45; missing page info shows 0.
                    countText.setText(String.format(app.getString(R.string.guild_member_un_activate), pageInfo == null ? 0 : pageInfo.total));
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorData, int errorCode, int errorType, String msg) {
        // Every error, whatever its type, ends in the error state view.
        updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        switch (request.getRequestType()) {
            // A failed delete uses a fixed toast instead of the server text.
            case 50012:
                updateStateView(NGStateView.ViewState.ERROR, null, 0);
                ToastUtil.showToast(R.string.delete_member_failure);
                break;
            default:
                updateStateView(NGStateView.ViewState.ERROR, null, 0);
                // A message mapped from errorCode and the server text is preferred; when that
                // comes back empty, a generic list-failed toast shows instead.
                String errorMsg = ErrorMessages.getErrorMessage(errorCode, msg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.showMessage(errorMsg);
                } else {
                    ToastUtil.showToast(R.string.guild_member_list_failed);
                }
                break;
        }
    }

    @Override
    public final void onMenuItemClick(final int position, int menuRes) {
        GuildMemberInfo memberInfo = memberAdapter.getMember(position);

        // The set-vice-president menu id comes from an integer resource. It is compared by value,
        // because clickType unboxes against the int menuRes.
        Integer clickType = BrivoViaClientApplication.getInstance().getResources().getInteger(R.integer.guild_manage_menu_set_vice_president);
        if (menuRes == clickType) {
            // This action first needs the member's position info. It shows a loading dialog and
            // fetches the guild id, then UnActivatePositionSelectCallback continues; every other
            // menu action goes straight to memberOperator.
            showLoading(R.string.loading_position_info, true);
            GuildMemberInfo info = memberInfo;
            sendMessageForResult("guild_info_get_id", null,
                    new UnActivatePositionSelectCallback(this, info));
            return;
        }

        memberOperator.performMenuAction(memberInfo, menuRes);
    }

    // ************************************ inner *************************************

    private void showEmptyView(boolean show) {
        // The prompt text is reset on every call, including when the view is being hidden.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        TextView tvEmptyPrompt = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmptyPrompt.setText(R.string.empty_text_list_batch_unactivated_member);
    }

    // ************************************ hook *************************************
    @Override
    public void onNotify(Notification notice) {
        // Both notices reload from page 1, replacing whatever pages were loaded.
        if ("guild_privilege_set_vice_prisident".equals(notice.mId) ||
                "guild_member_unactivated_member_delete".equals(notice.mId)) {
            loadFirstPage();
        }

    }
}
