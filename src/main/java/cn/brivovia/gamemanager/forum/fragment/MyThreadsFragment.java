/*
 * Shows a user's forum activity in a tabbed pager: posts and replies for any user, plus favorites
 * only when the viewed user is the signed-in account. Each tab page is built lazily through
 * getTabView or ensureTabView. setupListView then wires that page's list, state view and adapter,
 * and sends a page-1 request with this fragment as the listener. onRequestFinished sends each
 * result by request type (12020 posts, 12021 replies, 12022 favorites) into the list shared with
 * that tab's adapter, and applyPageState then picks an empty view or a more/no-more footer. The
 * registered notifications trigger page-1 reloads, which set a clear flag so the next result
 * replaces the list instead of appending to it.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.gamemanager.forum.model.pojo.MyReply;
import cn.brivovia.gamemanager.forum.model.pojo.MyThread;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.FavoriteThreadAdapter;
import unnamed.MyReplyAdapter;
import unnamed.MyThreadAdapter;
import unnamed.MyThreadsPullHandler;
import unnamed.MyThreadsItemClickListener;
import unnamed.MyThreadsLoadClickListener;
import unnamed.MyThreadsTouchListener;
import unnamed.MyThreadsTopBarCallback;
import unnamed.MyThreadsTabListener;
import unnamed.MyThreadsEmptyPullHandler;
import unnamed.MyThreadsPostsMoreClickListener;
import unnamed.MyThreadsPostItemClickListener;
import unnamed.MyThreadsReplyMoreClickListener;
import unnamed.MyThreadsReplyItemClickListener;
import unnamed.MyThreadsFavoriteMoreClickListener;
import unnamed.ForumUtils;
import unnamed.AccountState;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.UserSession;
import unnamed.StatReporter;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.PageConfigMenuPopup;
import unnamed.ForumMessagesHandler;
import unnamed.ShareItemHandler;
import unnamed.Checker;
import unnamed.PageConfig;
import unnamed.ForumScrollToTopPage;
import unnamed.TabPagerAdapter;
import unnamed.TabChangeListener;
import unnamed.DensityUtils;
import unnamed.TouchSlopDetector;
import unnamed.ToastUtil;
import unnamed.ShareUtils;

/**
 * These notification ids reach onNotify, which maps each one to a reload of the matching tab.
 */
@RegisterNotifications({"forum_favorite_change", "forum_new_reply", "forum_posts_deleted", "forum_new_theme", "forum_reply_deleted"})
public class MyThreadsFragment extends ForumBaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, RequestManager.RequestListener, ForumMessagesHandler, ShareItemHandler, Checker, ForumScrollToTopPage, TabPagerAdapter.Callback {
    // Each clear flag is set by onNotify before a reload. The next successful result that carries
    // a list empties that tab's list, appends the new items and resets the flag, so a reload shows
    // fresh data instead of duplicating it.
    private boolean clearFavorites;
    private boolean clearReplies;
    private boolean clearThreads;
    // Taken from the "from" argument and passed into the post-detail bundles built in openPost.
    private int fromType;
    private int tabIndex;
    private CustomViewPager viewPager;
    private SubToolBar subToolBar;
    private TabLayout tabLayout;
    private PtrFrameLayout ptrLayout;
    private LayoutInflater inflater;
    // These arrays are sized to tabCount in onCreateView. Index 0 is posts, 1 is replies and 2 is
    // favorites, and each entry stays null until that tab's page is built.
    private View[] tabViews;
    private PtrListView[] listViews;
    private NGStateView[] stateViews;
    private LinearLayout containerLayout;
    private int pendingTab = 0;
    private boolean firstLoad = true;
    // Set to false in onCreateView when the requested ucid differs from the session's. It chooses
    // the tab count, the empty and end-of-list texts, the toolbar buttons, and whether favorite
    // notifications are handled.
    private boolean isOwnProfile = true;
    // empty-state texts per tab, for the own profile and for another user's profile
    private String[] ownEmptyTexts = new String[]{"你都木有发过帖子⊙︿⊙", "你都木有回复过帖子⊙０⊙", "你还木有收藏过帖子(◐ o ◑ )"};
    private String[] otherEmptyTexts = new String[]{"TA都木有发过帖子⊙︿⊙", "TA都木有回复过帖子⊙０⊙", "TA还木有收藏过帖子(◐ o ◑ )"};
    // 3 when viewing the signed-in account, 2 otherwise. The arrays and the pager adapter are
    // sized from it.
    private int tabCount;
    // The "ucid" argument, defaulting to the session's ucid when it is absent, so opening the page
    // without arguments shows the signed-in user.
    private int userId;
    private int initialTab;
    // Each tab keeps an adapter, the list it shares by reference with that adapter, the PageInfo
    // of the last response and the "bbs_prefix" string. The list stays null until the tab is set
    // up, and onRequestFinished ignores results while it is null.
    private MyThreadAdapter threadAdapter;
    private ArrayList<MyThread> threads;
    private PageInfo threadPage;
    private String threadPrefix;
    private MyReplyAdapter replyAdapter;
    private ArrayList<MyReply> replies;
    private PageInfo replyPage;
    private String replyPrefix;
    private FavoriteThreadAdapter favoriteAdapter;
    private ArrayList<MyFavoriteThread> favorites;
    private PageInfo favoritePage;
    private String favoritePrefix;

    public MyThreadsFragment() {
    }

    public static int getTabIndex(MyThreadsFragment fragment) {
        return fragment.tabIndex;
    }

    // Lets code outside the instance run the private footer/empty-state logic for a tab.
    public static void applyPageState(MyThreadsFragment fragment, int tabIndex, PageInfo page, String e) {
        fragment.applyPageState(tabIndex, page, e);
    }

    // Builds a tab page on first use and uses the tab's tag as a once-only marker. Example: on the
    // first call for tab 1, with no cached view, it inflates the page, runs setupListView (which
    // starts the first request), sets the tag and returns true; every later call returns false. If
    // getTabView already built the view, only the tag is set.
    public static boolean ensureTabView(MyThreadsFragment fragment, int tabIndex) {
        boolean flag;
        if (fragment.tabLayout.getTabAt(tabIndex).tag == null) {
            if (fragment.tabViews[tabIndex] == null) {
                View tabView = fragment.inflater.inflate(jiuyou.gx.R.layout.ptrlistview_with_error_view, null);
                fragment.setupListView(tabView, tabIndex);
                fragment.tabViews[tabIndex] = tabView;
            }

            fragment.tabLayout.getTabAt(tabIndex).tag = Boolean.valueOf(true);
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    // These getters return the live arrays, lists and views rather than copies, so callers that
    // change them change this fragment's state.
    public static PtrListView[] getListViews(MyThreadsFragment fragment) {
        return fragment.listViews;
    }

    public static CustomViewPager getViewPager(MyThreadsFragment fragment) {
        return fragment.viewPager;
    }

    public static PtrFrameLayout getPtrLayout(MyThreadsFragment fragment) {
        return fragment.ptrLayout;
    }

    public static PageConfig getPageConfig(MyThreadsFragment fragment) {
        return fragment.pageParams;
    }

    public static SubToolBar getSubToolBar(MyThreadsFragment fragment) {
        return fragment.subToolBar;
    }

    // Clears firstLoad and always returns the constant false.
    public static boolean clearFirstLoad(MyThreadsFragment fragment) {
        fragment.firstLoad = false;
        return false;
    }

    public static int getUserId(MyThreadsFragment fragment) {
        return fragment.userId;
    }

    public static PageInfo getThreadPage(MyThreadsFragment fragment) {
        return fragment.threadPage;
    }

    public static boolean isOwnProfile(MyThreadsFragment fragment) {
        return fragment.isOwnProfile;
    }

    public static ArrayList getThreads(MyThreadsFragment fragment) {
        return fragment.threads;
    }

    public static String getThreadPrefix(MyThreadsFragment fragment) {
        return fragment.threadPrefix;
    }

    public static PageInfo getReplyPage(MyThreadsFragment fragment) {
        return fragment.replyPage;
    }

    public static String getReplyPrefix(MyThreadsFragment fragment) {
        return fragment.replyPrefix;
    }

    public static ArrayList getReplies(MyThreadsFragment fragment) {
        return fragment.replies;
    }

    public static PageInfo getFavoritePage(MyThreadsFragment fragment) {
        return fragment.favoritePage;
    }

    public static ArrayList getFavorites(MyThreadsFragment fragment) {
        return fragment.favorites;
    }

    public static String getFavoritePrefix(MyThreadsFragment fragment) {
        return fragment.favoritePrefix;
    }

    public static NGStateView[] getStateViews(MyThreadsFragment fragment) {
        return fragment.stateViews;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is built only once. When onCreateView runs again for the same instance,
        // all setup is skipped, so adapters, loaded lists and page state carry over.
        if (this.contentView == null) {
            // Kept in a field because getTabView and ensureTabView inflate tab pages later,
            // outside this method.
            this.inflater = (LayoutInflater) this.getActivity().getSystemService("layout_inflater");
            this.contentView = inflater.inflate(jiuyou.gx.R.layout.my_threads_page, null);
            Bundle bundlex = this.getBundleArguments();
            AccountState.getInstance().getAccountInfo();
            this.userId = bundlex.getInt("ucid", UserSession.getUcid());
            this.initialTab = this.getBundleArguments().getInt("index", 0);
            this.fromType = this.getBundleArguments().getInt("from");
            AccountState.getInstance().getAccountInfo();
            // A matching ucid means the signed-in user's own page, which gets a third, favorites
            // tab.
            if (UserSession.getUcid() == this.userId) {
                this.tabCount = 3;
            } else {
                this.tabCount = 2;
                this.isOwnProfile = false;
            }

            this.tabViews = new View[this.tabCount];
            this.listViews = new PtrListView[this.tabCount];
            this.stateViews = new NGStateView[this.tabCount];
            this.subToolBar = (SubToolBar) this.findViewSafe(jiuyou.gx.R.id.header_bar);
            this.subToolBar.setTitle(app.getString(jiuyou.gx.R.string.my_thread_page));
            this.subToolBar.listener = new MyThreadsTopBarCallback(this);
            this.subToolBar.setShareButtonVisible(true);
            this.ptrLayout = (PtrFrameLayout) this.findViewSafe(jiuyou.gx.R.id.ptr_layout);
            // A blank view padded 100dp above and below serves as the pull-to-refresh header, so
            // the pull has room without any visible header content.
            View bundle = new View(this.getActivity());
            int viewPager = DensityUtils.dpToPx(this.getActivity(), 100.0F);
            bundle.setPadding(0, viewPager, 0, viewPager);
            this.ptrLayout.i = 1500;
            this.ptrLayout.setHeaderView(bundle);
            this.ptrLayout.mPtrHandler = new MyThreadsPullHandler(this);
            this.containerLayout = (LinearLayout) this.findViewSafe(jiuyou.gx.R.id.container_layout);
            this.viewPager = (CustomViewPager) this.findViewSafe(jiuyou.gx.R.id.viewPager);
            String[] tabTitles;
            if (this.tabCount == 2) {
                tabTitles = new String[]{"Ta的帖子", "Ta的回复"};
            } else {
                tabTitles = new String[]{"我的帖子", "我的回复", "我的收藏"};
            }

            // The pager adapter calls back into getTabView for each page, which is what triggers
            // the lazy setup and the first request of each tab.
            this.viewPager.setAdapter(new TabPagerAdapter(this.tabCount, tabTitles, this));
            this.tabLayout = (TabLayout) this.findViewSafe(jiuyou.gx.R.id.tabLayout);
            this.tabLayout.setupWithViewPager(this.viewPager);
            MyThreadsTabListener listener = new MyThreadsTabListener(this);
            this.tabLayout.onTabSelectedListener = new TabChangeListener(listener);
            // A non-zero start tab is selected with animation. The "tab_myactivitie" stat event is
            // recorded only when the page opens on the first tab.
            if (this.initialTab != 0) {
                this.viewPager.setCurrentItem(this.initialTab, true);
            } else {
                StatManager.getInstance().recordEventFull("tab_myactivitie", "tz", "", "");
            }

            // Another user's page hides both share and the more menu, because the share handler
            // registered below belongs to the own page.
            if (!this.isOwnProfile) {
                this.subToolBar.setShareButtonVisible(false).setMoreVisible(false);
            }

            // The page's menu settings turn off the download manager, upgrade, settings and
            // feedback entries, and route the share item to share().
            this.pageParams = new PageConfig();
            this.pageParams.showDownloadManager = false;
            this.pageParams.showGameUpgrade = false;
            this.pageParams.showSetting = false;
            this.pageParams.showFeedback = false;
            this.pageParams.shareItemHandler = this;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final View getTabView(int position) {
        View view;
        if (this.tabViews[position] == null) {
            view = this.inflater.inflate(jiuyou.gx.R.layout.ptrlistview_with_error_view, null);
            this.setupListView(view, position);
            this.tabViews[position] = view;
        }

        view = this.tabViews[position];
        return view;
    }

    // Wires one tab page and starts its page-1 request. The null check on listViews makes this run
    // once per position even though both getTabView and ensureTabView call it.
    private void setupListView(View view, int position) {
        if (this.listViews[position] == null) {
            // The inflated layout's root is the state view. A generated id gives each tab's copy
            // of the same layout a distinct id.
            NGStateView stateView = (NGStateView) view;
            stateView.setId(ViewIdGenerator.generateViewId());
            this.stateViews[position] = stateView;
            this.stateViews[position].setClickable(true);
            this.listViews[position] = (PtrListView) view.findViewById(jiuyou.gx.R.id.ptr_listview);
            this.listViews[position].listView.setDivider(null);
            this.listViews[position].listView.setDividerHeight(0);
            PtrListView listView = this.listViews[position];
            int height = app.getResources().getDimensionPixelOffset(jiuyou.gx.R.dimen.my_threads_header_height);
            // replace any existing header with the sticky header of this page
            if (listView.stickyHeader != null) {
                listView.headerContainer.removeView(listView.stickyHeader);
            }
            listView.stickyHeader = (TextView) LayoutInflater.from(listView.context).inflate(jiuyou.gx.R.layout.stick_list_view_header_my_thread, null);
            listView.stickyHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            listView.headerContainer.addView(listView.stickyHeader);
            this.listViews[position].mPtrHandler = new MyThreadsEmptyPullHandler(this);
            // Without an activity, the list is wired but no adapter or request is created. Because
            // listViews[position] is already set at this point, later calls for this position
            // return early.
            if (this.getActivity() != null) {
                if (position == 0) {
                    // The adapter is created once, and its threads field points to the same list
                    // that onRequestFinished fills, so notifyDataSetChanged is enough to show new
                    // items.
                    if (this.threadAdapter == null) {
                        this.threadAdapter = new MyThreadAdapter(this.getActivity(), this.userId, this.isOwnProfile);
                        this.threads = new ArrayList();
                        this.threadAdapter.threads = this.threads;
                        this.threadAdapter.dataProvider = this;
                        // The adapter also serves as the list's touch listener. The slop detector
                        // built from its context and data provider backs that role.
                        this.threadAdapter.touchListener = new TouchSlopDetector(this.threadAdapter.context, this.threadAdapter.dataProvider);
                        this.listViews[0].listView.loadMoreOnScroll = true;
                        this.listViews[0].addScrollListener(this);
                        this.listViews[0].listView.setOnTouchListener(this.threadAdapter);
                        this.listViews[0].listView.setAdapter(this.threadAdapter);
                        this.listViews[0].listView.setFooterClickListener(new MyThreadsPostsMoreClickListener(this));
                        this.listViews[0].listView.setOnItemClickListener(new MyThreadsPostItemClickListener(this));
                    }

                    // The state view shows loading until case 12020 of onRequestFinished switches
                    // it to content, or onRequestError shows an error.
                    this.stateViews[0].setState(NGStateView.ViewState.LOADING);
                    GameRequestManager.getInstance().execute(ApiRequestFactory.createUserTopicsRequest(1, this.userId), this);
                }

                if (position == 1) {
                    if (this.replyAdapter == null) {
                        this.replyAdapter = new MyReplyAdapter(this.getActivity(), this.userId, this.isOwnProfile, FrameworkFacade.getInstance().getEnvironment());
                        this.replies = new ArrayList();
                        this.replyAdapter.replies = this.replies;
                        this.replyAdapter.dataProvider = this;
                        this.replyAdapter.touchListener = new TouchSlopDetector(this.replyAdapter.context, this.replyAdapter.dataProvider);
                        this.listViews[1].listView.setOnTouchListener(this.replyAdapter);
                        this.listViews[1].addScrollListener(this);
                        this.listViews[1].listView.loadMoreOnScroll = true;
                        this.listViews[1].listView.setAdapter(this.replyAdapter);
                        this.listViews[1].listView.setFooterClickListener(new MyThreadsReplyMoreClickListener(this));
                        this.listViews[1].listView.setOnItemClickListener(new MyThreadsReplyItemClickListener(this));
                    }

                    this.stateViews[1].setState(NGStateView.ViewState.LOADING);
                    GameRequestManager.getInstance().execute(ApiRequestFactory.createUserRepliesRequest(1, this.userId), this);
                }

                if (position == 2) {
                    if (this.favoriteAdapter == null) {
                        this.favoriteAdapter = new FavoriteThreadAdapter(this.getActivity(), this.userId);
                        this.favorites = new ArrayList();
                        this.favoriteAdapter.threads = this.favorites;
                        this.favoriteAdapter.dataProvider = this;
                        this.favoriteAdapter.touchListener = new TouchSlopDetector(this.favoriteAdapter.context, this.favoriteAdapter.dataProvider);
                        this.listViews[2].listView.loadMoreOnScroll = true;
                        // Unlike the posts and replies tabs, this sets the list's scroll listener
                        // directly instead of adding one through PtrListView.
                        this.listViews[2].listView.setOnScrollListener(this);
                        this.listViews[2].listView.setOnTouchListener(this.favoriteAdapter);
                        this.listViews[2].listView.setAdapter(this.favoriteAdapter);
                        this.listViews[2].listView.setFooterClickListener(new MyThreadsFavoriteMoreClickListener(this));
                        this.listViews[2].listView.setOnItemClickListener(new MyThreadsItemClickListener(this));
                    }

                    this.stateViews[2].setState(NGStateView.ViewState.LOADING);
                    // The favorites request carries no user id, which matches this tab existing
                    // only on the signed-in user's own page.
                    GameRequestManager.getInstance().execute(ApiRequestFactory.createFavoriteTopicsRequest(1), this);
                }
            }

        }
    }

    // Types 0 and 1 open the native post detail, and any other type opens the link in a web page
    // fragment. Example: with type 1 and postId -1, the bundle is built with
    // postDetailBundleWithWhere and its last argument 1. With postId 42, the post id goes into
    // postDetailBundle instead, and fromType is passed in both cases.
    public final void openPost(int type, int forumId, int postId, String link) {
        if (type == 0 || type == 1) {
            if (postId == -1) {
                this.startFragment(PostsDetailFragment.class, ForumUtils.ForumBundles.postDetailBundleWithWhere(forumId, this.fromType, 1));
            } else {
                this.startFragment(PostsDetailFragment.class, ForumUtils.ForumBundles.postDetailBundle(forumId, postId, this.fromType));
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", link);
            FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), bundle);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case jiuyou.gx.R.id.btnShare:
                StatReporter.reportShareStat(this.shareParameter);
                ShareUtils.share(this.getActivity(), this.shareParameter);
            default:
        }
    }

    @Override
    public final void scrollToTop() {
        int currentItem = this.viewPager.getCurrentItem();
        this.listViews[currentItem].scrollTo(0, 0);
    }

    @Override
    public final void share() {
        if (this.isAdded()) {
            StatReporter.reportShareStat(this.shareParameter);
            this.shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`qt_fxtc``");
            ShareUtils.share(this.getActivity(), this.shareParameter);
        }

    }

    @Override
    public final boolean refreshEmptyLayout() {
        int currentItem = this.viewPager.getCurrentItem();
        return this.listViews[currentItem].getScrollY() > 5;
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        PageInfo favoritePage;
        switch (request.getRequestType()) {
            case 12020:
                if (this.threads != null) {
                    this.listViews[0].listView.isLoaded = true;
                    this.stateViews[0].setState(NGStateView.ViewState.CONTENT);
                    bundle.setClassLoader(PageInfo.class.getClassLoader());
                    this.threadPrefix = bundle.getString("bbs_prefix");
                    long dataHashCode = bundle.getLong("serverTime");
                    favoritePage = (PageInfo) bundle.getParcelable("page");
                    this.threadPage = favoritePage;
                    ArrayList parcelable = bundle.getParcelableArrayList("my_thread_result");
                    // When the result list is missing, nothing is appended and the clear flag
                    // stays set, so the clearing moves to the next result that has items.
                    if (parcelable != null) {
                        if (this.clearThreads) {
                            this.clearThreads = false;
                            this.threads.clear();
                        }

                        this.threads.addAll(parcelable);
                    }

                    this.threadAdapter.nowSeconds = dataHashCode;
                    this.threadAdapter.notifyDataSetChanged();
                    if (this.isOwnProfile) {
                        this.applyPageState(0, this.threadPage, "你就发了这么多帖╭(╯3╰)╮");
                    } else {
                        this.applyPageState(0, this.threadPage, "TA就发了这么多帖╭(╯3╰)╮");
                    }
                }
                break;
            case 12021:
                if (this.replies != null) {
                    this.listViews[1].listView.isLoaded = true;
                    this.stateViews[1].setState(NGStateView.ViewState.CONTENT);
                    bundle.setClassLoader(PageInfo.class.getClassLoader());
                    this.replyPrefix = bundle.getString("bbs_prefix");
                    long dataHashCode = bundle.getLong("serverTime");
                    favoritePage = (PageInfo) bundle.getParcelable("page");
                    this.replyPage = favoritePage;
                    ArrayList parcelable = bundle.getParcelableArrayList("my_reply_result");
                    if (parcelable != null) {
                        if (this.clearReplies) {
                            this.clearReplies = false;
                            this.replies.clear();
                        }

                        this.replies.addAll(parcelable);
                    }

                    // The replies adapter also receives the "bbs_prefix" value from the response
                    // as its reply template.
                    this.replyAdapter.replyTemplate = this.replyPrefix;
                    this.replyAdapter.nowSeconds = dataHashCode;
                    this.replyAdapter.notifyDataSetChanged();
                    if (this.isOwnProfile) {
                        this.applyPageState(1, this.replyPage, "你就回复了这么多帖╭(╯3╰)╮");
                    } else {
                        this.applyPageState(1, this.replyPage, "TA就回复了这么多帖╭(╯3╰)╮");
                    }
                }
                break;
            case 12022:
                if (this.favorites != null) {
                    this.listViews[2].listView.isLoaded = true;
                    this.stateViews[2].setState(NGStateView.ViewState.CONTENT);
                    bundle.setClassLoader(PageInfo.class.getClassLoader());
                    this.favoritePrefix = bundle.getString("bbs_prefix");
                    long dataHashCode = bundle.getLong("serverTime");
                    favoritePage = (PageInfo) bundle.getParcelable("page");
                    this.favoritePage = favoritePage;
                    ArrayList parcelable = bundle.getParcelableArrayList("my_favorite_thread_result");
                    if (parcelable != null && this.favorites != null) {
                        if (this.clearFavorites) {
                            this.clearFavorites = false;
                            this.favorites.clear();
                        }

                        this.favorites.addAll(parcelable);
                    }

                    this.favoriteAdapter.nowSeconds = dataHashCode;
                    this.favoriteAdapter.notifyDataSetChanged();
                    // Favorites exist only on the own page, so only the first-person end text is
                    // used.
                    this.applyPageState(2, this.favoritePage, "你就收藏了这么多帖╭(╯3╰)╮");
                }
            default:
        }

    }

    @Override
    public void onRequestError(Request request, Bundle data, int errorCode, int responseCode, String responseMessage) {
        switch (request.getRequestType()) {
            case 12020:
                if (this.threadPage == null) {
                    this.showRequestError(0, ApiRequestFactory.createUserTopicsRequest(1, this.userId));
                } else {
                    ToastUtil.showToast("获取数据失败");
                    this.applyPageState(0, this.threadPage, "请点击重试");
                }
                break;
            case 12021:
                if (this.replyPage == null) {
                    this.showRequestError(1, ApiRequestFactory.createUserRepliesRequest(1, this.userId));
                } else {
                    ToastUtil.showToast("获取数据失败");
                    this.applyPageState(1, this.replyPage, "请点击重试");
                }
                break;
            case 12022:
                if (this.favoritePage == null) {
                    this.showRequestError(2, ApiRequestFactory.createFavoriteTopicsRequest(1));
                } else {
                    ToastUtil.showToast("获取数据失败");
                    this.applyPageState(2, this.favoritePage, "请点击重试");
                }

        }

    }

    private void showRequestError(int position, Request request) {
        // Does nothing when the tab's state view does not exist. The error view gets a flag for
        // whether the network is unavailable, the tab's touch listener, and a retry listener
        // holding the position and request to resend.
        if (this.stateViews != null && this.stateViews[position] != null) {
            this.stateViews[position].showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE);
            this.stateViews[position].getErrorView().setOnTouchListener(this.getTouchListener(position));
            this.stateViews[position].setErrorClickListener(new MyThreadsLoadClickListener(this, position, request));
        }

    }

    // Decides the tab's state from the page info and then always ends the list's loading state. A
    // non-null page with totalPage 0 shows the empty subtitle for the position and profile.
    // Otherwise, currPage 3 of totalPage 3 counts as the last page: loading more stops, the footer
    // is kept and shows e. currPage 1 of 3, or a null page, sets hasMore so loading continues.
    private void applyPageState(int position, PageInfo pages, String e) {
        try {
            boolean isEmpty;
            if (pages != null && pages.totalPage == 0) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }

            if (isEmpty) {
                this.stateViews[position].showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
                if (this.isOwnProfile) {
                    this.stateViews[position].setEmptySubtitle(this.ownEmptyTexts[position]);
                } else {
                    this.stateViews[position].setEmptySubtitle(this.otherEmptyTexts[position]);
                }

                this.stateViews[position].getEmptyView().setClickable(true);
                this.stateViews[position].getEmptyView().setOnTouchListener(this.getTouchListener(position));
            } else {
                boolean isLastPage;
                if (pages == null || pages.currPage < pages.totalPage) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }

                // on the last page, stop loading more and show the end text
                if (isLastPage) {
                    this.listViews[position].listView.hasMore = false;
                    this.listViews[position].listView.keepFooter = true;
                    this.listViews[position].listView.noMoreText = e;
                } else {
                    this.listViews[position].listView.hasMore = true;
                }
            }

            this.listViews[position].listView.onLoadComplete();
        } catch (Exception e1) {
            Logger.error(e1);
        }

    }

    // Positions 0 to 2 use that tab's adapter as the touch listener, so the value is null if that
    // adapter was never created. Any other position falls back to a new MyThreadsTouchListener.
    private View.OnTouchListener getTouchListener(int position) {
        Object gestureDetector = new MyThreadsTouchListener(this);
        switch (position) {
            case 0:
                gestureDetector = this.threadAdapter;
                break;
            case 1:
                gestureDetector = this.replyAdapter;
                break;
            case 2:
                gestureDetector = this.favoriteAdapter;
        }

        return (View.OnTouchListener) gestureDetector;
    }

    @Override
    public final void openForumMessages(PageConfig pageConfig) {
        PageConfigMenuPopup.openMsgListDefault(pageConfig);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.contentView.invalidate();
    }

    @Override
    public void onNotify(Notification notification) {
        if ("forum_favorite_change".equals(notification.mId) && this.isOwnProfile) {
            this.clearFavorites = true;
            GameRequestManager.getInstance().execute(ApiRequestFactory.createFavoriteTopicsRequest(1), this);
        } else if ("forum_new_theme".equals(notification.mId) || "forum_posts_deleted".equals(notification.mId)) {
            GameRequestManager.getInstance().execute(ApiRequestFactory.createUserTopicsRequest(1, this.userId), this);
            this.clearThreads = true;
        } else if ("forum_new_reply".equals(notification.mId) || "forum_reply_deleted".equals(notification.mId)) {
            GameRequestManager.getInstance().execute(ApiRequestFactory.createUserRepliesRequest(1, this.userId), this);
            this.clearReplies = true;
        }

    }
}
