/*
 * Searches a guild's members by keyword and shows paged results, either with per-row action menus
 * in manager mode or as a plain list, optionally as a picker that hides the current user. The view
 * is built once in onCreateView from the arguments; onActivityCreated then creates the
 * GuildMemberOperator and GuildMenuBuilder and runs the first search, which needs requestHelper.
 * search gets the guild id through the "guild_info_get_id" message and requests page 1, while
 * requestGuildInfo requests the page after page.currPage. Every reply reaches onRequestFinished,
 * which switches on the request type to replace or extend the list, rerun the search or patch one
 * member's designation; members, page and keyword are the state these steps share.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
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

import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.ApiRequestFactory;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.GuildMenuBuilder;
import unnamed.GuildMemberOperator;
import unnamed.ListLoadMoreFooter;
import unnamed.ListOptionalPositionRequest;
import unnamed.MemberSearchActionCallback;
import unnamed.MemberSearchItemClickListener;
import unnamed.MemberSearchPositionCallback;
import unnamed.MemberStrickAdapter;
import unnamed.PositionSelectCallback;
import unnamed.ResetClickListener;
import unnamed.SearchClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchValidator;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 成员检索
 */
@RegisterNotifications(value = {"guild_privilege_set_vice_prisident"})
public class MemberSearchFragment extends GuildBaseFragment implements View.OnClickListener,
        MemberStrickAdapter.OnMenuItemClickListener, INotify, RequestManager.RequestListener {

    private EditText searchInput;
    private ImageButton searchButton;
    private TextView resultCountView;
    private ListLoadMoreFooter paginator;
    private ActionSlideExpandableListView listView;
    private View emptyView;
    private MemberStrickAdapter adapter;
    private GuildMenuBuilder actionHelper;
    // Page info of the last search reply; null before the first reply and after a button search
    // resets it, and a null value makes the next reply replace the list. requestGuildInfo reads
    // its currPage, so it must be set by then.
    PageInfo page;
    GuildMemberOperator requestHelper;
    // Current results, shared with the adapter by reference and grown in place when a later page
    // arrives.
    private List<GuildMemberInfo> members;
    private SubToolBar toolBar;
    // Comes from "ismanager" and defaults to true, so only an explicit false gives the plain list.
    private boolean managerMode;
    private boolean selectedMode;
    // Comes from "myRoleTypes" and is handed to adapter.menuTypes in onActivityCreated.
    private int[] roleTypes;
    // The last validated, trimmed input; both the page 1 request and the next-page request use it.
    String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; later calls skip straight to super without rereading the
        // arguments.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.guild_member_search_page, null);

            managerMode = getBundleArguments().getBoolean("ismanager", true);
            listView = (ActionSlideExpandableListView) findViewSafe(R.id.alv_member);
            searchInput = (EditText) findViewSafe(R.id.et_search);
            searchButton = (ImageButton) findViewSafe(R.id.ib_search);
            emptyView = findViewSafe(R.id.rl_search_noting);

            NGStateView stateLayout = (NGStateView) findViewSafe(R.id.special_container);
            stateLayout.setErrorClickListener(new SearchClickListener(this));
            setStateView(stateLayout);

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new MemberSearchActionCallback(this);
            toolBar.setTitle(app.getString(R.string.member_manager_title, 0));
            toolBar.showBackButton();

            // Setup header view
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.guild_member_search_list_header, listView, false);//包含"搜索结果 xxx个成员"这一行
            resultCountView = (TextView) headerView.findViewById(R.id.tv_search_result);
            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(headerView);

            // Setup list adapter
            adapter = new MemberStrickAdapter(getActivity(), managerMode);
            // members is still null here; the adapter gets a real list only once a search reply
            // arrives.
            adapter.members = members;
            listView.setAdapter(adapter);

            // Setup paginator
            paginator = new ListLoadMoreFooter(listView);
            paginator.setRetryListener(new ResetClickListener(this));

            dismissKeyboard();
            adapter.menuListener = this;
            searchButton.setOnClickListener(this);
            searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

            Bundle args = getBundleArguments();
            String initialKeyword = args.getString("keyword");
            roleTypes = args.getIntArray("myRoleTypes");
            // The initial keyword goes into the box so the first search in onActivityCreated uses
            // it.
            searchInput.setText(initialKeyword);

            selectedMode = args.getBoolean("selected_mode", false);

            // In plain mode rows do not expand and a tap goes to MemberSearchItemClickListener;
            // the selection-mode title is set last, so it wins over both other titles.
            if (!managerMode) {
                listView.setItemExpandable(false);
                listView.setItemActionListener(new MemberSearchItemClickListener(this));
                toolBar.setTitle(app.getString(R.string.member_list_title));
            } else {
                toolBar.setTitle(app.getString(R.string.member_manager_title));
            }

            if (selectedMode) {
                toolBar.setTitle(app.getString(R.string.search_at_member));
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here and before search, because search and onMenuItemClick write its guildId.
        requestHelper = new GuildMemberOperator(getActivity(), this);
        requestHelper.callback = new MemberSearchPositionCallback(this);
        actionHelper = new GuildMenuBuilder(getActivity());

        // The menu factory and role types reach the adapter only now, after it was built in
        // onCreateView.
        adapter.menuFactory = actionHelper;
        adapter.menuTypes = roleTypes;

        // The first search uses the keyword from the arguments; if the validator rejects it,
        // nothing is requested and no loading state is shown.
        search();
    }

    private void search() {
        // The keyword is stored only after validation, so a rejected input leaves the one the
        // next page is loaded for.
        if (!SearchValidator.validate(searchInput)) {
            return;
        }
        // Trimmed, so an input of "  abc " searches for "abc".
        keyword = searchInput.getText().toString().trim();

        emptyView.setVisibility(View.GONE);
        updateStateView(NGStateView.ViewState.LOADING, null, 0);

        // A null reply to the message sends no request, leaving the loading state shown.
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle data) {
                if (null != data) {
                    Long guildId = data.getLong("guildId");
                    requestHelper.guildId = guildId;

                    // Always page 1 with 10 per page; while page.currPage is 1 or more, this reply
                    // is not a later page and so replaces the list instead of appending.
                    GameRequestManager.getInstance().execute(ApiRequestFactory.createGuildMemberSearchRequest(guildId, keyword, 1, 10), MemberSearchFragment.this);
                }
            }
        });
    }

    private void dismissKeyboard() {
        ToastUtil.hideSoftInput(app, searchInput.getWindowToken());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_search:
                dismissKeyboard();
                // Clearing page makes the next result replace the list instead of appending to it.
                // A blank input, which the validator refuses, keeps the page shown.
                if (SearchValidator.validate(searchInput)) {
                    page = null;
                    paginator.reset();
                    search();
                }
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Content state is restored for every request type before the switch.
        updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        hideKeyboard();

        List<GuildMemberInfo> memberReturn;

        switch (request.getRequestType()) {
            case 50002:
                // The class loader is set so the Privilege parcelables in the reply can be read
                // before the dialog is built from it.
                resultData.setClassLoader(Privilege.class.getClassLoader());
                PrivilegeDialogFragment privilegeDialogFragment = PrivilegeDialogFragment.newInstance(resultData);
                privilegeDialogFragment.setEnvironment(getEnvironment());
                privilegeDialogFragment.showInActivity(getActivity());
                break;

            case 50003:
                // Both this case and the removal below rerun the search with the current keyword;
                // the removal also tells other lists to refresh and shows a success toast.
                search();
                break;

            case 50012:
                // 踢人成功，刷新列表
                search();

                sendNotification("guild_member_refresh_member_list", null);

                ToastUtil.showToast(R.string.delete_member_success);
                break;
            // 搜索成员返回
            case 50013:
                resultData.setClassLoader(GuildMemberInfo.class.getClassLoader());
                memberReturn = resultData.getParcelableArrayList("memberList");

                // In selection mode the first entry with the current user's ucid is dropped, and
                // the break ends the loop right after the list changed; the count shown below
                // still comes from page.total in the reply.
                if (selectedMode && memberReturn != null) {
                    AccountState.getInstance().getAccountInfo();
                    long ucid = UserSession.getUcid();
                    for (GuildMemberInfo member : memberReturn) {
                        if (member.ucId == ucid) {
                            memberReturn.remove(member);
                            break;
                        }
                    }
                }

                PageInfo pageInfo = resultData.getParcelable("page");

                // Appends only when both the new and the previous page info exist and the new
                // currPage is greater: previous 1 and reply 2 appends, while any reply after page
                // was cleared replaces the list, collapses open rows and scrolls to the top.
                boolean hasMember = pageInfo != null && page != null;
                boolean nextPage = hasMember && pageInfo.currPage > page.currPage;
                if (hasMember && nextPage) {
                    members.addAll(memberReturn);
                    if (pageInfo.nextPage == -1) {
                        adapter.members = members;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    members = memberReturn;
                    adapter.members = members;
                    adapter.notifyDataSetChanged();
                    listView.collapseAll();
                    listView.setSelection(0);
                }

                // page is updated after the comparison so the next reply is compared with this
                // one; the footer then gets the same page info.
                page = pageInfo;
                paginator.onPageLoaded(page);
                if (null != page) {
                    resultCountView.setText(String.format(app.getString(R.string.guild_member_search_result), page.total));
                }
                // A null or empty list shows the empty view in place of the list.
                if (null == members || members.size() == 0) {
                    setEmptyVisible(true);
                } else {
                    setEmptyVisible(false);
                }
                break;

            case 50027:
                ToastUtil.showToast(R.string.set_success);

                // 设置成功后更新本地头衔信息
                long ucid = resultData.getLong("ucid");
                // The first member with the reply's ucid gets the new designation in place; if
                // none is in the list, only the refresh notification is sent.
                GuildMemberInfo updated = null;
                String designation = resultData.getString("designation");
                if (members != null) {
                    int i = 0, length = members.size();
                    for (; i < length; i++) {
                        GuildMemberInfo info = members.get(i);
                        if (info.ucId == ucid) {
                            updated = info;
                            break;
                        }
                    }
                }
                if (updated != null) {
                    updated.designation = designation;
                    adapter.notifyDataSetChanged();
                }

                sendNotification("guild_member_refresh_member_list", null);
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int status, int error, String msg) {
        updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        // Both the list and the empty view are hidden, leaving the error state, whose click
        // listener was set in onCreateView.
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        updateStateView(NGStateView.ViewState.ERROR, null, 0);
        String errorMsg;

        switch (request.getRequestType()) {
            case 50012:
                ToastUtil.showToast(R.string.delete_member_failure);
                break;

            default:
                // Uses the text built from status and msg, falling back to
                // guild_member_list_failed when that text is empty.
                errorMsg = ErrorMessages.getErrorMessage(status, msg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.showToastText(errorMsg);
                } else {
                    ToastUtil.showToast(R.string.guild_member_list_failed);
                }
                break;
        }
    }

    private void setEmptyVisible(boolean empty) {
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onMenuItemClick(final int member, int menuId) {
        // member is a list position passed to adapter.getMember; only the vice-president item,
        // matched against an integer resource, fetches the guild id and requests optional
        // positions with a forced request, and every other item goes to
        // requestHelper.performMenuAction.
        final GuildMemberInfo info = adapter.getMember(member);

        // 设为副社长
        if (menuId == BrivoViaClientApplication.getInstance().getResources().getInteger(R.integer.guild_manage_menu_set_vice_president)) {
            showLoadingTip(R.string.loading_position_info);

            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle data) {
                    if (null != data) {
                        Long guildId = data.getLong("guildId");
                        requestHelper.guildId = guildId;

                        ListOptionalPositionRequest r = new ListOptionalPositionRequest(guildId, info.ucId);
                        r.setForceRequest(true).executeWithListCallback(new PositionSelectCallback(MemberSearchFragment.this, info, guildId));
                    }
                }
            });

        } else {
            requestHelper.performMenuAction(info, menuId);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Only the registered vice-president notification reruns the search.
        if ("guild_privilege_set_vice_prisident".equals(notification.mId)) {
            search();
        }
    }

    public static void notifyMemberChanged() {
        // Static so callers can post guild_member_manage_event through the framework environment
        // without an instance.
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_member_manage_event"));
    }

    public static void triggerSearch(MemberSearchFragment fragment) {
        fragment.search();
    }

    public static boolean isSelectedMode(MemberSearchFragment fragment) {
        return fragment.selectedMode;
    }

    public static List getMembers(MemberSearchFragment fragment) {
        return fragment.members;
    }

    // Requests the page after the last one with the same keyword and 10 per page, so page.currPage
    // 2 asks for page 3; unlike search it neither sets requestHelper.guildId nor shows the loading
    // state.
    public static void requestGuildInfo(final MemberSearchFragment fragment) {
        fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle data) {
                if (null != data) {
                    Long guildId = data.getLong("guildId");
                    GameRequestManager.getInstance().execute(ApiRequestFactory.createGuildMemberSearchRequest(guildId, fragment.keyword, fragment.page.currPage + 1, 10), fragment);
                }
            }
        });
    }

    public static void closeSearchKeyboard(MemberSearchFragment fragment) {
        fragment.dismissKeyboard();
    }

    public static ActionSlideExpandableListView getListView(MemberSearchFragment fragment) {
        return fragment.listView;
    }

    public static SubToolBar getToolBar(MemberSearchFragment fragment) {
        return fragment.toolBar;
    }
}
