/*
 * Shows one forum's thread list as a view: a pull-to-refresh list, a header with search, a
 * category picker and a message badge, and a sliding drawer whose touch mode follows the scroll
 * position. loadThreads sends a paged request through GameRequestManager, and onRequestFinished
 * either replaces the adapter's themes (first page) or appends to them (later pages). It also
 * builds the category grid once, records the recent visit and sets the footer's load-more state
 * from pageInfo. Notifications registered in bindEnvironment then edit adapter.themes in place.
 * bindEnvironment must run before the badge, the search box or a native thread is opened, because
 * those paths call the bound environment.
 */
package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.CategoryRankGridView;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.CategoryTabAdapter;
import unnamed.CheckPostRequestManager;
import unnamed.ForumCategorySelectListener;
import unnamed.NativeForumMsgCountCallback;
import unnamed.ForumMsgListRequest;
import unnamed.ForumUtils;
import unnamed.ForumPostCheckCallback;
import unnamed.ForumPullRefreshClickListener;
import unnamed.ForumReplyCheckCallback;
import unnamed.ForumRetryClickListener;
import unnamed.ForumThemeAdapter;
import unnamed.ActivityRouter;
import unnamed.ToastUtil;
import unnamed.CommonViewHelper;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.PtrListViewRefreshHandler;
import unnamed.RecentVisitForum;
import unnamed.RecentVisitForumDao;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.SingletonRegistry;
import unnamed.AccountState;
import unnamed.StatManager;
import unnamed.ThemeActionCallback;
import unnamed.UserSession;
import unnamed.WebPageHost;

/**
 * 原生论坛界面
 */
public class NativeForum extends RelativeLayout implements ThemeActionCallback,
        View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        INotify, RequestManager.RequestListener, SlidingDrawer.DrawerContent,
        WebPageHost {

    /**
     * Sentinel position passed to openThread by the whole-thread click handlers; it selects the
     * bundle that opens a thread from its start instead of at a given reply position.
     */
    private int noPosition = -99999;
    //分类里面搜索的部分
    private RelativeLayout categorySearchHeader = null;
    /**
     * Holds the category grid; onRequestFinished fills it only while it has no children, so the
     * grid is built once per view.
     */
    private LinearLayout categoryContainer = null;
    /**
     * Overlay shown when the category header is selected; it is hidden again by hideCategoryPanel.
     */
    private RelativeLayout categoryMask = null;
    //主题
    public Context context;
    public PtrListView listView;
    public View headerView;
    public View headerSpaceView;
    private TextView starMsgView;
    public ForumThemeAdapter adapter;
    /**
     * May stay null; every use null-checks it, and the load-result paths fall back to
     * rootStateView to show the state.
     */
    public NGStateView stateView;
    //数据
    public ArrayList<Type> typeList;
    public Forum forum;
    public UrlList urlList;
    /**
     * Page info of the last successful load; it stays null until then. onRequestFinished reads the
     * old value before replacing it, and updateLoadMoreState reads it to decide whether more pages
     * exist.
     */
    public PageInfo pageInfo;
    /**
     * Receives "refresh_show_toast" or "refresh_normal" after loads, and "refresh_show_toast"
     * through onRefreshToast after a failed first load.
     */
    public RefreshListener listener;//刷新操作
    public View anchorView;
    /**
     * Returned as-is by getCurrentUrl and getOriginalUrl.
     */
    public String pageKey, pageSource;
    //根view
    private NGStateView rootStateView;
    //分类搜索
    public int typeId = 0;
    /**
     * typeId, forumId, gameId and typeType hold the last query sent by loadThreads, so
     * refreshForum can resend the same query from page 1.
     */
    public int forumId = 0;
    public int gameId = 0;
    public String typeType = null;
    //Drawer
    private SlidingDrawer drawer = null;
    /**
     * Last position given to setDrawerPosition, replayed by restoreDrawerPosition; the initial -1
     * is not above 5, so it enables the drawer (touch mode 2).
     */
    private int scrollPosition = -1;
    private String title;
    private Fragment currentFragment;
    private Environment environment;
    private BrivoViaClientApplication app = null;
    /**
     * Result of the latest post-permission check, stored from outside through setCheckResult; it
     * stays null until a check completes.
     */
    private CheckPostResult checkResult = null;
    //筛选tag
    private String defaultFilter = "_lt_all";
    //打点相关
    private String tabTag = "";
    //当前选中的分类
    private String filterTag = defaultFilter;
    //论坛类型统计
    private int forumTypeCode = 8;
    private Fragment pageFragment;
    private String forumTitle;
    private boolean drawerVisible;
    //刷新状态
    public boolean refreshing = false;
    //论坛模式
    private int forumMode = 1;
    /**
     * Receives category taps from the grid built in onRequestFinished.
     */
    private CategoryRankFragment.TagTabListener categoryListener = new ForumCategorySelectListener(this);

    /**
     * The static accessors take the instance as an argument and expose its private fields and
     * hideCategoryPanel to code outside this class.
     */
    public static CheckPostResult setCheckResult(NativeForum forum, CheckPostResult result) {
        forum.checkResult = result;
        return result;
    }

    public static NGStateView getRootStateView(NativeForum forum) {
        return forum.rootStateView;
    }

    public static String getTabTag(NativeForum forum) {
        return forum.tabTag;
    }

    public static TextView getStarMsgView(NativeForum forum) {
        return forum.starMsgView;
    }

    public static BrivoViaClientApplication getApp(NativeForum forum) {
        return forum.app;
    }

    public static void closeCategoryPanel(NativeForum forum) {
        forum.hideCategoryPanel();
    }

    /**
     * False while no check result is stored; any non-zero allowNewthread counts as allowed.
     */
    public static boolean canPostThread(NativeForum forum) {
        return forum.checkResult != null && forum.checkResult.allowNewthread != 0;
    }

    public static CheckPostResult getCheckResult(NativeForum forum) {
        return forum.checkResult;
    }

    public static Environment getEnvironment(NativeForum forum) {
        return forum.environment;
    }

    /**
     * Same rule as canPostThread, but for allowReply.
     */
    public static boolean canReply(NativeForum forum) {
        return forum.checkResult != null && forum.checkResult.allowReply != 0;
    }

    /**
     * Each of the three constructors ends in init, so a view built in code and one inflated from
     * XML are wired the same way.
     */
    public NativeForum(Context context) {
        super(context);
        init(context);
    }

    public NativeForum(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NativeForum(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Wires views and listeners. forum_native_page is inflated directly into this layout, while
     * the header layout is inflated on its own and reached through headerView.
     */
    private void init(Context ctx) {
        context = ctx;
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.forum_native_page, this, true);
        app = BrivoViaClientApplication.getInstance();
        listView = (PtrListView) findViewById(R.id.forum_native_page_list);
        adapter = new ForumThemeAdapter(getContext(), listView.listView);
        listView.listView.setFooterVisible(true);
        // Lets the inner list ask for the next page when it is scrolled to the end, in addition to
        // a footer click.
        listView.listView.loadMoreOnScroll = true;
        rootStateView = (NGStateView) findViewById(R.id.special_container);

        //加载重试
        rootStateView.setErrorClickListener(new ForumRetryClickListener(this));

        // The inner list's item-click listener is set again to the adapter further down, and that
        // later call is the one that stays in effect.
        listView.listView.setOnItemClickListener(this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout categoryRankRelative = (LinearLayout) inflater
                .inflate(R.layout.star_native_category_header, null);
        // The header is inflated without a parent, so it is given AbsListView params explicitly:
        // full width and its own height.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        categoryRankRelative.setLayoutParams(param);
        headerView = categoryRankRelative;
        /*search*/headerView.findViewById(R.id.searchLayout).setOnClickListener(this);
        // Touches on the list are forwarded to the adapter by onTouch, which returns false so the
        // list still scrolls.
        listView.setOnTouchListener(this);
        categoryMask = (RelativeLayout) findViewById(R.id.category_rank_relative_black_category);
        categorySearchHeader = (RelativeLayout) headerView.findViewById(R.id.forum_native_category_search_header_category);
        categoryContainer = (LinearLayout) findViewById(R.id.category_rank_linear_scroll_category);
        categorySearchHeader.setOnClickListener(this);
        categoryMask.setOnClickListener(this);
        starMsgView = (TextView) headerView.findViewById(R.id.tv_star_msg);
        starMsgView.setOnClickListener(this);
        adapter.setThemeActionListener(this);
        listView.listView.setFooterClickListener(new ForumPullRefreshClickListener(this));
        listView.listView.setOnItemClickListener(adapter);
        // onScroll uses this to close the category panel and to switch the drawer's touch mode.
        listView.addScrollListener(this);
        /*PtrListView相关*/
        listView.mPtrHandler = new PtrListViewRefreshHandler(listView);
    }


    /**
     * 刷新主题列表
     */
    public final void reloadThreads(int typeId, String typeType, int gameId, int forumId) {
        // Only the optional stateView shows the loading state; if it is null, nothing changes
        // until the request ends.
        if (stateView != null) {
            stateView.setState(NGStateView.ViewState.LOADING);
        }
        // A reload always asks for page 1 and is not a load-more, so onRequestFinished replaces
        // the list and errors show full-page.
        loadThreads(typeId, typeType, gameId, forumId, 1, false);
        // In forumMode 2 the message count is fetched as well, and NativeForumMsgCountCallback
        // receives the result.
        if (forumMode == 2) {
            loadForumInfo(forumId);//更新信息
        }
    }

    /**
     * 加载帖子列表
     */
    public final void loadThreads(int typeId,
                                  String typeType, int gameId, int forumId, int pageNo, boolean loadMore) {
        // The parameters are stored before sending, so a later refreshForum repeats this exact
        // query.
        this.typeId = typeId;
        this.forumId = forumId;
        this.gameId = gameId;
        this.typeType = typeType;
        GameRequestManager queue = GameRequestManager.getInstance();
        // This view is the request listener, so the reply comes back in onRequestFinished or
        // onRequestError; loadMore travels with the request and is read back there as
        // "bundle_key_load_more".
        queue.sendRequest(ApiRequestFactory.createForumDisplayRequest(gameId, forumId, typeId, typeType, pageNo, loadMore), this);
    }

    private void loadForumInfo(final int forumId) {
        new ForumMsgListRequest(forumId).executeAsync(new NativeForumMsgCountCallback(this, forumId));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        boolean isEmpty = false;
        // The bundle carries this app's Parcelable classes; without this class loader, the
        // getParcelable calls below could fail to unmarshal them.
        resultData.setClassLoader(NativeForum.class.getClassLoader());
        switch (request.getRequestType()) {
            // Only request type 12004 is handled; any other type falls to default and is ignored.
            case 12004:
                if (stateView != null) {
                    stateView.setState(NGStateView.ViewState.CONTENT);
                } else {
                    rootStateView.setState(NGStateView.ViewState.CONTENT);
                }
                ArrayList<Theme> threads = resultData
                        .getParcelableArrayList("threadList");
                PageInfo pageInfo = resultData
                        .getParcelable("page");
                // A reply without a thread list shows a full-page error only on a first load, with
                // the flag telling whether the network is unavailable. A failed load-more just
                // updates the footer, and with isEmpty false that result depends only on the
                // stored pageInfo.
                if (threads == null) {
                    if (!request.getBoolean("bundle_key_load_more")) {
                        NGStateView errorView = stateView != null ? stateView : rootStateView;
                        errorView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication
                                .getInstance()) == NetworkType.UNAVAILABLE);
                    }
                    updateLoadMoreState(isEmpty);
                    break;
                }
                urlList = (UrlList) resultData.getParcelable("urlList");
                forum = (Forum) resultData.getParcelable("forum");
                typeList = resultData.getParcelableArrayList("typeList");
                // A zero-size list is an empty page; below, this stops the footer from offering
                // more and picks the empty-state branch.
                isEmpty = threads.size() == 0;
                /**保存信息**/
                RecentVisitForum recentVisitForum = new RecentVisitForum(forum.fid,
                        forum.gameId, System.currentTimeMillis());
                SingletonRegistry.getInstance(RecentVisitForumDao.class).saveRecentVisit(recentVisitForum);
                //分类初始化
                if (typeList != null && categoryContainer.getChildCount() <= 0) {
                    categoryContainer.removeAllViews();
                    List<CategoryInfo> list = new LinkedList<CategoryInfo>();
                    //全部的id问题
                    list.add(new CategoryInfo("", "-9999" + ",TYPE_TYPE_DEFAULT",
                            app.getString(R.string.default_category)));//默认的需要
                    for (Type type : typeList) {
                        list.add(new CategoryInfo("", type.id + "," + type.type, type.name));
                    }
                    CategoryRankGridView category = new CategoryRankGridView(getContext());
                    category.setNumColumns(4);
                    // Converts 5dp to pixels for the grid spacing; at a density of 2.0 that is 10
                    // px.
                    int cellSpace = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                                    .getDisplayMetrics());
                    category.setHorizontalSpacing(cellSpace);
                    category.setVerticalSpacing(cellSpace);
                    CategoryTabAdapter mCategoryAdapter = new CategoryTabAdapter(getContext(), categoryListener);
                    mCategoryAdapter.selectedTextColor = R.color.forum_category_selected;
                    //默认选中
                    mCategoryAdapter.setSelectedIndex(0);
                    // The sibling list holds only this adapter, so selecting a cell updates just
                    // this one grid.
                    List<CategoryTabAdapter> adapters = new ArrayList<CategoryTabAdapter>();
                    adapters.add(mCategoryAdapter);
                    mCategoryAdapter.siblingAdapters = adapters;
                    mCategoryAdapter.setItems(list);
                    mCategoryAdapter.itemBackground = R.drawable.forum_native_category_grid_selector;
                    mCategoryAdapter.textSize = 12;
                    category.setAdapter(mCategoryAdapter);
                    categoryContainer.addView(category, LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                }
                //加载更多列表
                if (this.pageInfo == null || 1 == pageInfo.currPage) {
                    TextView categoryDefault = (TextView) headerView.findViewById(R.id.category_rank_text_category);
                    // Whether the "all" category is active is judged by comparing the header label
                    // text with the forum_type_all string.
                    boolean allCategory = categoryDefault.getText().toString().equals(BrivoViaClientApplication.getInstance().getString(R.string.forum_type_all));
                    // An empty first page under "all" shows the forum-wide empty state with a
                    // mode-specific subtitle; under a specific category it only shows a toast.
                    if (isEmpty) {
                        if (allCategory) {//当前为全部
                            rootStateView.setState(NGStateView.ViewState.EMPTY);
                            int resId = forumMode == 2 ? R.string.forum_no_any_theme_star
                                    : R.string.forum_no_any_theme_game;
                            String themeMsg = BrivoViaClientApplication.getInstance().getString(resId);
                            rootStateView.setEmptySubtitle(themeMsg);
                            if (listener != null) {
                                listener.onRefreshRequested("refresh_show_toast");
                            }
                        } else {
                            ToastUtil.showToast(R.string.forum_type_no_theme);
                        }
                        // This break skips the assignment of this.pageInfo and updateLoadMoreState
                        // at the end, so both keep their earlier values after an empty first page.
                        break;
                    } else {
                        // The toast signal is sent only when a page was loaded before, so it marks
                        // a refresh rather than the first load.
                        if (listener != null && this.pageInfo != null) {
                            listener.onRefreshRequested("refresh_show_toast");
                        }
                        ForumThemeAdapter adp = this.adapter;
                        UrlList urls = this.urlList;
                        // The list is cleared rather than replaced, so the adapter keeps the same
                        // list instance that onNotify edits.
                        if (adp.themes == null) {
                            adp.themes = new ArrayList<>();
                        } else {
                            adp.themes.clear();
                        }
                        adp.themes.addAll(threads);
                        adp.urlList = urls;
                        adp.notifyDataSetChanged();
                    }
                } else {
                    // Append path for page 2 and later. The listener gets the normal refresh type,
                    // and urlList is not reassigned on the adapter here.
                    if (listener != null && this.pageInfo != null) {
                        listener.onRefreshRequested("refresh_normal");
                    }
                    ForumThemeAdapter adp = adapter;
                    if (adp.themes == null) {
                        adp.themes = new ArrayList<>();
                    }
                    adp.themes.addAll(threads);
                    adp.notifyDataSetChanged();
                }
                // Stored only after the branches above, which needed the previous value to tell a
                // first load from a later one.
                this.pageInfo = pageInfo;
                // For example, if the new page is 3 of 3, the footer switches to the "no more"
                // text.
                updateLoadMoreState(isEmpty);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData,
                               int errorCode, int errorType, String errorDesc) {
        // As in onRequestFinished, only request type 12004 gets handling.
        switch (request.getRequestType()) {
            case 12004:
               /*展示内容*/
                if (stateView != null) {
                    stateView.setState(NGStateView.ViewState.CONTENT);
                }
                // Only a first load shows an error page; a failed load-more leaves the list as it
                // is and only resets the footer.
                if (!request.getBoolean("bundle_key_load_more")) {
                    //直接加载失败
                    if (stateView != null) {
                        stateView.setState(NGStateView.ViewState.ERROR);
                    }
                    // These two error codes show a subtitle-only empty state with the
                    // no-permission text instead of the retry error.
                    if (errorCode == 5001203 || errorCode == 5001207) {
                        if (stateView != null) {
                            stateView.showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
                            stateView.setEmptySubtitle(app.getString(R.string.no_permision_visit));
                        } else {
                            rootStateView.showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
                            rootStateView.setEmptySubtitle(app.getString(R.string.no_permision_visit));
                        }
                    } else if (stateView != null) {
                        stateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication
                                .getInstance()) == NetworkType.UNAVAILABLE);
                    } else {
                        rootStateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication
                                .getInstance()) == NetworkType.UNAVAILABLE);
                    }
                    // The listener is told only when an earlier page exists, the same rule as on
                    // success.
                    if (listener != null && this.pageInfo != null) {
                        listener.onRefreshToast("refresh_show_toast");
                    }
                }
                // isEmpty is false here, so the footer keeps offering more unless the stored
                // pageInfo is null or already on its last page.
                updateLoadMoreState(false);
                listView.listView.onLoadComplete();
            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The adapter sees every touch first; returning false lets the list handle the same event.
        adapter.onTouch(v, event);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the dark overlay closes the category panel.
            case R.id.category_rank_relative_black_category:
                hideCategoryPanel();
                break;
            // Opening the message list hides the badge. The title is forumTitle, or the loaded
            // forum's name if forumTitle is empty, followed by the star-bar suffix; if neither
            // exists, no title is set.
            case R.id.tv_star_msg:
                starMsgView.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putInt("fid", forumId);
                if (!TextUtils.isEmpty(forumTitle)) {
                    bundle.putString("title",
                            forumTitle + app.getResources().getString(R.string.txt_star_bar_info));
                } else {
                    if (forum != null) {
                        bundle.putString("title",
                                forum.forumName + app.getResources().getString(R.string.txt_star_bar_info));
                    }
                }
                bundle.putInt("page", forumMode);
                bundle.putString("a1", tabTag);
                environment.startFragment(ForumMsgListFragment.class.getName(), bundle);
                // The notification broadcasts a count of zero, so any listener showing this badge
                // count can clear it.
                ForumMsgCount count = new ForumMsgCount();
                count.count = 0;
                bundle.putParcelable("msgCount", count);
                Notification notification = new Notification("forum_star_count_changed", bundle);
                FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
                break;
            case R.id.forum_native_category_search_header_category:
                // Toggles the category panel. Opening it places the overlay's top margin at the
                // header's bottom edge, so a header ending at 240 px puts the overlay 240 px down.
                if (categorySearchHeader.isSelected()) {
                    hideCategoryPanel();
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout
                            .LayoutParams) categoryMask
                            .getLayoutParams();
                    layoutParams.topMargin = headerView.getBottom();
                    categoryMask.setVisibility(View.VISIBLE);
                    categorySearchHeader.setSelected(true);
                }
                break;
            // Search needs a loaded forum for its fid and gameId; before the first successful
            // load, a tap only closes the panel.
            case R.id.searchLayout:
                hideCategoryPanel();
                Bundle searchArgs = new Bundle();
                if (forum != null) {
                    searchArgs.putInt("fid", forum.fid);
                    searchArgs.putInt("gameId", forum.gameId);
                    searchArgs.putString("a1", tabTag);
                    environment.startFragment(SearchPostFragment.class.getName(), searchArgs);
                    StatManager
                            .getInstance()
                            .recordEventFull("btn_newsearch",
                                    tabTag + "bksy_all", forum.gameId + "",
                                    "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发布新贴
     */
    public final void openNewThread() {
        StatManager.getInstance().recordEventFull("btn_send",
                tabTag + "bksy_wyft", gameId + "", "");
        CheckPostRequestManager checkManager = new CheckPostRequestManager(new ForumPostCheckCallback(this));
        checkManager.setTarget(forum, 1, 0);
        checkManager.checkPost();
    }

    private void hideCategoryPanel() {
        categoryMask.setVisibility(View.GONE);
        categorySearchHeader.setSelected(false);
    }

    @Override
    public final void reloadPage() {
        if (listView.listView.getFirstVisiblePosition() > 10) {
            listView.listView.setSelection(10);
        }
        listView.listView.smoothScrollToPosition(0);
    }

    @Override
    public final boolean refreshEmptyLayout() {
        // Returns true whenever the list is not scrolled to its top.
        return !CommonViewHelper.isListAtTop(listView.listView);
    }

    @Override
    public final void bindDrawer(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void restoreDrawerPosition() {
        setDrawerPosition(scrollPosition);
    }

    /**
     * Drawer位置通知
     */
    private void setDrawerPosition(int position) {
        scrollPosition = position;
        //是否可以显示Drawer
        if (drawer != null) {
            if (position > 5) {
                drawer.setTouchMode(0);
                drawerVisible = false;
            } else {
                drawer.setTouchMode(2);
                drawerVisible = true;
            }
        }
    }

    @Override
    public final boolean isExpanded() {
        return drawerVisible;
    }

    /**
     * 刷新当前的Forum页面
     */
    public final void refreshForum() {
        hideCategoryPanel();
        loadThreads(typeId, typeType, gameId, forumId, 1, false);
        if (forumMode == 2) {
            loadForumInfo(forumId);//更新信息
        }
        reloadPage();
        StatManager.getInstance().recordEventFull("btn_refresh",
                tabTag + "bksy_all", gameId + "", "");
    }

    /**
     * 刷新Footer的状态
     */
    private void updateLoadMoreState(boolean isEmpty) {
        boolean allClear = (pageInfo != null && pageInfo.currPage >= pageInfo.totalPage) || (pageInfo == null);
        if (allClear || isEmpty) {
            listView.listView.hasMore = false;
            listView.listView.keepFooter = true;
            listView.listView.noMoreText = getResources().getString(R.string.no_more_thread);
        } else {
            listView.listView.hasMore = true;
        }
        // Ends the footer's loading state in both cases.
        listView.listView.onLoadComplete();
    }

    /**
     * Each branch edits adapter.themes in place and then refreshes the adapter, so loaded pages
     * stay in step with changes made on other screens.
     */
    @Override
    public void onNotify(Notification notification) {
        Bundle bundle;
        if ("forum_new_theme".equals(notification.mId)) {
            bundle = notification.mBundleData;
            Theme newTheme = bundle.getParcelable("forum_new_theme");
            // With no themes loaded, a new thread triggers a full reload; otherwise the adapter
            // inserts it, returns its position, and the list scrolls there.
            if (adapter.getCount() == 0) {
                refreshForum();
            } else {
                int postion = adapter.updateTheme(newTheme);
                listView.listView.smoothScrollToPosition(postion);
                if (rootStateView != null) {
                    rootStateView.setState(NGStateView.ViewState.CONTENT);
                }
            }
        } else if ("forum_new_reply".equals(notification.mId)) {
            bundle = notification.mBundleData;
            Post newPost = bundle.getParcelable("new_post_reply");
            int position = adapter.addReply(newPost);
            // Scrolls to one row past the position the adapter returns for the updated thread.
            listView.listView.smoothScrollToPosition(position + 1);
        } else if ("forum_posts_deleted".equals(notification.mId)) {
            bundle = notification.mBundleData;
            int tid = bundle.getInt("forum_posts_deleted_id");
            ForumThemeAdapter adp = adapter;
            // The loop breaks right after removing, because continuing a for-each over a list
            // changed this way would throw ConcurrentModificationException.
            for (Theme theme : adp.themes) {
                if (theme.tid == tid) {
                    adp.themes.remove(theme);
                    break;
                }
            }
            adp.notifyDataSetChanged();
            // If this deletion leaves the list empty, it shows the same mode-specific empty state
            // as an empty first page.
            if (adp.themes.size() == 0 && rootStateView != null) {
                int resId = forumMode == 2 ? R.string.forum_no_any_theme_star
                        : R.string.forum_no_any_theme_game;
                rootStateView.setState(NGStateView.ViewState.EMPTY);
                String themeMsg = BrivoViaClientApplication.getInstance().getString(resId);
                rootStateView.setEmptySubtitle(themeMsg);
            }
        } else if ("forum_reply_deleted".equals(notification.mId)) {
            bundle = notification.mBundleData;
            Post post = bundle.getParcelable("forum_reply_deleted");
            ForumThemeAdapter adp = adapter;
            int tid = post.tid;
            int pid = post.pid;
            // Finds the thread by tid, then removes the one preview reply with a matching pid;
            // both loops stop after the first match, which also avoids iterating a modified list.
            for (Theme theme : adp.themes) {
                if (theme.tid != tid) {
                    continue;
                }
                ArrayList<Post> lastPostList = theme.lastPostList;
                if (lastPostList != null && lastPostList.size() != 0) {
                    for (Post lastPost : lastPostList) {
                        if (lastPost.pid == pid) {
                            lastPostList.remove(lastPost);
                            break;
                        }
                    }
                }
                break;
            }
            adp.notifyDataSetChanged();
        } else if ("forum_thread_vote_succeeded".equals(notification.mId)) {
            bundle = notification.mBundleData;
            int tid = bundle.getInt("tid");
            VoteDetail voteDetail = bundle.getParcelable("vote_detail");
            ForumThemeAdapter adp = adapter;
            for (Theme theme : adp.themes) {
                if (theme.tid == tid) {
                    theme.voteDetail = voteDetail;
                    break;
                }
            }
            adp.notifyDataSetChanged();
        } else if ("forum_top_thread".equals(notification.mId)) {
            bundle = notification.mBundleData;
            int tid = bundle.getInt("tid");
            boolean cancel = bundle.getBoolean("cancel");
            ForumThemeAdapter adp = adapter;
            boolean top = !cancel;
            // Pinning moves the thread to index 0 with displayOrder 1. Unpinning clears its order
            // and tag and reinserts it before the first thread whose displayOrder is 0. For
            // example, [A(1), B(1), C(0)] with A unpinned becomes [B, A, C]; if no thread has
            // order 0, the thread is not put back.
            for (Theme theme : adp.themes) {
                if (theme.tid != tid) {
                    continue;
                }
                if (!top) {
                    adp.themes.remove(theme);
                    theme.displayOrder = 0;
                    theme.tag = "";
                    // put it back before the first thread that is not on top
                    for (int i = 0; i < adp.themes.size(); i++) {
                        if (adp.themes.get(i).displayOrder == 0) {
                            adp.themes.add(i, theme);
                            break;
                        }
                    }
                    break;
                }
                adp.themes.remove(theme);
                theme.displayOrder = 1;
                adp.themes.add(0, theme);
                break;
            }
            adp.notifyDataSetChanged();
        } else if ("forum_digest_thread".equals(notification.mId)) {
            bundle = notification.mBundleData;
            int tid = bundle.getInt("tid");
            boolean cancel = bundle.getBoolean("cancel");
            ForumThemeAdapter adp = adapter;
            boolean digest = !cancel;
            // Sets the digest flag to the opposite of "cancel" on the first thread with a matching
            // tid.
            for (Theme theme : adp.themes) {
                if (theme.tid == tid) {
                    theme.digest = digest;
                    break;
                }
            }
            adp.notifyDataSetChanged();
        } else if ("forum_close_thread".equals(notification.mId)) {
            bundle = notification.mBundleData;
            int tid = bundle.getInt("tid");
            boolean cancel = bundle.getBoolean("cancel");
            ForumThemeAdapter adp = adapter;
            boolean close = !cancel;
            // Sets closed to 1 or 0 from "cancel" on the matching thread; onThemeShareClicked
            // reads this value.
            for (Theme theme : adp.themes) {
                if (theme.tid != tid) {
                    continue;
                }
                if (close) {
                    theme.closed = 1;
                } else {
                    theme.closed = 0;
                }
                break;
            }
            adp.notifyDataSetChanged();
        } else if ("forum_delete_all_thread".equals(notification.mId)) {
            int uc = notification.mBundleData.getInt("ucid");
            ForumThemeAdapter adp = adapter;
            // An explicit Iterator is used so that every thread by this author can be removed
            // during one pass.
            Iterator<Theme> iterator = adp.themes.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().authorId == uc) {
                    iterator.remove();
                }
            }
            adp.notifyDataSetChanged();
        } else if ("star_detail_click_post_new_message".equals(notification.mId)) {
            // The badge is hidden only when the notification names the forum this view shows.
            int fid = notification.mBundleData.getInt("fid");
            if (fid == forumId) {
                starMsgView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public static void resetCache() {
        // no shared forum cache is kept in this code, so there is nothing to drop
    }

    /**
     * 打开帖子
     */
    private void openThread(Theme tab, int position) {
        if (ForumUtils.isZeroOrOne(tab.special)) {
            if (position == noPosition) {
                Bundle bundle = ForumUtils.ForumBundles.threadBundle(tab.tid);
                bundle.putString("a1", tabTag);
                bundle.putInt("type", forumTypeCode);
                bundle.putInt("bundle_forum_type", forumMode);//星级论坛
                environment.startFragment(PostsDetailFragment.class.getName(),
                        bundle);
            } else {
                Bundle bundle = ForumUtils.ForumBundles.postDetailBundleWithWhere(tab.tid, position, 0);
                bundle.putString("a1", tabTag);
                bundle.putInt("type", forumTypeCode);
                bundle.putInt("bundle_forum_type", forumMode);//星级论坛
                environment.startFragment(PostsDetailFragment.class.getName(),
                        bundle);
            }
        } else {
            String url = tab.url;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putInt("type", forumTypeCode);
            FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), bundle);
        }
    }

    @Override
    public final void onThemeRemoved(int ucid) {
        AccountState.getInstance().getAccountInfo();
        if (UserSession.getUcid() == ucid) {
            StatManager
                    .getInstance()
                    .recordEventFull(
                            "detail_myhome",
                            "wdzy_all" + filterTag, "",
                            "");
        }
        ActivityRouter.openHomePage(ucid,
                forumTypeCode, null, null);
        StatManager.getInstance()
                .recordEvent("btn_viewzone", tabTag + "bksy_all", String.valueOf(gameId));
    }

    /**
     * 帖子点击
     */
    @Override
    public final void onThemeClicked(Theme tab) {
        openThread(tab, noPosition);
        if (tab.displayOrder > 0) {
            StatManager.getInstance().recordEventFull(
                    "detail_activitie", tabTag + "bksy_zdt", gameId + "",
                    "");
        } else {
            StatManager.getInstance().recordEventFull(
                    "detail_activitie", tabTag + "bksy_tzjj", gameId + "",
                    "");
        }
    }

    /**
     * 帖子长点击
     */
    @Override
    public final void onThemeLongClicked(Theme tab) {
        openThread(tab, noPosition);
        if (tab.displayOrder > 0) {
            StatManager.getInstance().recordEventFull(
                    "detail_activitie", tabTag + "bksy_zdt", gameId + "",
                    "");
        } else {
            StatManager.getInstance().recordEventFull(
                    "detail_activitie", tabTag + "bksy_tzjj", gameId + "",
                    "");
        }
    }

    /**
     * 帖子回复列表点击
     */
    @Override
    public final void onThemeReplyClicked(Theme tab) {
        openThread(tab, noPosition);
        if (tab.displayOrder > 0) {
            StatManager.getInstance().recordEventFull(
                    "detail_activitie", tabTag + "bksy_zdt", gameId + "",
                    "");
        } else {
            StatManager.getInstance().recordEventFull(
                    "detail_activitie", tabTag + "bksy_tzjj", gameId + "",
                    "");
        }
    }

    @Override
    public final void onThemeShareClicked(Theme theme) {
        if (theme != null) {
            if (theme.closed == 1) {
                String reply = app.getString(R.string.reply);
                ToastUtil.showMessage(app.getString(R.string.posts_thread_closed, reply));
            } else {
                CheckPostRequestManager manager = new CheckPostRequestManager(
                        new ForumReplyCheckCallback(this, theme));
                manager.setTarget(forum, 2,
                        theme.tid);
                manager.checkPost();
            }
        }
    }

    @Override
    public final void onListChanged() {
        StatManager
                .getInstance().recordEventFull("btn_picture",
                tabTag + "bksy_all", gameId + "",
                "");
    }

    @Override
    public final void onThemeItemClicked(Theme tab, int position) {
        openThread(tab, position);
        StatManager.getInstance().recordEventFull(
                "detail_activitie", "bksy_zxhf", gameId + "",
                "");
    }

    @Override
    public final void onThemeItemLongClicked(Theme tab, int position) {
    }


    @Override
    public void cancel() {

    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public final void setTitleText(String t) {
        this.title = t;
    }


    @Override
    public final String getOriginalUrl() {
        return pageSource;
    }

    @Override
    public final String getCurrentUrl() {
        return pageKey;
    }

    /**
     * The fragment is only stored; nothing shown here reads it.
     */
    @Override
    public final void attachTabFragment(BaseTabFragment fragment) {
        this.currentFragment = fragment;
    }

    @Override
    public final WebViewEx getWebView() {
        return null;
    }

    /**
     * 设置TAB的TAG
     */
    public final void setTabTag(String tabTag) {
        if (!this.tabTag.equals(tabTag)) {
            this.tabTag = tabTag;
            StatManager.getInstance().recordEventFull("pg_forum", tabTag, "", "");
        }
    }

    /**
     * Registers this view for exactly the ten ids that onNotify handles; without this call no
     * notifications arrive and environment stays null.
     */
    public final void bindEnvironment(Environment environment) {
        this.environment = environment;
        // 论坛相关操作观察者
        this.environment.registerNotification("forum_new_reply", this);
        this.environment.registerNotification("forum_new_theme", this);
        this.environment.registerNotification("forum_posts_deleted", this);
        this.environment.registerNotification("forum_reply_deleted", this);
        this.environment.registerNotification("forum_thread_vote_succeeded", this);
        this.environment.registerNotification("forum_top_thread", this);
        this.environment.registerNotification("forum_digest_thread", this);
        this.environment.registerNotification("forum_close_thread", this);
        this.environment.registerNotification("forum_delete_all_thread", this);
        this.environment.registerNotification("star_detail_click_post_new_message", this);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!categorySearchHeader.isSelected()) {
            hideCategoryPanel();
        } else {
            return;
        }
        if (pageFragment != null && !pageFragment.getUserVisibleHint()) {
            setDrawerPosition(0);
            return;
        }
        if (headerView.getTop() == 0 && firstVisibleItem == 0) {
            setDrawerPosition(0);
        } else {
            setDrawerPosition(6);
        }
    }

    /**
     * Callback from the load paths; the type string is "refresh_show_toast" or "refresh_normal".
     */
    public interface RefreshListener {
        void onRefreshRequested(String type);

        void onRefreshToast(String type);
    }


}
