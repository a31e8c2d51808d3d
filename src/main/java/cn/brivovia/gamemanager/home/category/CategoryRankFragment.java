/*
 * Shows a paged game list filtered by a category tag, a ranking tag and a game type, with two
 * drop-down panels for picking the category and the ranking. onCreateView builds the view once,
 * reads the starting filters from the arguments and sends two combined requests. A type-6001
 * result fills rankList and categoryMap, then both panels are built and their labels refreshed by
 * updateSelection. reloadData and requestRank fetch pages through a CategoryRankGameRequest whose
 * RankRequestCallback writes back through the static accessors at the end. Download, install and
 * follow notifications update rows in place through items and itemMap.
 */
package cn.brivovia.gamemanager.home.category;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;
import cn.brivovia.library.uilib.generic.MainToolBar;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.ApiRequestFactory;
import unnamed.Checker;
import unnamed.CategoryRankAdapter;
import unnamed.CategoryRankMenuAdapter;
import unnamed.CategoryRankGameRequest;
import unnamed.CategoryRankGroupItemView;
import unnamed.CategoryRankRefreshHandler;
import unnamed.CategoryRankTitleBarListener;
import unnamed.CategoryRankToolBarListener;
import unnamed.CategoryTabAdapter;
import unnamed.CategoryTabClickListener;
import unnamed.CategoryRankCateTagClickListener;
import unnamed.DisplayUtils;
import unnamed.DownloadManagerAdapter;
import unnamed.DownloadNotificationHandler;
import unnamed.ExpandedListView;
import unnamed.FilterClickListener;
import unnamed.GameItemClickListener;
import unnamed.GameRequestManager;
import unnamed.HomeView;
import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.InterestedGameManager;
import unnamed.CategoryRankLoadMoreClickListener;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PageConfig;
import unnamed.PluginResourceManager;
import unnamed.RankRequestCallback;
import unnamed.RefreshRunnable;
import unnamed.ResourceReadyListener;
import unnamed.CategoryRankRetryClickListener;
import unnamed.ScrollHideController;
import unnamed.ScrollListenerDispatcher;
import unnamed.ScrollMode;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.AppUtils;

/**
 * Acts as its own click listener for the two panel buttons and the two dim overlays, as the change
 * listener for both game-type boxes, as the listener for the combined requests and as the
 * skin-resource listener while resumed.
 */
public class CategoryRankFragment extends BrivoviaBizFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, HomeView.SearchPage,
        RequestManager.RequestListener, ResourceReadyListener, Checker {

    private SubToolBar subToolBar;
    private NGStateView specialContainer;
    /**
     * Pull-to-refresh wrapper; its inner listView carries the blank header spacer, the load-more
     * footer and the game rows.
     */
    public PtrListView ptrListView;
    private MainToolBar mainToolBar;
    private View linearActionbar;

    /**
     * blackCategory and blackRank are the panel overlays; their visibility alone records whether a
     * panel is open, and goBack, onClick and the close methods all read it.
     */
    private RelativeLayout blackCategory = null;
    private RelativeLayout blackRank = null;
    private RelativeLayout buttonCategory = null;
    private RelativeLayout buttonRank = null;
    /**
     * Containers the panels are built into; a child count above zero means the panel has been
     * built, and both build methods skip building in that case.
     */
    private LinearLayout scrollCategory = null;
    private LinearLayout scrollRank = null;

    private TextView categoryText = null;
    private TextView rankText = null;
    private TextView propertyText = null;

    /**
     * Holds one adapter per category group, in the order built; each adapter also gets this same
     * list as its siblings, and updateSelection clears and re-marks selection across all of them.
     */
    private List<CategoryTabAdapter> tabAdapters = new LinkedList<CategoryTabAdapter>();
    private CheckBox singleGameCheck = null;
    private CheckBox netGameCheck = null;

    private CategoryRankAdapter rankAdapter;

    /**
     * Shared by reference with rankAdapter, so adding to or clearing this list changes what the
     * adapter shows once it is notified.
     */
    private List<DownLoadItemDataWrapper> items = new ArrayList<DownLoadItemDataWrapper>();
    /**
     * Indexes the same wrappers as items by joined game id and package name, so download and
     * install notifications can find the affected row without scanning the list.
     */
    private Map<String, DownLoadItemDataWrapper> itemMap = new HashMap<String, DownLoadItemDataWrapper>();
    /**
     * canToggle and lastCheckedType stop an uncheck caused by the other box's check from reloading
     * a second time; see onCheckedChanged.
     */
    private boolean canToggle = true;
    private int lastCheckedType = 0;
    private static int pageSize = 200;
    /**
     * Null until a page result arrives and reset to null when the game type changes; isPageInvalid
     * treats null or page 0 as "nothing loaded yet".
     */
    private PageInfo pageInfo;

    /**
     * Click listener that can also be handed a tag; this is the type of the listeners given to the
     * category cells and the rank rows.
     */
    public interface TagTabListener extends View.OnClickListener {
        void setTag(String tag);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and reused by later onCreateView calls; the
        // loading and registration code below still runs each time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_category_rank_page, container, false);
            // looking for views
            if (getActivity() instanceof HomeActivity) {
                ((ViewStub) findViewSafe(R.id.main_toolbar_viewstub)).inflate();
                // Inside HomeActivity the main toolbar stub is inflated; both stubs expose a view
                // with id header_bar, so this cast relies on which stub was inflated just above.
                mainToolBar = (MainToolBar) findViewSafe(R.id.header_bar);
                mainToolBar.imReferSource = "flbd";

                mainToolBar.listener = new CategoryRankToolBarListener(this);
                // Gives the search box a 10dp left margin and hides the logo, shows the download
                // button and hides the more button.
                MainToolBar bar = mainToolBar;
                ((RelativeLayout.LayoutParams) bar.searchView.getLayoutParams()).leftMargin = bar.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.margin_10dp);
                bar.setViewVisible(bar.logoView, false).setDownloadVisible(true).setMoreVisible(false);
            } else {
                ((ViewStub) findViewSafe(R.id.sub_toolbar_viewstub)).inflate();
                // Any other host gets the sub toolbar with the category title, a download manager
                // button and a search button, and the content padding is cleared.
                subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
                contentView.setPadding(0, 0, 0, 0);
                subToolBar.setVisibility(View.VISIBLE);
                pageParams = new PageConfig();
                subToolBar.setTitle(app.getString(R.string.main_page_cat));
                subToolBar.listener = new CategoryRankTitleBarListener(this);
                SubToolBar bar = subToolBar.setDownloadManagerVisible(true);
                bar.setViewVisible(bar.searchButton, true).setMoreVisible(false);
            }
            linearActionbar = findViewSafe(R.id.category_rank_linear_actionbar);
            specialContainer = (NGStateView) findViewSafe(R.id.special_container);
            setStateView(specialContainer);
            ptrListView = (PtrListView) findViewSafe(R.id.listView);
            // The footer is turned on here because load-more is driven by the footer and by
            // scrolling to the bottom.
            ptrListView.listView.setFooterVisible(true);

            // The spacer height is the dimension plus 10dp; for example, 264px plus 30px at
            // density 3 gives a 294px header, so the first row starts below the floating action
            // bar instead of under it.
            int topBlankHeight = ToastUtil.dpToPx(app, 10.0f);
            int headerHeight = getResources().getDimensionPixelSize(R.dimen.layout_size_88) + topBlankHeight;
            BottomLoadListView listView = ptrListView.listView;
            View headerView = new View(getActivity());
            headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
            listView.addHeaderView(headerView);
            ptrListView.listView.footerButton.setBackgroundColor(getResources().getColor(R.color.white));
            blackCategory = (RelativeLayout) findViewSafe(R.id.category_rank_relative_black_category);
            blackRank = (RelativeLayout) findViewSafe(R.id.category_rank_relative_black_rank);
            buttonCategory = (RelativeLayout) findViewSafe(R.id.category_rank_relative_button_category);
            buttonRank = (RelativeLayout) findViewSafe(R.id.category_rank_relative_button_rank);
            scrollCategory = (LinearLayout) findViewSafe(R.id.category_rank_linear_scroll_category);
            scrollRank = (LinearLayout) findViewSafe(R.id.category_rank_linear_scroll_rank);
            categoryText = (TextView) findViewSafe(R.id.category_rank_text_category);
            rankText = (TextView) findViewSafe(R.id.category_rank_text_rank);
            propertyText = (TextView) findViewSafe(R.id.category_rank_text_property);
            singleGameCheck = (CheckBox) findViewSafe(R.id.category_rank_cb_single_game);
            netGameCheck = (CheckBox) findViewSafe(R.id.category_rank_cb_net_game);

            // The adapter is handed the fragment's own items list rather than a copy, so later
            // additions need only notifyDataSetChanged.
            rankAdapter = new CategoryRankAdapter(getActivity());
            rankAdapter.items = items;
            ptrListView.setAdapter(rankAdapter);

            /**
             * 添加滚动监听
             */
            ScrollListenerDispatcher mScrollDispatcher = new ScrollListenerDispatcher();
            // Every scroll event goes to both listeners: the image loader pauses during flings,
            // and the hide controller moves linearActionbar with the header spacer.
            mScrollDispatcher.addListener(new ImageLoader.PauseOnScrollListener(ImageLoaderSingleton.getInstance()));
            ScrollHideController.Builder hideBuilder = new ScrollHideController.Builder(ScrollMode.HEADER);
            hideBuilder.headerView = linearActionbar;
            // The negated spacer height sets how far the action bar can travel as the header
            // scrolls out.
            hideBuilder.headerHeight = -headerHeight;
            hideBuilder.enabled = true;
            mScrollDispatcher.addListener(hideBuilder.build());
            ptrListView.listView.setOnScrollListener(mScrollDispatcher);

            // The four panel views all route to onClick, which tells them apart by id.
            blackCategory.setOnClickListener(this);
            blackRank.setOnClickListener(this);
            buttonCategory.setOnClickListener(this);
            buttonRank.setOnClickListener(this);
            specialContainer.setErrorClickListener(new CategoryRankRetryClickListener(this));
            // Lets reaching the bottom trigger the next page as well as a tap on the footer.
            ptrListView.listView.loadMoreOnScroll = true;
            singleGameCheck.setOnCheckedChangeListener(this);
            netGameCheck.setOnCheckedChangeListener(this);
            ptrListView.g();
            // Pull-to-refresh, footer taps and row taps are each handled by small classes that
            // call back into this fragment through the static accessors.
            ptrListView.mPtrHandler = new CategoryRankRefreshHandler(this);
            ptrListView.listView.setFooterClickListener(new CategoryRankLoadMoreClickListener(this));
            ptrListView.listView.setOnItemClickListener(new GameItemClickListener(this));
        }
        // load data when the list is still empty
        if (items.size() == 0) {
            Bundle bundle = getBundleArguments();

            String rt = null, ct = null;
            int gt = 0;
            // JSON from h5Params takes priority, but only when it parses and has a rankTag key;
            // then cateTag and gameType also come from it, and missing keys give "" and 0.
            JSONObject json = ToastUtil.parseJsonObject(bundle.getString("h5Params"));
            if (json != null && json.has("rankTag")) {
                rt = json.optString("rankTag");
                ct = json.optString("cateTag");
                gt = json.optInt("gameType");
            } else {
                rt = bundle.getString("rankTag");
                ct = bundle.getString("cateTag");
                gt = bundle.getInt("gameType");
            }

            // Empty or missing tags keep the field defaults "yb" and "qb", but gameType is always
            // overwritten, so a missing value resets it to 0.
            if (!TextUtils.isEmpty(rt)) {
                rankTag = rt;
            }
            if (!TextUtils.isEmpty(ct)) {
                cateTag = ct;
            }
            gameType = gt;

            // Changing a box fires onCheckedChanged, which clears the list and, for type 1 or 2,
            // sets gameType and calls reloadData itself.
            singleGameCheck.setChecked(false);
            netGameCheck.setChecked(false);
            if (gameType == 1) {
                singleGameCheck.setChecked(true);
            }

            if (gameType == 2) {
                netGameCheck.setChecked(true);
            }
            updateAdapterStatTag();

            // Only type 0 loads here, because types 1 and 2 were already loaded by the
            // checked-change listener fired just above.
            if (gameType == 0) {

                // get game list data
                reloadData();
            }
        }
        // request parameters for category and ranking panel
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createDefaultCombineRequest(), this);
        // Both combined requests report to onRequestFinished, which acts only on types 6001 and
        // 2102; panel content arrives as type 6001.
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createTimedCombineRequest(), this);

        /**
         * 注册接收下载相关通知
         */
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_prepare", this);
        // Each id registered here ends up in onNotify, where every id except network change and
        // follow change is passed to DownloadNotificationHandler together with itemMap.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_receive_file_length", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pause", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_resume", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_cancel", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_complete", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_error", this);

        // 下载进度更新
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_progress_update", this);
        // 等待下载
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pending", this);

        // 删除下载记录完成
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_delete_download_record_complete", this);

        // 注册接收安装相关通知
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_installed", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_uninstalled", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_silent_install", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_clear_installing_or_extracting_state", this);

        // 注册接收下载重试通知
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_retry", this);
        // 注册接收添加下载队列通知
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_queue", this);

        // 注册接收停止下载通知
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_stop", this);

        // Follow changes are handled in onNotify by copying the new follow flag onto matching
        // rows.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);

        // 自动更新已下载应用列表
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_has_upgrade_app_list", this);

        // 网络变化通知
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_network_state_changed", this);

        // 通知游戏关注状态改变
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);

        // The superclass builds the view it returns from the contentView prepared above.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The floating action bar starts fully transparent each time the view is created.
        linearActionbar.setAlpha(0.0f);
    }

    /**
     * Builds a stats tag from both filters; with the defaults it is "flbd_qb_yb", and a null tag
     * shows up as the text "null".
     */
    private void updateAdapterStatTag() {
        if (rankAdapter != null) {
            CategoryRankAdapter adapter = rankAdapter;
            adapter.statPageTag = "flbd" + "_" + cateTag + "_" + rankTag;
            if (TextUtils.isEmpty(adapter.statPageTag)) {
                adapter.statPageTag = "";
            }
        }
    }

    /**
     * Only the main toolbar has a search text field; under the sub toolbar the keyword is dropped.
     */
    @Override
    public final void setKeyword(CharSequence keyword) {
        if (mainToolBar != null) {
            mainToolBar.setSearchText(keyword);
        }
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    /**
     * Defaults used when the arguments give no tags; gameType 0 means neither game-type box is
     * checked.
     */
    private String rankTag = "yb";
    private String cateTag = "qb";
    private int gameType = 0;

    /**
     * Both stay null until the first type-6001 result; categoryMap keeps groups in the order they
     * first appear in the server list.
     */
    private ArrayList<RankInfo> rankList;
    private HashMap<String, List<CategoryInfo>> categoryMap;

    @Override
    public void onDestroyView() {
        // Closing both panels resets their overlays and buttons; the resource listener removed
        // here is the one added in onResume.
        Logger.debug("CategoryRankPage#CategoryRankPage onDestroy");
        closeCategoryPanel();
        closeRankPanel();
        PluginResourceManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean goBack() {
        // Both panels are checked so either open one is closed; returning true tells the caller
        // the back press was used.
        boolean b = false;
        if (blackCategory.getVisibility() == View.VISIBLE) {
            blackCategory.setVisibility(View.GONE);
            buttonCategory.setSelected(false);
            b = true;
        }
        if (blackRank.getVisibility() == View.VISIBLE) {
            blackRank.setVisibility(View.GONE);
            buttonRank.setSelected(false);
            b = true;
        }
        return b;
    }

    @Override
    public void onClick(View v) {

        // Opening one panel always hides the other and clears its button, so at most one overlay
        // is visible.
        switch (v.getId()) {
            case R.id.category_rank_relative_button_category:
                if (View.GONE == blackCategory.getVisibility()) {
                    StatManager.getInstance().recordEventFull("tab_categorylist", "fl", "", "");
                    blackRank.setVisibility(View.GONE);
                    buttonRank.setSelected(false);

                    if (View.GONE == blackCategory.getVisibility()) {
                        blackCategory.setVisibility(View.VISIBLE);
                        buttonCategory.setSelected(true);

                        // Without data, or when the panel was already built, a fresh request is
                        // sent; its type-6001 result clears and rebuilds both panels. Otherwise
                        // the panel is built now from the cached map.
                        if (categoryMap == null || scrollCategory.getChildCount() > 0) {
                            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createTimedCombineRequest(), this);
                        } else {
                            buildCategoryPanel();
                        }
                    }
                } else {
                    // Tapping the button of an open panel closes it.
                    closeCategoryPanel();
                }
                break;

            case R.id.category_rank_relative_button_rank:
                if (View.GONE == blackRank.getVisibility()) {
                    StatManager.getInstance().recordEventFull("tab_categorylist", "bd", "", "");
                    blackCategory.setVisibility(View.GONE);
                    buttonCategory.setSelected(false);
                    if (View.GONE == blackRank.getVisibility()) {
                        blackRank.setVisibility(View.VISIBLE);
                        buttonRank.setSelected(true);

                        if (rankList == null || scrollRank.getChildCount() > 0) {
                            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createTimedCombineRequest(), this);

                        } else {

                            buildRankPanel();
                        }
                    }
                } else {
                    closeRankPanel();
                }
                break;

            // A tap on the dimmed area around a panel closes that panel.
            case R.id.category_rank_relative_black_category:
                closeCategoryPanel();
                break;

            case R.id.category_rank_relative_black_rank:
                closeRankPanel();
                break;

            default:
                break;
        }
    }

    @Override
    public void onNotify(final Notification notification) {
        // After a network change the panel data is requested again, so a panel that failed to load
        // can fill in.
        if (notification.mId.equals("base_biz_network_state_changed")) {

            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createTimedCombineRequest(), this);

        } else if (notification.mId.equals("base_biz_follow_state_change")) {

            // The bundle holds a JSON array of follow states; each row is matched against each
            // entry by game id, and the list is redrawn only if the array had entries.
            JSONArray followArray = ToastUtil.parseJsonArray(notification.mBundleData.getString("follow_game_array"));

            if (followArray != null && followArray.length() > 0) {
                ArrayList<InterestedGame> followList = InterestedGameManager.parseInterestedGames(followArray);

                for (DownLoadItemDataWrapper item : items) {
                    for (InterestedGame gameItem : followList) {
                        if (item.getGameId() == gameItem.gameId) {
                            item.setFollow(gameItem.isFollow);
                        }
                    }
                }
                rankAdapter.notifyDataSetChanged();
            }
        } else {

            // Download and install events go to the shared handler, which uses itemMap to find the
            // row to update in the visible list.
            DownloadNotificationHandler.handleNotification(notification, itemMap, rankAdapter, ptrListView.listView, app, DownloadManagerAdapter.MODE_RECOMMEND);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Results can arrive after the view is destroyed or the fragment is detached; touching
        // views then would fail, so they are dropped.
        if (contentView == null || !isAdded()) {
            return;
        }
        switch (request.getRequestType()) {
            // The category list is grouped by groupTag; for example A1, B1, A2 gives {A: [A1, A2],
            // B: [B1]} with A first.
            case 6001:

                resultData.setClassLoader(RankInfo.class.getClassLoader());
                resultData.setClassLoader(CategoryInfo.class.getClassLoader());

                rankList = resultData.getParcelableArrayList("rankList");
                // The map is replaced even when the list is empty, but the panels are rebuilt only
                // when the list has entries, so an empty result keeps the old panel views.
                categoryMap = new LinkedHashMap<String, List<CategoryInfo>>();

                List<CategoryInfo> list = resultData.getParcelableArrayList("categoryList");

                if (list != null && list.size() > 0) {

                    int count = list.size();

                    for (int i = 0; i < count; i++) {
                        CategoryInfo category = list.get(i);
                        List<CategoryInfo> group = categoryMap.get(category.groupTag);

                        if (group == null) {
                            group = new ArrayList<CategoryInfo>();
                            group.add(category);

                            categoryMap.put(category.groupTag, group);

                        } else {
                            group.add(category);
                        }
                    }

                    // Both builders only work on empty containers, so clearing them first lets the
                    // new data replace the old panels.
                    scrollCategory.removeAllViews();
                    scrollRank.removeAllViews();

                    buildCategoryPanel();
                    buildRankPanel();
                    // Re-applies the current filters so the labels and highlights show names from
                    // the new lists.
                    updateSelection(cateTag, rankTag, gameType);
                }
                break;

            case 2102:
                // Recommended-keyword results are forwarded synchronously to the search cache and
                // not used here.
                FrameworkFacade.getInstance().getEnvironment().sendMessageSync("search_cache_recommend_keyword", resultData);
                break;

            default:
                break;
        }

    }

    /**
     * Request errors are ignored here; a panel without data sends a new request the next time it
     * is opened or rebuilt.
     */
    @Override
    public void onRequestError(Request request, Bundle resultData, int httpSC, int stateCode, String desc) {
    }

    /**
     * Stores the filters and refreshes every label and highlight; callers pass the filters they
     * want shown, and a null rank or category is replaced here.
     */
    private void updateSelection(String category, String rank, int type) {
        String categoryName = null;
        String rankName = null;
        rankTag = rank;

        // Only null falls back to the first ranking; an empty string is kept, skips the name
        // lookup and shows the default label.
        if (rankTag == null && rankList != null && rankList.size() > 0) {
            rankTag = rankList.get(0).tag;
        }

        // The whole list is scanned, so with duplicate tags the last match gives the name.
        if (rankList != null && !TextUtils.isEmpty(rankTag)) {
            for (int i = 0; i < rankList.size(); i++) {
                if (rankList.get(i).tag.equals(rankTag)) {
                    rankName = rankList.get(i).name;
                }
            }
        }

        // A null category means "qb", the tag the view-all button marks as selected.
        if (category == null) {
            category = "qb";
        }
        cateTag = category;

        // Every group is scanned for the mark; with the same mark in two groups the later group's
        // name wins.
        if (categoryMap != null) {
            Set<String> keySet = categoryMap.keySet();
            Iterator<String> it = keySet.iterator();

            while (it.hasNext()) {
                String key = it.next();
                List<CategoryInfo> catList = categoryMap.get(key);

                for (int i = 0; i < catList.size(); i++) {
                    if (catList.get(i).mark.equals(cateTag)) {
                        categoryName = catList.get(i).name;
                    }
                }
            }
        }

        // Unknown ranking tags reach the adapter as "yb"; for example "abc" becomes "yb".
        rankAdapter.rankType = resolveRankTag(rankTag);
        updateAdapterStatTag();

        rankAdapter.rankType = resolveRankTag(rankTag);
        selectRankItem(rankTag);

        // Every grid first loses its highlight, then each grid holding the current mark highlights
        // that cell, so switching groups leaves no stale highlight.
        String cate = cateTag;
        if (tabAdapters != null) {
            for (int i = 0; i < tabAdapters.size(); i++) {
                tabAdapters.get(i).setSelectedIndex(-1);
            }

            for (int j = 0; j < tabAdapters.size(); j++) {
                CategoryTabAdapter tabAdapter = tabAdapters.get(j);
                List<CategoryInfo> cateList = tabAdapter.items;

                for (int i = 0; i < cateList.size(); i++) {
                    if (cateList.get(i).mark.equals(cate)) {
                        tabAdapter.setSelectedIndex(i);
                    }
                }
            }

        }
        // The server name "全部" is shown as "全部分类"; with no matching name the same fallback text is
        // used.
        if (!TextUtils.isEmpty(categoryName)) {
            if (categoryName.equals("全部")) {
                categoryName = "全部分类";
            }
            categoryText.setText(categoryName);

        } else {
            categoryText.setText("全部分类");
        }

        // An unknown or empty ranking shows "月榜".
        if (!TextUtils.isEmpty(rankName)) {
            rankText.setText(rankName);

        } else {
            rankText.setText("月榜");
        }
        // Type 1 and type 2 get their own labels; any other value shows the all-games text.
        String text = getResources().getString(R.string.category_gametype_all_game);

        if (1 == type) {
            text = getResources().getString(R.string.category_gametype_single_game);

        } else if (2 == type) {
            text = getResources().getString(R.string.category_gametype_net_game);
        }
        propertyText.setText(text);
    }

    /**
     * Does nothing before buildRankPanel has made rankListAdapter; otherwise the row whose tag
     * matches becomes the selected row.
     */
    private void selectRankItem(String tag) {
        if (rankList == null || TextUtils.isEmpty(tag)) {
            return;
        }
        for (int i = 0; i < rankList.size(); i++) {
            if (rankList.get(i).tag.equals(tag)) {
                if (rankListAdapter != null) {
                    rankListAdapter.selectedPosition = i;
                    rankListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sends the current three filters with the page number; the result is delivered to a
     * RankRequestCallback that holds this fragment.
     */
    private void requestRank(int nextPage) {
        GameRequestManager.getInstance().sendRequest(new CategoryRankGameRequest(
                                cateTag, rankTag, gameType, nextPage
                        ),
                new RankRequestCallback(this));
    }

    /**
     * 关闭分类面板，
     *
     * @return 当分类面板是显示的时候，返回true
     */
    private boolean closeCategoryPanel() {
        // Also hides the ranking panel, so calling this never leaves that panel open; the result
        // is true only if the category panel itself was showing.
        boolean b = false;
        blackRank.setVisibility(View.GONE);
        buttonRank.setSelected(false);


        if (blackCategory.getVisibility() == View.VISIBLE) {
            blackCategory.setVisibility(View.GONE);
            buttonCategory.setSelected(false);
            b = true;
        }
        return b;
    }

    /**
     * 关闭榜单面板
     */
    private boolean closeRankPanel() {
        // Mirror of closeCategoryPanel: also hides the category panel and returns true only if the
        // ranking panel was showing.
        boolean b = false;
        blackCategory.setVisibility(View.GONE);
        buttonCategory.setSelected(false);

        if (blackRank.getVisibility() == View.VISIBLE) {
            blackRank.setVisibility(View.GONE);
            buttonRank.setSelected(false);
            b = true;
        }
        return b;
    }

    private void buildCategoryPanel() {

        // Builds only when the map is ready and the container is empty; otherwise it requests
        // data, and a type-6001 result clears the container and calls this again.
        if (categoryMap != null && scrollCategory.getChildCount() <= 0) {
            // build category panel when category map is prepared
            // and category panel is empty
            Button button = new Button(getActivity());
            // The view-all button goes first, 208 by 28dp with 13dp above and below, and is
            // selected only while cateTag is "qb".
            button.setText("查看全部分类");
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setTextColor(getResources().getColorStateList(R.color.category_rank_text_color_selector));
            button.setOnClickListener(new FilterClickListener(this));
            button.setBackgroundResource(R.drawable.main_category_rank_all_group_bg_selector);

            if (!TextUtils.isEmpty(cateTag) && cateTag.equals("qb")) {

                button.setSelected(true);

            } else {
                button.setSelected(false);
            }
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DisplayUtils.dipToPx(getActivity(), 208),
                    DisplayUtils.dipToPx(getActivity(), 28));
            buttonParams.gravity = Gravity.CENTER;
            buttonParams.setMargins(0, DisplayUtils.dipToPx(getActivity(), 13), 0, DisplayUtils.dipToPx(getActivity(), 13));
            scrollCategory.addView(button, buttonParams);
            View root = new View(getActivity());
            root.setBackgroundColor(getResources().getColor(R.color.main_category_rank_divider_line_color));
            // A 1dp divider separates the view-all button from the first group.
            scrollCategory.addView(root, -1, DisplayUtils.dipToPx(getActivity(), 1));
            Set<String> keySet = categoryMap.keySet();
            Iterator<String> it = keySet.iterator();

            while (it.hasNext()) {
                String key = it.next();
                List<CategoryInfo> catList = categoryMap.get(key);

                // Each group uses its first entry for the icon and title and shows all entries in
                // a three-column grid.
                if (catList != null && catList.size() > 0) {
                    CategoryRankGroupItemView view = new CategoryRankGroupItemView(getActivity());
                    view.groupIcon.setImageUrlWithStyle(catList.get(0).groupIcon, R.drawable.main_category_group_default_icon);
                    String tag = catList.get(0).groupTag;
                    view.groupTag.setText(tag);
                    view.gridView.setNumColumns(3);
                    CategoryTabAdapter adapter = new CategoryTabAdapter(getActivity(), tabListener);
                    adapter.textSize = 14;
                    adapter.textColor = adapter.context.getResources().getColor(R.color.main_category_rank_text_category_normal);
                    adapter.selectedTextColor = R.color.main_category_rank_text_category_selected;
                    // The adapter is appended before setItems, and every adapter shares the one
                    // tabAdapters list as its siblings.
                    tabAdapters.add(adapter);
                    adapter.siblingAdapters = tabAdapters;
                    adapter.setItems(catList);
                    view.gridView.setAdapter(adapter);
                    scrollCategory.addView(view, -1, -2);

                    View divider = new View(getActivity());
                    divider.setBackgroundColor(getResources().getColor(R.color.main_category_rank_divider_line_color));
                    scrollCategory.addView(divider, -1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, app.getResources().getDisplayMetrics()));
                    // Runs after each group is added so the new grid gets its highlight; earlier
                    // grids are cleared and re-marked each time.
                    updateSelection(cateTag, rankTag, gameType);
                }
            }
        } else {
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createTimedCombineRequest(), this);
        }
    }
    /**
     * Set when the fragment is constructed; tabListener goes to category cells and
     * tabClickListener to ranking rows.
     */
    private CategoryRankFragment.TagTabListener tabListener = new CategoryRankCateTagClickListener(this);
    private CategoryRankMenuAdapter rankListAdapter;
    private TagTabListener tabClickListener = new CategoryTabClickListener(this);
    /**
     * 构造榜单面板
     */
    private void buildRankPanel() {
        // Builds once per filled rankList into an empty container, or requests data otherwise, the
        // same way as the category panel.
        if (rankList != null && scrollRank.getChildCount() <= 0) {
            ListView listView = new ExpandedListView(getActivity());
            listView.setDivider(new ColorDrawable(Color.argb(255, 240, 240, 240)));
            listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, app.getResources().getDisplayMetrics()));

            rankListAdapter = new CategoryRankMenuAdapter(getActivity(), tabClickListener);
            rankListAdapter.items.clear();
            rankListAdapter.items.addAll(rankList);
            // Starts on the first row, then selectRankItem moves the highlight to the row for the
            // current rankTag if one matches.
            rankListAdapter.selectedPosition = 0;
            rankListAdapter.notifyDataSetChanged();
            listView.setAdapter(rankListAdapter);

            scrollRank.addView(listView, -1, -2);

            selectRankItem(rankTag);

        } else {

            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createTimedCombineRequest(), this);
        }
    }


    @Override
    public final void onResourcesReady() {
        // Only the main toolbar is reskinned; the sub toolbar is left as is.
        if (mainToolBar != null) {
            mainToolBar.applySkin();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change empties the list and forgets paging, and puts the footer back if it was
        // removed, so the next result starts from page 1.
        items.clear();
        pageInfo = null;
        rankAdapter.notifyDataSetChanged();
        if (ptrListView.listView.getFooterViewsCount() == 0 && ptrListView.listView.footerView != null) {
            ptrListView.listView.addFooterView(ptrListView.listView.footerView);
        }
        switch (buttonView.getId()) {
            case R.id.category_rank_cb_single_game:
                // Trace: with both unchecked, checking net sets type 2 and reloads; unchecking
                // single is then no change, so canToggle stays false; a later uncheck of net finds
                // lastCheckedType 2, resets to 0 and reloads.
                if (isChecked) {
                    gameType = 1;
                    lastCheckedType = 1;
                    reloadData();
                    canToggle = false;
                    // Unchecking the other box fires this method again with canToggle false; that
                    // nested call reloads only if its own box was the last one checked, so
                    // switching boxes loads once.
                    netGameCheck.setChecked(false);
                    StatManager.getInstance().recordEventFull("btn_sortgame", "flbd_xzdjyx", "A", "");

                } else {
                    // canToggle is true when the user unchecks the box directly, so the list goes
                    // back to all types.
                    if (canToggle) {
                        gameType = 0;
                        reloadData();
                        StatManager.getInstance().recordEventFull("btn_sortgame", "flbd_xzdjyx", "B", "");

                    } else {
                        if (1 == lastCheckedType) {
                            gameType = 0;
                            lastCheckedType = 0;
                            reloadData();
                            StatManager.getInstance().recordEventFull("btn_sortgame", "flbd_xzdjyx", "B", "");
                        }
                    }
                    canToggle = true;
                }
                break;

            case R.id.category_rank_cb_net_game:
                if (isChecked) {
                    // Same steps as the single-game box, with type 2 and the other box swapped.
                    gameType = 2;
                    lastCheckedType = 2;
                    reloadData();
                    canToggle = false;
                    singleGameCheck.setChecked(false);
                    StatManager.getInstance().recordEventFull("btn_sortgame", "flbd_xzwyyx", "A", "");


                } else {

                    if (canToggle) {
                        gameType = 0;
                        reloadData();
                        StatManager.getInstance().recordEventFull("btn_sortgame", "flbd_xzwyyx", "B", "");

                    } else {
                        if (2 == lastCheckedType) {
                            gameType = 0;
                            lastCheckedType = 0;
                            reloadData();
                            StatManager.getInstance().recordEventFull("btn_sortgame", "flbd_xzwyyx", "B", "");
                        }
                    }
                    canToggle = true;
                }
                break;

            default:
                break;
        }

    }

    /**
     * Only five known tags pass through unchanged; any other value, null included, becomes "yb".
     */
    private static String resolveRankTag(String rankTag) {
        return "yb".equals(rankTag) ? "yb" :
                "zxb".equals(rankTag) ? "zxb" :
                        "xyrb".equals(rankTag) ? "xyrb" :
                                "xyqdb".equals(rankTag) ? "xyqdb" :
                                        "wyrb".equals(rankTag) ? "wyrb" :
                                                "yb";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with removeListener in onDestroyView; the notification asks the host to update
        // its action bar for this page.
        PluginResourceManager.getInstance().addListener(this);
        sendNotification("base_biz_home_update_actionbar", null);
    }

    /**
     * Shows the loading state, refreshes the stats tag and labels from the current filters, then
     * asks for page 1; callers set the filters through the static setters first.
     */
    public final void reloadData() {
        specialContainer.setState(NGStateView.ViewState.LOADING);
        String category = cateTag;
        String rank = rankTag;
        int type = gameType;
        cateTag = category;
        rankTag = rank;
        gameType = type;
        updateAdapterStatTag();
        updateSelection(category, rank, type);
        requestRank(1);
    }

    @Override
    public final String getStatColumn() {
        return "flbd";
    }


    @Override
    public final boolean refreshEmptyLayout() {
        return false;
    }

    /**
     * Page 0 of 0 shows the empty state; for example page 3 of 3 ends paging and shows the no-more
     * text, while page 1 of 3 or a null pageInfo leaves more to load.
     */
    private void updateFooterState() {
        try {
            if (pageInfo != null && pageInfo.totalPage == 0) {
                updateStateView(NGStateView.ViewState.EMPTY, app.getString(R.string.add_settled_game_search_no_more), 0);
            } else if (pageInfo != null && pageInfo.currPage >= pageInfo.totalPage) {
                ptrListView.listView.hasMore = false;
                ptrListView.listView.keepFooter = true;
                ptrListView.listView.noMoreText = app.getString(R.string.add_settled_game_search_no_more);
                // After 2 seconds a RefreshRunnable holding this fragment is run on the list view.
                ptrListView.postDelayed(new RefreshRunnable(this), 2000);
            } else {
                ptrListView.listView.hasMore = true;
            }
            // Ends the footer's loading state in every branch; errors from the list view are
            // logged, not thrown.
            ptrListView.listView.onLoadComplete();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Used to choose between the full error view for a first-page failure and a toast when some
     * pages already loaded.
     */
    private static boolean isPageInvalid(PageInfo pageInfo) {
        return pageInfo == null || pageInfo.currPage == 0;
    }

    /**
     * These static accessors let the listener and callback classes outside this class read and
     * change private fields and call private methods.
     */
    public static PageInfo setPageInfo(CategoryRankFragment $this, PageInfo pageInfo) {
        return $this.pageInfo = pageInfo;
    }

    public static SubToolBar getSubToolBar(CategoryRankFragment $this) {
        return $this.subToolBar;
    }

    public static String setCateTag(CategoryRankFragment $this, String cateTag) {
        return $this.cateTag = cateTag;
    }

    public static String normalizeRankTag(String rankTag) {
        return resolveRankTag(rankTag);
    }

    public static void requestRankData(CategoryRankFragment $this, int nextPage) {
        $this.requestRank(nextPage);
    }

    public static void setStateWithText(CategoryRankFragment $this, NGStateView.ViewState state, String text) {
        $this.updateStateView(state, text, 0);
    }

    /**
     * Null entries are skipped; each game is wrapped, given its follow state, indexed in itemMap
     * by id and package, and appended, then download records are attached to the whole list.
     */
    public static void addGames(CategoryRankFragment $this, ArrayList gameList) {
        for (Game game : (ArrayList<Game>) gameList) {
            if (game != null) {
                DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(game);
                AdManager.attachFollowState(wrapper);
                $this.itemMap.put(AppUtils.joinIdAndName(game.getGameId(), game.getPackageName()), wrapper);
                $this.items.add(wrapper);
            }
        }
        AdManager.attachDownloadRecords($this.items);
        // The adapter is redrawn only when the list holds rows.
        if ($this.items.size() > 0) {
            $this.rankAdapter.notifyDataSetChanged();
        }
    }

    public static boolean checkPageInvalid(PageInfo pageInfo) {
        return isPageInvalid(pageInfo);
    }

    public static BrivoViaClientApplication getApp(CategoryRankFragment $this) {
        return $this.app;
    }

    public static String setRankTag(CategoryRankFragment $this, String rankTag) {
        return $this.rankTag = rankTag;
    }

    public static MainToolBar getMainToolBar(CategoryRankFragment $this) {
        return $this.mainToolBar;
    }

    /**
     * Needs the main toolbar, which exists only inside HomeActivity. The typed text is looked up
     * synchronously in the search module, and the matching keyword object, possibly null, is
     * passed to the search suggestion page.
     */
    public static void openSearch(CategoryRankFragment $this) {
        String word = $this.mainToolBar.getSearchText();
        Bundle arguments = new Bundle();
        arguments.putString("search_recommend_keyword_obj_text", word);
        Bundle result = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("search_get_recommend_obj_by_keyword", arguments);
        RecommendKeywordInfo searchKeywordItem = (RecommendKeywordInfo) result.getParcelable("search_recommend_keyword_obj");
        Bundle bundle = new Bundle();
        bundle.putParcelable("recommend_keyword_info", searchKeywordItem);
        $this.startFragment(SearchSuggestionFragment.class, bundle);
        StatManager.getInstance().recordEvent("btn_search", "flbd");
        // The second stat is recorded only when the lookup found a keyword object, using its ad
        // word.
        if (searchKeywordItem != null) {
            StatManager.getInstance().recordEventFull("btn_newsearch", "flbd", searchKeywordItem.adWord, "");
        }
    }

    public static PageInfo getPageInfo(CategoryRankFragment $this) {
        return $this.pageInfo;
    }

    public static void refreshFooter(CategoryRankFragment $this) {
        $this.updateFooterState();
    }

    public static PtrListView getListView(CategoryRankFragment $this) {
        return $this.ptrListView;
    }

    public static List getItems(CategoryRankFragment $this) {
        return $this.items;
    }

    public static String getCateTag(CategoryRankFragment $this) {
        return $this.cateTag;
    }

    public static String getRankTag(CategoryRankFragment $this) {
        return $this.rankTag;
    }

    public static int getGameType(CategoryRankFragment $this) {
        return $this.gameType;
    }

    /**
     * A failure before any page loaded shows the error view and records the filters with the
     * network type; a later failure only shows a retry toast. The footer is updated in both cases.
     */
    public static void onListNotFound(CategoryRankFragment $this) {
        if (isPageInvalid($this.pageInfo)) {
            $this.updateStateView(NGStateView.ViewState.ERROR, null, 0);
            String tag = "flbd_" + $this.cateTag + "_" + $this.rankTag;
            String netStatus = NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType;
            StatManager.getInstance().recordEvent("categorylistnotfound", tag, netStatus);
        } else {
            ToastUtil.showToast("数据加载失败，请重试");
        }
        $this.updateFooterState();
    }

    public static BrivoViaClientApplication getApplicationInstance(CategoryRankFragment $this) {
        return $this.app;
    }

    public static CategoryRankFragment.TagTabListener getTabListener(CategoryRankFragment $this) {
        return $this.tabListener;
    }

    public static java.util.List getTabAdapters(CategoryRankFragment $this) {
        return $this.tabAdapters;
    }

    /**
     * Sets the game type back to 0 and returns 0; the boxes are not changed here.
     */
    public static int resetGameType(CategoryRankFragment $this) {
        return $this.gameType = 0;
    }

    public static CheckBox getSingleCheck(CategoryRankFragment $this) {
        return $this.singleGameCheck;
    }

    public static CheckBox getNetCheck(CategoryRankFragment $this) {
        return $this.netGameCheck;
    }

    public static CategoryRankAdapter getRankAdapter(CategoryRankFragment $this) {
        return $this.rankAdapter;
    }

    public static void refreshStatTag(CategoryRankFragment $this) {
        $this.updateAdapterStatTag();
    }

    /**
     * Returns what closeCategoryPanel returns: true only if the category panel was open.
     */
    public static boolean closeCategoryPanelFor(CategoryRankFragment $this) {
        return $this.closeCategoryPanel();
    }

    public static boolean closeRankPanelFor(CategoryRankFragment $this) {
        return $this.closeRankPanel();
    }

    public static TextView getCategoryText(CategoryRankFragment $this) {
        return $this.categoryText;
    }

}
