/*
 * Shows a guild's members in two parts: a horizontal strip of managers inside the list header, and
 * a paged, sortable, expandable list of common members below a search bar. Each load first asks
 * for guild info through sendMessageForResult, which fills the member counts and guildId. It then
 * sends a combined member-list request, and the reply arrives in onRequestFinished, which merges
 * it into managementList, commonUserList and pageInfo. Sort state lives in sortField and
 * sortOrder, is overwritten by the sort the server reports, and is mirrored onto the sort popup.
 * Menu actions, notifications and search results either reload the first page, patch one member in
 * place, or hand off to other fragments, and the static helpers at the end give the separate
 * listener classes access to private fields and calls.
 */
package cn.brivovia.guild.biz.management.member;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.HorizontalListView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.expandable.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.MemberStrickAdapter;
import unnamed.MemberOrderPopupMenu;
import unnamed.MemberListAdapter;
import unnamed.GuildMemberOperator;
import unnamed.SortParamUtils;
import unnamed.GuildMenuBuilder;
import unnamed.ErrorMessages;
import unnamed.BaseRequestTask;
import unnamed.ListOptionalPositionRequest;
import unnamed.MemberPositionCancelCallback;
import unnamed.MemberListScrollListener;
import unnamed.MemberManagementFirstClickListener;
import unnamed.MemberPositionMenuItemListener;
import unnamed.MemberListHorizontalScrollListener;
import unnamed.MemberListPageSnapRunnable;
import unnamed.MemberMenuShowRunnable;
import unnamed.MemberPositionAssignCallback;
import unnamed.MemberManagementSecondClickListener;
import unnamed.MemberCardOpenListener;
import unnamed.MemberManagementToolbarCallback;
import unnamed.MemberSearchEditorActionListener;
import unnamed.MemberSearchTouchListener;
import unnamed.MemberMenuOnClickListener;
import unnamed.MemberMenuButtonClickListener;
import unnamed.MemberMenuItem;
import unnamed.MemberMenuAdapter;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.NetworkType;
import unnamed.UserSession;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.GuildMemberManageHandler;
import unnamed.PageConfig;
import unnamed.ListLoadMoreFooter;
import unnamed.ToastUtil;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.AccountState;
import unnamed.SearchValidator;

/**
 * 会员管理 Fragment
 */
@RegisterNotifications(value = {
        "guild_privilege_set_vice_prisident",
        "guild_member_refresh_member_list",
        "guild_member_unactivated_member_delete",
        "group_member_list_changed"})
public class MemberManagementFragment extends GuildBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, MemberStrickAdapter.Placeholder,
        MemberStrickAdapter.OnMenuItemClickListener, INotify, RequestManager.RequestListener,
        HorizontalListView.OnScrollStateChangedListener, GuildMemberManageHandler {


    // Width of one manager cell: screen width minus the strip's left and right margins, divided by
    // three, so exactly three cells fill the row. It is static, is set in onCreateView, and is
    // also read by the cursor placement and the scroll-snap check. Example: a 1080 px screen with
    // 30 px margins on each side gives (1080 - 30 - 30) / 3 = 340.
    public static int itemWidth;

    // Left margin of the manager strip, kept so the popup cursor in onItemClick can be placed in
    // screen coordinates.
    private int listLeftMargin;

    private EditText searchEdit;

    private ImageButton searchButton;

    // 管理员列表
    private HorizontalListView managerListView;

    // Adapter of the manager strip; its members and selectable flag are replaced on every list
    // response whose type is 0 or 1.
    private MemberListAdapter managementAdapter;

    // Managers from the latest type 0 or 1 response; null until the first such response. Together
    // with commonUserList it decides whether a failure shows the error page or keeps the content.
    private ArrayList<GuildMemberInfo> managementList;

    // Common member list; it carries the search bar as its first header and listHeaderView as its
    // second, so the manager strip scrolls away with it.
    private ActionSlideExpandableListView memberListView;

    // Adapter for common members; it also holds the placeholder hook, the menu listener, the menu
    // factory and the caller's role types.
    private MemberStrickAdapter commonUserAdapter;

    // Common members accumulated across pages: replaced when a first or re-sorted page arrives,
    // appended to when the page number grows.
    private ArrayList<GuildMemberInfo> commonUserList;

    // 是否为会长或副会
    private boolean isManager = true;

    // Starts from the arguments or the H5 JSON, then is overwritten by the guild info reply before
    // each member-list request is sent.
    long guildId;

    // 公会类型
    int guildType;

    /**
     * 当前排序字段（名）
     */
    private String sortField = "joinTime";

    /**
     * 排序顺序（asc:升序 desc:降序）
     */
    private String sortOrder = "desc";

    /**
     * 排序弹出菜单
     */
    private MemberOrderPopupMenu sortMenu;

    /**
     * 当前用户的角色类型
     */
    private int myRoleTypes[];

    /**
     * 成员操作
     */
    private GuildMemberOperator memberOperator;

    // 返回的列表类型
    private int responseTypeId;

    // Builds the per-member action menu from a member and myRoleTypes; the same instance is shared
    // with the common member adapter as its menuFactory.
    private GuildMenuBuilder menuBuilder;

    /**
     * 成员总数（列表头部）
     */
    TextView headerCountText;

    /**
     * 成员总数（悬浮头部）
     */
    TextView itemHeaderCountText;

    /**
     * SubToolBar
     */
    private SubToolBar toolBar;

    /**
     * 表头标题
     */
    private View listHeaderView;

    /**
     * itemHeaderView 区域
     */
    private View itemHeaderView;

    /**
     * 左箭头
     */
    private View leftSign;

    /**
     * 右箭头
     */
    private View rightSign;

    /**
     * 缓存的pageInfo
     */
    private PageInfo pageInfo;

    /**
     * 显示没有未激活用户
     */
    private View emptyNoticeView;

    // Builds the view tree only once and caches it in contentView, so returning to this fragment
    // reuses the tree and the first-page request fires only on the first build; the returned view
    // comes from the superclass.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.guild_member_management_page, null);

            // 动态设置 错误提示框的恢复功能
            getResources();
            // Retries on the error state are routed to MemberManagementSecondClickListener, and
            // the view is registered as this page's state view for updateStateView.
            NGStateView specialContainer = (NGStateView) findViewSafe(R.id.special_container);
            specialContainer.setErrorClickListener(new MemberManagementSecondClickListener(this));
            this.setStateView(specialContainer);
            // 统计数据
            this.pageParams = new PageConfig();

            // 搜索栏
            View searchView = LayoutInflater.from(this.getActivity()).inflate(
                    R.layout.guild_search_bar, null);
            this.searchButton = (ImageButton) searchView.findViewById(R.id.ib_search);
            this.searchEdit = (EditText) searchView.findViewById(R.id.et_search);

            this.memberListView = (ActionSlideExpandableListView) findViewSafe(R.id.lv_member_managerment);
            // The search bar is added as a list header rather than a fixed view, so it scrolls
            // with the members.
            this.memberListView.addHeaderView(searchView);

            itemHeaderView = findViewSafe(R.id.item_header);
            itemHeaderCountText = (TextView) this.itemHeaderView.findViewById(R.id.tv_top_left);
            // Both count labels show zero until the guild info reply in requestMemberList fills
            // them.
            itemHeaderCountText.setText(this.app.getString(R.string.member_count, 0));

            // listHeaderView holds the manager strip, the count row, both arrows and the catalog
            // entry; it becomes the second header further down.
            this.listHeaderView = inflater.inflate(R.layout.guild_member_list_header, null);

            this.managerListView = (HorizontalListView) listHeaderView
                    .findViewById(R.id.hlv_manager_list);

            this.headerCountText = (TextView) this.listHeaderView.findViewById(R.id.tv_top_left);
            this.headerCountText.setText(this.app.getString(R.string.member_count, 0));

            this.leftSign = this.listHeaderView.findViewById(R.id.v_left_sign);
            this.rightSign = listHeaderView.findViewById(R.id.v_right_sign);

            // 无未激活界面提示
            emptyNoticeView = findViewSafe(R.id.ll_empty_notice);
            emptyNoticeView.setBackgroundResource(R.color.common_grey_bg);
            TextView noticeView = (TextView) this.findViewSafe(R.id.tv_empty_notice);
            noticeView.setText(R.string.good_with_lovely_style);
            TextView noticeDescription = (TextView) this.findViewSafe(R.id.tv_empty_notice_description);
            noticeDescription.setText(R.string.guild_no_unactivated_member);
            // 管理员列表的左右边距
            ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) managerListView
                    .getLayoutParams();
            // The margins are read from the strip's layout params, so the cell width follows
            // whatever the layout defines.
            listLeftMargin = params.leftMargin;
            itemWidth = (ToastUtil.getScreenWidth(getActivity().getApplicationContext()) - listLeftMargin
                    - params.rightMargin) / 3;

            // 获得从其他页面跳来的参数
            Bundle args = this.getBundleArguments();
            // Arguments come either as plain bundle keys or as a JSON string under h5Params. In
            // the H5 case the page is read-only (isManager false), and guildType still comes from
            // the bundle. A parse error is only logged: fields not yet assigned keep their
            // previous values, and guildId is replaced by the guild info reply anyway.
            String h5Params = args.getString("h5Params");
            if (TextUtils.isEmpty(h5Params)) {
                this.isManager = args.getBoolean("ismanager", true);
                this.guildId = args.getLong("guildId");
                this.guildType = args.getInt("guildType");
            } else {
                // 处理H5传过来的数据
                try {
                    JSONObject json = new JSONObject(h5Params);
                    this.guildId = json.getInt("guildId");
                    this.guildType = args.getInt("guildType");
                    this.isManager = false;
                    String from = json.getString("from");
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            // 先初始化界面，后加载数据
            this.toolBar = (SubToolBar) this.findViewSafe(R.id.header_bar);
            this.toolBar.listener = new MemberManagementToolbarCallback(this);

            // Managers see the management title, everyone else the plain member list title.
            if (this.isManager) {
                toolBar.setTitle(this.app.getString(R.string.member_manager_title));
            } else {
                toolBar.setTitle(this.app.getString(R.string.member_list_title));
            }

            // The right toolbar text is made visible here, and its visibility is set again from
            // isManager later in this method, so only managers end up with it.
            toolBar.setTextRightText(app.getString(R.string.manage_menu));
            toolBar.setTextRightVisible(true);
            toolBar.hideImMessage();

            // The manager adapter gets itemWidth so each cell matches the three-per-row layout and
            // the snap arithmetic.
            this.managementAdapter = new MemberListAdapter(this.getActivity(), itemWidth,
                    this.isManager);
            // 管理员列表
            this.managerListView.setAdapter(this.managementAdapter);

            // 普通成员列表
            this.memberListView.addHeaderView(this.listHeaderView);
            // 普通成员列表
            this.commonUserAdapter = new MemberStrickAdapter(this.getActivity(), this.isManager);

            this.memberListView.setAdapter(this.commonUserAdapter);

            // Read-only viewers cannot expand rows into action menus; a row action opens the
            // member card instead.
            if (!this.isManager) {
                this.memberListView.setItemExpandable(false);
                this.memberListView.setItemActionListener(new MemberCardOpenListener(this));
            }

            // 管理员列表的点击与滚动监听
            this.managerListView.setOnItemClickListener(this);
            // The fragment itself receives the strip's scroll state, which drives the arrows and
            // the snapping in onScrollStateChanged.
            this.managerListView.onScrollStateChangedListener = this;

            // 发动查询
            this.searchButton.setOnClickListener(this);

            // 无数据占位符
            this.commonUserAdapter.placeholder = this;

            // 目录项所代表的下拉菜单的选择事件监听
            this.commonUserAdapter.menuListener = this;

            // 搜索框键盘动作
            this.searchEdit
                    .setOnEditorActionListener(new MemberSearchEditorActionListener(this));
            // 会员管理内输入框请求焦点
            this.searchEdit.setOnTouchListener(new MemberSearchTouchListener(this));

            // The holders only wrap the count row's right-hand text. The list header copy opens
            // the catalog menu anchored at catalogView and is visible only to managers; the
            // floating header copy has its own listener.
            final TopTextHolder listTextHolder = new TopTextHolder();
            final View catalogView = this.listHeaderView.findViewById(R.id.item_catalog);
            catalogView.setVisibility(View.VISIBLE);
            listTextHolder.text = (TextView) this.listHeaderView.findViewById(R.id.tv_top_right);
            listTextHolder.text.setVisibility(this.isManager ? View.VISIBLE : View.GONE);
            this.toolBar.setTextRightVisible(this.isManager);
            listTextHolder.text.setOnClickListener(new MemberMenuOnClickListener(this, catalogView));

            final TopTextHolder listTextHolder2 = new TopTextHolder();
            listTextHolder2.text = (TextView) this.itemHeaderView.findViewById(R.id.tv_top_right);
            listTextHolder2.text.setOnClickListener(new MemberMenuButtonClickListener(this));

            // The load-more footer owns the list's scroll listener and forwards each scroll to
            // externalScrollListener, which also gets catalogView. Failed page loads are retried
            // through MemberManagementFirstClickListener.
            this.loadMoreListener = new ListLoadMoreFooter(this.memberListView, false);
            this.loadMoreListener.externalScrollListener = new MemberListScrollListener(this,
                    catalogView);
            this.memberListView.setOnScrollListener(this.loadMoreListener);
            this.loadMoreListener.setRetryListener(new MemberManagementFirstClickListener(this));

            // The menu builder, the sort popup (whose item clicks come back to onClick) and the
            // member operator are created before the first request, because the reply handlers use
            // them.
            this.menuBuilder = new GuildMenuBuilder(this.getActivity());
            this.commonUserAdapter.menuFactory = this.menuBuilder;
            this.sortMenu = new MemberOrderPopupMenu(this.getActivity(), this);
            this.memberOperator = new GuildMemberOperator(this.getActivity(), this);
            // The operator's callback runs after a position is cancelled; its guildId is filled
            // later from the guild info reply.
            this.memberOperator.callback = new MemberPositionCancelCallback(this);

            // 加载数据
            this.requestFirstPage();
        }

        // The superclass supplies the view that is actually returned, with contentView already
        // built.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Only delegates to the superclass, as the two lifecycle overrides below also do.
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 请求第一页的会员信息
     */
    private void requestFirstPage() {
        // Shows the loading state, then asks for type 0 (both lists) on page 1 with the current
        // sort, and with role types included.
        this.updateStateView(NGStateView.ViewState.LOADING, null, 0);
        this.requestMemberList(0, this.getSortParam(), 1, true);
    }

    /**
     * 请求会员列表
     *
     * @param listTypeId   列表类型
     * @param sort         排序类型 例如 "joinTime:desc"
     * @param page         页数
     * @param containsBoth 是否同时请求自己的权限
     */
    private void requestMemberList(final int listTypeId, final String sort, final int page,
                                   final boolean containsBoth) {
        // 得到会员数目
        this.sendMessageForResult("guild_info_get_info", null,
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // If the guild info call fails or has no info, no member request is sent;
                        // the error page appears only when neither list has ever loaded, otherwise
                        // the current content stays.
                        if (bundle == null || !bundle.getBoolean("result")
                                || bundle.getParcelable("guild_info") == null) {
                            MemberManagementFragment.this.dismissLoading();
                            boolean noData = managementList == null && commonUserList == null;
                            MemberManagementFragment.this.updateStateView(noData
                                    ? NGStateView.ViewState.ERROR : NGStateView.ViewState.CONTENT, null, 0);
                            return;
                        }
                        if (bundle != null) {
                            boolean success = bundle.getBoolean("result");
                            GuildInfo guildInfo = bundle.getParcelable("guild_info");

                            if (success && guildInfo != null) {
                                // result is total minus activated members, the count that is not
                                // yet active. Example: 50 total and 45 activated give result 5, so
                                // both labels show the member count of 50 with the not-active
                                // count of 5 appended; with 50 and 50 only the total is shown. A
                                // negative result leaves the labels unchanged.
                                int allUser = guildInfo.totalUsers;
                                int activityUser = guildInfo.activatedUsers;
                                int result = allUser - activityUser;
                                if (result == 0) {
                                    headerCountText.setText(app.getString(R.string.member_count,
                                            allUser));
                                    itemHeaderCountText.setText(app.getString(R.string.member_count,
                                            allUser));
                                } else if (result > 0) {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(app.getString(R.string.member_count, allUser));
                                    builder.append(app.getString(R.string.member_active_count,
                                            result));

                                    headerCountText.setText(builder);
                                    itemHeaderCountText.setText(builder);
                                }

                                // The guild id and type from the reply replace the argument
                                // values, and memberOperator's guildId is synced, before the
                                // member-list request is sent with the listener set to this
                                // fragment.
                                guildId = guildInfo.guildID;
                                guildType = guildInfo.guildType;
                                MemberManagementFragment.this.memberOperator.guildId = guildId;

                                // 请求成员列表
                                GameRequestManager.getInstance().sendRequest(
                                        ApiRequestFactory.createGuildMemberCombineRequest(guildId, listTypeId, containsBoth,
                                                sort, page), MemberManagementFragment.this);
                            }
                        }
                    }
                });
    }

    /**
     * 重新排序
     */
    private void requestSortedList(String sortType) {
        // A sort change shows a loading tip and asks for type 2 on page 1 without role types, so
        // only the common list is replaced and the manager strip stays as it is.
        this.showLoadingTip(R.string.getting_sort_data);
        requestMemberList(2, sortType, 1, false);
    }

    /**
     * 绘制左箭头
     */
    private void updateLeftSign(int offsetX) {
        // An offset of 0 means the strip is scrolled fully left, so there is nothing further left
        // to show.
        if (offsetX == 0) {
            hideView(this.leftSign);
        } else {
            showView(this.leftSign);
        }
    }

    /**
     * 绘制右箭头
     */
    private void updateRightSign(int offsetX) {
        // The strip's largest scroll offset is itemWidth × (count − 3), and the + 3 allows a few
        // pixels of slack. Example: itemWidth 340 and 5 managers give a maximum of 680; offset 678
        // gives 681 ≥ 680, so the arrow hides. With 3 or fewer managers the threshold is zero or
        // below, so the arrow stays hidden.
        if (offsetX + 3 >= (itemWidth * (this.managerListView.getAdapter().getCount() - 3))) {
            hideView(this.rightSign);
        } else {
            showView(this.rightSign);
        }
    }

    /**
     * 显示
     */
    private static void showView(View view) {
        // Only a GONE view is shown; a view that is INVISIBLE is left as it is.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏当前控件
     */
    private static void hideView(View view) {
        // Only a VISIBLE view is hidden, so INVISIBLE stays INVISIBLE.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    // For managers, a tap on a manager pops a horizontal action menu under the strip, with a
    // cursor pointing at the tapped cell; for read-only viewers it records a statistics event and
    // opens that member's business card.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 管理员列表项的点击
        final GuildMemberInfo currMember = this.managementList.get(position);
        GuildMemberInfo memberItem = this.managementList.get(position);
        List<MemberMenuItem> menuList = this.menuBuilder.buildMenu(memberItem, this.myRoleTypes);

        if (isManager) {
            // 显现下拉菜单
            View layout = LayoutInflater.from(this.app).inflate(
                    R.layout.guild_management_member_menu, null);
            HorizontalListView menuListView = (HorizontalListView) layout
                    .findViewById(R.id.hlv_menu_list);
            View cursorView = layout.findViewById(R.id.view_cursor);

            // offset is the tapped cell's slot among the visible cells. Example: listLeftMargin
            // 30, itemWidth 340 and the second visible cell (offset 1) give 30 + 1.5 × 340 = 540,
            // and a 20 px cursor then gets a left margin of 530.
            int offset = position - managerListView.getFirstVisiblePosition();

            // 游标对准被点击项的中心
            int cursorOffsetX = (int) (listLeftMargin + (offset + 0.5) * itemWidth);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursorView
                    .getLayoutParams();
            // width >> 1 halves the cursor width, so the cursor's center, not its left edge, lands
            // on the cell center.
            params.leftMargin = cursorOffsetX - (params.width >> 1);
            cursorView.setLayoutParams(params);

            final View backgroudView = layout.findViewById(R.id.iv_menu_mask);

            // Stops before the popup is built if the fragment has been detached.
            if (this.isDetached()) {
                return;
            }

            final MemberMenuAdapter menuAdapter = new MemberMenuAdapter(this.app, menuList);
            menuListView.setAdapter(menuAdapter);
            PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,
                    ToastUtil.dpToPx(this.app.getApplicationContext(), 58f));
            // A background drawable, outside touch and focus are set together so the popup closes
            // on taps outside it.
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setOutsideTouchable(true);
            window.setFocusable(true);

            //先判断view是否被添加到activity中了,防止弹出空指针异常
            if (!isAdded()) {
                return;
            }
            // The popup is anchored to the strip and shifted up by 12 dp so it overlaps the
            // strip's bottom edge.
            window.showAsDropDown(managerListView, 0, ToastUtil.dpToPx(this.app, -12f));

            // Menu taps are resolved against this menuList for currMember, and the listener gets
            // the window so it can close it.
            menuListView.setOnItemClickListener(new MemberPositionMenuItemListener(
                    this, menuList, currMember, window));

            // The menu's own scroll listener gets the adapter and the mask view so it can react to
            // the menu's scroll position.
            menuListView.onScrollStateChangedListener = new MemberListHorizontalScrollListener(
                    this, menuAdapter, backgroudView);
        } else {
            long ucId = currMember.ucId;
            AccountState.getInstance().getAccountInfo();
            // Own card and other members' cards are told apart for statistics by comparing ucId
            // with the session's ucid.
            if (ucId == UserSession.getUcid()) {
                StatManager.getInstance().recordEventFull("pg_myguildcard", "ghcylb_all", guildId + "", "");
            } else {
                StatManager.getInstance().recordEventFull("pg_guildcard", "ghcylb_all", guildId + "", "");
            }


            Bundle data = new Bundle();
            data.putLong("ucid", currMember.ucId);
            // The groupId given to this page is forwarded unchanged to the card page.
            data.putLong("groupId", this.getBundleArguments().getLong("groupId"));
            FrameworkFacade.getInstance().getEnvironment()
                    .startFragment(GuildBusinessCardFragment.class.getName(), data);
            // 关掉键盘
            ToastUtil.hideSoftInput(this.app, this.searchEdit.getWindowToken());
        }
    }

    /**
     * 负责处理管理员列表的滚动事件
     */
    @Override
    public final void onScrollStateChanged(HorizontalListView listview, int state) {
        // When scrolling stops, the arrows are updated and, if the offset is not a whole number of
        // cells, a snap runnable is posted. Example: itemWidth 340 and offset 700 give delta 20,
        // so snapping is posted with 700; offset 680 gives delta 0 and no snap. A touch scroll
        // only hides the keyboard.
        int offsetX = listview.getCurrentX();

        switch (state) {
            case HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE: {
                // 自动重新调整listview的位置，当显示位置小于item的宽度时
                int delta = offsetX % MemberManagementFragment.itemWidth;
                updateLeftSign(offsetX);
                updateRightSign(offsetX);

                // 当出现列表偏移位置不满足一屏幕三个时进行调整
                if (delta != 0) {
                    // Posting runs the snap after the current scroll callback has finished instead
                    // of inside it.
                    this.managerListView.post(new MemberListPageSnapRunnable(this, offsetX));
                }
                break;
            }
            case HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL: {
                // 隐藏输入框
                this.hideKeyboard();
                break;
            }
        }
    }

    @Override
    public final void onScroll(HorizontalListView view) {
        // The arrows are also refreshed during the scroll, not only when it stops.
        this.updateLeftSign(view.getCurrentX());
        this.updateRightSign(view.getCurrentX());
    }

    /**
     * toggle 目录项所代表的下拉菜单
     */
    public final void toggleCatalogMenu(final View anchorView, final View clickedView) {
        // hide soft input keyboard
        ToastUtil.hideSoftInput(this.app, this.searchEdit.getWindowToken());

        // Only the catalog text reacts; the menu is shown 100 ms later through the toolbar's
        // message queue, after the keyboard has been asked to hide.
        switch (clickedView.getId()) {
            case R.id.tv_top_right: {
                // 点击了目录项
                StatManager.getInstance().recordEventFull("btn_membersequence", "gh_cygl", null, null);
                this.toolBar.postDelayed(
                        new MemberMenuShowRunnable(this, anchorView), 100L);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the sort popup entries and the search button; each sort entry records an event,
        // may request a re-sorted first page, and dismisses the popup.
        switch (v.getId()) {
            case R.id.popup_menu_order_by_default: {
                StatManager.getInstance().recordEventFull("btn_defaultsequence", "gh_cygl", null, null);
                // 按加入公会时间降序排列(默认)
                if (!"joinTime".equals(this.sortField)) {
                    this.sortField = "joinTime";
                    this.sortOrder = "desc";
                    this.requestSortedList(this.getSortParam());
                }
                sortMenu.popupWindow.dismiss();
                break;
            }
            // Activity, contribution and level do not change sortField or sortOrder here;
            // toggleSortParam builds the request from the current values and the chosen field, and
            // the local fields follow once the reply reports commonUserSort.
            case R.id.popup_menu_order_show_activity: {
                StatManager.getInstance().recordEventFull("btn_activesequence", "gh_cygl", null, null);
                // 按活跃度
                this.requestSortedList(
                        SortParamUtils.toggleSortParam(this.sortField, this.sortOrder,
                                "active"));
                sortMenu.popupWindow.dismiss();
                break;
            }
            case R.id.popup_menu_order_by_contribution: {
                StatManager.getInstance().recordEventFull("btn_contributionsequence", "gh_cygl", null, null);
                // 按贡献度
                this.requestSortedList(
                        SortParamUtils.toggleSortParam(this.sortField, this.sortOrder,
                                "contribution"));
                sortMenu.popupWindow.dismiss();
                break;
            }
            case R.id.popup_menu_order_by_level: {
                StatManager.getInstance().recordEventFull("btn_gradesequence", "gh_cygl", null, null);
                // 按等级
                this.requestSortedList(
                        SortParamUtils.toggleSortParam(this.sortField, this.sortOrder,
                                "level"));
                sortMenu.popupWindow.dismiss();
                break;
            }
            case R.id.ib_search: {
                // 关掉键盘
                ToastUtil.hideSoftInput(this.app, this.searchEdit.getWindowToken());


                // Read-only viewers and managers record different search events.
                if (!isManager) {
                    StatManager.getInstance().recordEventFull("btn_newsearchguildmbr", "ghcylb_all", guildId + "", "");
                } else {
                    StatManager.getInstance().recordEventFull("btn_searchmember", "gh_cygl", null, null);
                }

                // 打开搜索页面
                this.openSearchPage();
                break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("MemberManagementPage# onHiddenChanged");
    }

    /**
     * 进入搜索结果页
     */
    private void openSearchPage() {
        // The search page opens only when SearchValidator accepts the input field. It receives the
        // keyword, role types, manager flag and groupId. A non-null result is passed up as this
        // page's result, and this page then closes itself if it is in the foreground.
        if (SearchValidator.validate(MemberManagementFragment.this.searchEdit)) {
            Bundle args = new Bundle();
            args.putString("keyword", MemberManagementFragment.this.searchEdit.getText()
                    .toString());// 搜索的关键字
            args.putIntArray("myRoleTypes", MemberManagementFragment.this.myRoleTypes);

            args.putBoolean("ismanager", MemberManagementFragment.this.isManager);
            args.putLong("groupId", this.getBundleArguments().getLong("groupId"));

            this.startFragmentForResult(MemberSearchFragment.class, args, new IResultListener() {
                @Override
                public void onResult(Bundle resultData) {
                    // 会员列表页直接把搜索列表回来的结果数据全部再交给上一层
                    if (resultData != null) {
                        setResultBundle(resultData);
                        MemberManagementFragment.this.popIfForeground();
                    }
                }
            });
            // The input is cleared as soon as the search page starts; the result arrives later
            // through the listener.
            MemberManagementFragment.this.searchEdit.setText("");
        }
    }

    // Any successful reply first switches the page to content, then the request type decides the
    // handling; types not listed only get that state change.
    @SuppressWarnings("unchecked")
    @Override
    public void onRequestFinished(Request request, Bundle data) {
        // 只要有任何一个接口有数据回来就让页面显示正常
        this.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        switch (request.getRequestType()) {
            //获取权限
            case 50002: {
                // Type 50002 turns the reply into a privilege dialog; the class loader lets Bundle
                // unparcel Privilege objects, and the dialog is skipped when the fragment is not
                // added to an activity.
                this.dismissLoading();
                if (!this.isAdded()) {
                    return;
                }
                data.setClassLoader(Privilege.class.getClassLoader());

                PrivilegeDialogFragment dialogFragment = PrivilegeDialogFragment.newInstance(data);
                dialogFragment.setEnvironment(getEnvironment());
                dialogFragment.showInActivity(getActivity());
                return;
            }
            // Type 50003 shows the cancel-success toast, reloads both lists with role types on
            // page 1 without the loading state, and broadcasts the change.
            case 50003: {
                ToastUtil.showToast(R.string.success_to_cancel);
                this.requestMemberList(0, this.getSortParam(), 1,
                        true);
                postManageEvent();
                break;
            }
            // Type 50014 is the member-list reply; nothing but the loading dismissal happens once
            // the fragment is detached.
            case 50014: {
                this.dismissLoading();
                if (!this.isDetached()) {
                    data.setClassLoader(GuildMemberInfo.class.getClassLoader());

                    // Role types are replaced only when the reply says it contains them, which the
                    // requests sent with containsBoth true ask for.
                    boolean isfound = data.getBoolean("containsMyRoleTypes");
                    if (isfound) {
                        myRoleTypes = data.getIntArray("myRoleTypes");
                        commonUserAdapter.menuTypes = this.myRoleTypes;
                    }

                    //取得Server端排序设定
                    final String sort = data.getString("commonUserSort");
                    if (!TextUtils.isEmpty(sort)) {
                        String[] tmp = sort.split(":");
                        this.sortField = tmp[0];// joinTime
                        this.sortOrder = tmp[1];// desc
                    }

                    // All four popup entries are reset, then exactly one is selected from the
                    // current sortField.
                    MemberOrderPopupMenu orderMenu = sortMenu;
                    String sortField = this.sortField;
                    String sortOrder = this.sortOrder;

                    // init state
                    orderMenu.orderByDefaultView.setSelected(false);
                    orderMenu.orderByContributionView.setSelected(false);
                    orderMenu.orderByLevelView.setSelected(false);
                    orderMenu.showActivityView.setSelected(false);

                    orderMenu.iconSortByDefault.setVisibility(View.GONE);
                    orderMenu.iconSortByContribution.setVisibility(View.GONE);
                    orderMenu.iconSortByLevel.setVisibility(View.GONE);
                    orderMenu.iconSortByActivity.setVisibility(View.GONE);
                    orderMenu.sortKey = sortField;
                    // 根据sortField和sortOrder判断当前的排序方式
                    View menuItem = null;
                    View menuIcon = null;

                    // Any field other than contribution, level or active falls through to the
                    // default entry, including joinTime and notActivated.
                    if ("contribution".equals(sortField)) {
                        menuItem = orderMenu.orderByContributionView;
                        menuIcon = orderMenu.iconSortByContribution;
                    } else if ("level".equals(sortField)) {
                        menuItem = orderMenu.orderByLevelView;
                        menuIcon = orderMenu.iconSortByLevel;
                    } else if ("active".equals(sortField)) {
                        menuItem = orderMenu.showActivityView;
                        menuIcon = orderMenu.iconSortByActivity;
                    } else {
                        menuItem = orderMenu.orderByDefaultView;
                        menuIcon = orderMenu.iconSortByDefault;
                    }

                    menuItem.setSelected(true);

                    // The direction icon shows only for the three sortable fields; its enabled
                    // state carries the direction: enabled for asc, disabled for desc or anything
                    // else.
                    if ("contribution".equals(sortField) ||
                            "level".equals(sortField) || "active".equals(sortField)) {
                        menuIcon.setVisibility(View.VISIBLE);
                    } else {
                        menuIcon.setVisibility(View.GONE);
                    }

                    if ("asc".equals(sortOrder)) {
                        menuIcon.setEnabled(true);
                    } else {
                        menuIcon.setEnabled(false);
                    }

                    // 当前加载的列表类型
                    this.responseTypeId = data.getInt("typeId");

                    if (this.responseTypeId == 0
                            || this.responseTypeId == 1) {
                        this.managementList = data.getParcelableArrayList("managementList");
                        // 公会类型为2时可选中
                        this.managementAdapter.selectable = this.guildType == 2;
                        this.managementAdapter.members = managementList;
                        this.managementAdapter.notifyDataSetChanged();
                        // New managers can change the strip length, so the right arrow is
                        // recomputed for the current offset.
                        this.updateRightSign(this.managerListView.getCurrentX());
                    }

                    PageInfo page = data.getParcelable("page");
                    if (this.responseTypeId != 0 &&
                            this.responseTypeId != 2) {
                        return;
                    }

                    final ArrayList<GuildMemberInfo> newCommonUserList = data.getParcelableArrayList("commonUserList");
                    // Pages are appended only when both the old and the new page info exist and
                    // the new page number is higher, for example stored page 2 and received page
                    // 3. A first page, a reload or a re-sort replaces the list instead.
                    if (page != null && this.pageInfo != null && page.currPage > this.pageInfo.currPage) {
                        // 翻页
                        if (this.commonUserList != null && newCommonUserList != null) {
                            this.commonUserList.addAll(newCommonUserList);
                            this.commonUserAdapter.notifyDataSetChanged();
                        }
                    } else {
                        this.commonUserList = newCommonUserList;
                        // An empty or null replacement shows the adapter placeholder, and the
                        // extra empty notice shows only when the sort popup's key is notActivated.
                        if (this.commonUserList != null && newCommonUserList.size() != 0) {
                            // 无数据占位符不显示
                            this.commonUserAdapter.showPlaceholder = false;
                            // 无未激活用户界面提示不显示
                            this.emptyNoticeView.setVisibility(View.GONE);
                        } else {
                            // 无数据占位符显示
                            this.commonUserAdapter.showPlaceholder = true;

                            // 按未激活排序且没数据时显示特别提示信息
                            if ("notActivated".equals(this.sortMenu.sortKey)) {
                                // 无未激活界面提示显示
                                this.emptyNoticeView.setVisibility(View.VISIBLE);
                            } else {
                                // 无未激活界面提示不显示
                                this.emptyNoticeView.setVisibility(View.GONE);
                            }
                        }

                        // 设置普通成员列表
                        this.commonUserAdapter.members = this.commonUserList;
                        this.commonUserAdapter.notifyDataSetChanged();

                        // After a replacement, expanded rows are collapsed and the list jumps to
                        // the top; appended pages keep the current position.
                        this.memberListView.collapseAll();
                        this.memberListView.setSelection(0);
                    }

                    // 设置是否可以进入下一轮加载
                    this.loadMoreListener.onPageLoaded(page);
                    // Stored after the footer has been told, so the next reply's page number is
                    // compared against this one.
                    this.pageInfo = page;
                }
                break;
            }
            // Type 50012 shows the deletion toast, reloads from the first page with the loading
            // state, and broadcasts the change.
            case 50012: {
                ToastUtil.showToast(R.string.del_member_success);
                this.requestFirstPage();
                postManageEvent();
                break;
            }
            // Type 50027 patches the designation in place without reloading. Managers are searched
            // first, then common members, and only the adapter of the list that held the member is
            // refreshed; an unknown ucid gives only the toast and the broadcast.
            case 50027: {
                ToastUtil.showToast(R.string.set_success);

                long ucid = data.getLong("ucid");
                GuildMemberInfo info = findMemberById(this.managementList, ucid);
                boolean isManager = true;
                if (info == null) {
                    info = findMemberById(this.commonUserList, ucid);
                    isManager = false;
                }
                if (info != null) {
                    info.designation = data.getString("designation");
                    if (isManager) {
                        this.managementAdapter.notifyDataSetChanged();
                    } else {
                        this.commonUserAdapter.notifyDataSetChanged();
                    }
                }
                postManageEvent();
                break;
            }
        }
    }

    // Linear search that returns the first member whose ucId matches; a null list or no match
    // gives null.
    private static GuildMemberInfo findMemberById(List<GuildMemberInfo> list, long ucid) {
        if (list != null) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                GuildMemberInfo member = list.get(i);
                if (member.ucId == ucid) {
                    return member;
                }
            }
        }
        return null;
    }

    @Override
    public void onRequestError(Request request, Bundle data, int errorCode,
                               int resultCode, String msg) {
        // Errors are ignored once the fragment is not added. Otherwise the page shows content, and
        // the message resolved from the error code and msg is toasted if it is not empty.
        if (this.isAdded()) {
            this.updateStateView(NGStateView.ViewState.CONTENT, null, 0);

            // 获取接口定异常提示
            String errorMsg = ErrorMessages.getErrorMessage(errorCode, msg);
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showToastText(errorMsg);
            }
            switch (request.getRequestType()) {
                // For the privilege request, the raw msg is toasted as well, after any resolved
                // message.
                case 50002: {
                    // 退出权限弹出框
                    this.dismissLoading();
                    ToastUtil.showToastText(msg);
                    break;
                }

                // The error page appears only when neither list has ever loaded; otherwise the
                // loaded content stays and only the footer and a toast react.
                case 50014: {
                    this.dismissLoading();
                    // 管理员列表与普通成员列表都没有数据时显示错误页面
                    boolean isDataAllFailure = this.managementList == null && this.commonUserList == null;

                    if (isDataAllFailure) {
                        // 加载失败，显示错误页面
                        this.updateStateView(NGStateView.ViewState.ERROR, null, 0);
                    } else {
                        // The generic failure toast only appears when the resolver gave no
                        // message, so the user does not get two toasts.
                        // A failed next-page load can only be retried when a page has already
                        // loaded.
                        if (this.pageInfo != null) {
                            this.loadMoreListener.onLoadFailed();
                        }
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.showToast(R.string.guild_member_list_failed);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 获取排序参数
     */
    public final String getSortParam() {
        return SortParamUtils.formatSortParam(this.sortField, this.sortOrder);
    }

    /**
     * 下拉菜单中Item的选择监听，选择后的要产生对应的功能
     */
    @Override
    public final void onMenuItemClick(int position, int menuId) {
        // Any network state except UNAVAILABLE counts as connected; without a network only a toast
        // is shown and no action runs.
        NetworkType state = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        boolean networkConnected = state != NetworkType.UNAVAILABLE;
        if (!networkConnected) {
            ToastUtil.showToast(R.string.network_unavailable);
            return;
        }

        // The member comes from the adapter by position; a null member means nothing happens.
        GuildMemberInfo member = this.commonUserAdapter.getMember(position);
        if (member != null) {
            // The vice-president item is matched against an integer resource. It shows a loading
            // tip and fetches the positions open to that member with a forced request, and the
            // callback receives the member; every other item goes to memberOperator.
            if (menuId == BrivoViaClientApplication.getInstance().getResources()
                    .getInteger(R.integer.guild_manage_menu_set_vice_president)) {
                // 点统计
                StatManager.getInstance().recordEvent("btn_putpost", "cygl_ptcy", String.valueOf(this.guildId));

                // 设定副会长
                this.showLoadingTip(R.string.loading_position_info);
                BaseRequestTask request = new ListOptionalPositionRequest(this.guildId, member.ucId).setForceRequest(true);
                request.executeWithListCallback(new MemberPositionAssignCallback(this, member));
            } else {
                // 其他成员操作
                this.memberOperator.performMenuAction(member, menuId);
            }
        }
    }

    // Broadcasts guild_member_manage_event after successful cancel, delete and designation
    // changes, and from notifyMemberChanged.
    private static void postManageEvent() {
        FrameworkFacade
                .getInstance()
                .getEnvironment()
                .sendNotification(
                        Notification.obtain("guild_member_manage_event"));
    }

    @Override
    public void onNotify(Notification notification) {
        // Any of the four registered notifications triggers a full first-page reload with the
        // loading state; other ids are ignored.
        if ("guild_privilege_set_vice_prisident".equals(notification.mId)
                || "guild_member_refresh_member_list".equals(notification.mId)
                || "guild_member_unactivated_member_delete".equals(notification.mId)
                || "group_member_list_changed".equals(notification.mId)) {
            this.requestFirstPage();
        }
    }

    /**
     * 批量删除
     */
    @Override
    public final void openMassExpulsion() {
        // Mass expulsion and the blacklist both open BatchProcessingFragment; page_type 1 here
        // also passes the current sort, while the blacklist passes page_type 2 with no sort.
        Bundle args = new Bundle();
        args.putInt("page_type", 1);
        args.putString("sort",
                SortParamUtils.formatSortParam(this.sortField, this.sortOrder));

        // 关闭键盘
        ToastUtil.hideSoftInput(this.app, this.searchEdit.getWindowToken());
        this.startFragment(BatchProcessingFragment.class, args);

        StatManager.getInstance().recordEventFull("btn_batchexpel", "gh_cygl", null, null);
    }

    /**
     * 出入会记录
     */
    @Override
    public final void openInOutRecord() {
        // Records two events, then opens the in/out record page with no arguments.
        StatManager.getInstance().recordEventFull("btn_guilddetail", "gh_all", String.valueOf(this.guildId), "");
        StatManager.getInstance().recordEventFull("btn_guildrecord", "gh_cygl", null, null);
        startFragment(InOutRecordFragment.class);
    }

    /**
     * 未激活列表
     */
    @Override
    public final void openUnactivatedMembers() {
        StatManager.getInstance().recordEventFull("btn_inactivelist", "gh_cygl", null, null);
        Bundle args = new Bundle();
        // The unactivated list gets role types, the manager flag and groupId, like the search
        // page, but no keyword.
        args.putIntArray("myRoleTypes", this.myRoleTypes);
        args.putBoolean("ismanager", MemberManagementFragment.this.isManager);
        args.putLong("groupId", this.getBundleArguments().getLong("groupId"));

        // 关闭键盘
        ToastUtil.hideSoftInput(this.app, this.searchEdit.getWindowToken());
        this.startFragment(MemberUnActivateFragment.class, args);
    }

    /**
     * 黑名单
     */
    @Override
    public final void openBlacklist() {
        StatManager.getInstance().recordEventFull("btn_blacklist", "gh_cygl", null, null);
        Bundle args = new Bundle();
        args.putInt("page_type", 2);

        // 关闭键盘
        ToastUtil.hideSoftInput(this.app, this.searchEdit.getWindowToken());
        this.startFragment(BatchProcessingFragment.class, args);
    }

    // Holds only a reference to one count-row text view.
    final class TopTextHolder {
        TextView text;
    }

    /**
     * 加载更多listview功能
     */
    private ListLoadMoreFooter loadMoreListener;

    // These static bridges let the listener classes reach private fields and methods;
    // reloadMembers runs the full first-page load with the loading state.
    public static void reloadMembers(MemberManagementFragment fragment) {
        fragment.requestFirstPage();
    }

    public static void loadSortedMembers(MemberManagementFragment fragment, String sortType) {
        // Unlike requestSortedList, this asks for type 0 with role types and shows no loading tip,
        // so the manager strip is refreshed too.
        fragment.requestMemberList(0, sortType, 1, true);
    }

    // Returns the live list, not a copy; it is null before the first common-list reply.
    public static ArrayList getCommonUserList(MemberManagementFragment fragment) {
        return fragment.commonUserList;
    }

    public static long getGuildId(MemberManagementFragment fragment) {
        return fragment.guildId;
    }

    public static BrivoViaClientApplication getClientApplication(MemberManagementFragment fragment) {
        return fragment.app;
    }

    public static EditText getSearchEdit(MemberManagementFragment fragment) {
        return fragment.searchEdit;
    }

    public static BrivoViaClientApplication getClientApplicationRef(MemberManagementFragment fragment) {
        return fragment.app;
    }

    public static ActionSlideExpandableListView getMemberListView(MemberManagementFragment fragment) {
        return fragment.memberListView;
    }

    public static BrivoViaClientApplication getClientApplicationHolder(MemberManagementFragment fragment) {
        return fragment.app;
    }

    public static SubToolBar getToolBar(MemberManagementFragment fragment) {
        return fragment.toolBar;
    }

    public static GuildMemberOperator getMemberOperator(MemberManagementFragment fragment) {
        return fragment.memberOperator;
    }

    public static void openSearch(MemberManagementFragment fragment) {
        fragment.openSearchPage();
    }

    public static boolean isManagerFragment(MemberManagementFragment fragment) {
        return fragment.isManager;
    }

    public static View getItemHeaderView(MemberManagementFragment fragment) {
        return fragment.itemHeaderView;
    }

    // Requests the next page as type 2 without role types; for example a stored currPage of 3 asks
    // for page 4. Nothing is sent before a first page has loaded.
    public static void loadNextPage(MemberManagementFragment fragment) {
        if (fragment.pageInfo != null) {
            int nextPage = fragment.pageInfo.currPage + 1;
            fragment.requestMemberList(2,
                    fragment.getSortParam(), nextPage, false);
        }
    }

    public static HorizontalListView getManagerListView(MemberManagementFragment fragment) {
        return fragment.managerListView;
    }

    public static MemberOrderPopupMenu getSortMenu(MemberManagementFragment fragment) {
        return fragment.sortMenu;
    }

    // Public entry to the same change broadcast the success handlers send.
    public static void notifyMemberChanged() {
        postManageEvent();
    }
}
