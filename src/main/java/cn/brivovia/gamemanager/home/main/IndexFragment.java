/*
 * Shows the home panel: a pull-to-refresh RecyclerView whose list is requested with a combined
 * cache request and replaced when the request of type 10005 finishes. initContentView builds the
 * views and subscribes to download, package, follow, upgrade and network notifications, and
 * onDestroy removes them. Each notification is routed to the game-list entries of dataList,
 * together with their view holders, through DownloadNotificationHelper. Lifecycle callbacks start
 * and stop the editor-recommend slide view, pick a random search keyword on resume, and skin the
 * pull-down header once plugin resources are ready. Static methods take the fragment as an
 * argument and expose its private fields and actions.
 */
package cn.brivovia.gamemanager.home.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.MainToolBar;
import cn.brivovia.library.uilib.generic.MaskFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jiuyou.gx.R;

import unnamed.DownloadNotificationHelper;
import unnamed.ExposureScrollListener;
import unnamed.ExposureTracker;
import unnamed.HomePageAdapter;
import unnamed.HomeView;
import unnamed.ImStats;
import unnamed.ImageLoaderSingleton;
import unnamed.ItemType;
import unnamed.AbstractGameListHolder;
import unnamed.ApiRequestFactory;
import unnamed.BusinessState;
import unnamed.EditorRecommendHolder;
import unnamed.CompactGameItemView;
import unnamed.GameRequestManager;
import unnamed.IndexDownloadCallback;
import unnamed.IndexFragmentClickListener;
import unnamed.IndexMessageGuideRunnable;
import unnamed.IndexToolBarListener;
import unnamed.IndexTopChecker;
import unnamed.PluginResourceManager;
import unnamed.ResourceReadyListener;
import unnamed.StatManager;
import unnamed.StatReporter;
import unnamed.ToastUtil;
import unnamed.ViewStyler;

/**
 * 首页Fragment
 */
public class IndexFragment extends PanelFragment implements HomeView.SearchPage, INotify, RequestManager.RequestListener, ResourceReadyListener
{

    /**
     * Data list
     */
    private List<IndexData> dataList = new ArrayList<IndexData>();

    /**
     * Main list view
     */
    private CommonRecyclerView recyclerView;

    /**
     * List adapter for the main list
     */
    private HomePageAdapter adapter;

    /**
     * Exposure statistics helper
     */
    private ExposureTracker exposureHelper;

    /**
     * Maskframe layout
     */
    public MaskFrameLayout maskLayout;

    /**
     * 主页下拉刷新View
     */
    private PtrFrameLayout refreshLayout;

    /**
     * Container for the interlayer image
     */
    private FrameLayout placeholderContainer;

    /**
     * Interlayer image
     */
    private NGImageView interlayerImage;

    /**
     * Static entry point so code outside this class can trigger the private loadHomeData.
     */
    public static void reloadData(IndexFragment fragment) {
        fragment.loadHomeData();
    }

    public static void noop() {
        return;
    }

    /**
     * The first call inflates and wires everything. A later call, with contentView kept but
     * dataList still empty (for example after a failed request), retries the load before
     * delegating to super.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (contentView == null) {
            initContentView(inflater, container);
        } else if (dataList.size() == 0) {
            loadHomeData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Order matters here. recyclerView must exist before ExposureTracker and the adapter are
     * built. refreshLayout must be found before buildInterlayer, which sets its header view.
     */
    private void initContentView(LayoutInflater inflater, ViewGroup container)
    {
        contentView = inflater.inflate(
                R.layout.main_scroll_view_recycle, container, false);
        recyclerView = (CommonRecyclerView) findViewSafe(R.id.main_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        exposureHelper = new ExposureTracker(recyclerView);
        // This first adapter wraps the empty dataList; onRequestFinished replaces it once data
        // arrives.
        adapter = new HomePageAdapter(getActivity(), dataList);
        // Stable ids are required for findViewHolderForItemId, which updateVideoState and onNotify
        // use with ids of the form itemType - 1.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ExposureScrollListener(ImageLoaderSingleton.getInstance()));

        stateView = (NGStateView) findViewSafe(R.id.special_container);
        // A click on the error state goes to IndexFragmentClickListener, which is given this
        // fragment.
        stateView.setErrorClickListener(new IndexFragmentClickListener(this));

        refreshLayout = (PtrFrameLayout) findViewSafe(R.id.prtframelayout);

        IndexTopChecker topChecker = new IndexTopChecker(this);
        // The handler is assigned directly to the public field rather than through a setter.
        refreshLayout.mPtrHandler = topChecker;

        // 插入下拉刷新层图片容器
        buildInterlayer();

        toolBar = (MainToolBar) findViewSafe(R.id.header_bar);
        // These two source strings tag statistics sent from the toolbar's "more" and IM entries.
        toolBar.moreStatSource = "sy_all";
        toolBar.imReferSource = "sy";
        // 注册事件监听
        toolBar.listener = new IndexToolBarListener(this);
        //隐藏下载管理
        toolBar.setDownloadVisible(false);
        toolBar.setMoreVisible(true);
        // 工具条蒙层
        if (maskLayout != null) {
            maskLayout.setVisibility(View.VISIBLE);
            // A zero delay still defers the runnable to a later pass of the view's message queue,
            // after the current setup completes.
            toolBar.postDelayed(new IndexMessageGuideRunnable(this), 0);
        }

        // 注册下载通知
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_prepare", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_receive_file_length", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pause", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_resume", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_cancel", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_complete", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_error", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_progress_update", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pending", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_delete_download_record_complete", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_installed", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_uninstalled", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_silent_install", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_clear_installing_or_extracting_state", this);

        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_retry", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_queue", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_stop", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);

        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_has_upgrade_app_list", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_network_state_changed", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);

    }

    /**
     * Builds the pull-down header: a container half the screen height, for example 960 px on a
     * 1920 px screen, with an image anchored bottom-centre 5dp above the edge. The image stays
     * GONE until onResourcesReady shows it.
     */
    private void buildInterlayer()
    {
        placeholderContainer = new FrameLayout(getActivity());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ToastUtil.getScreenHeight(app) / 2);

        placeholderContainer.setLayoutParams(layoutParams);

        interlayerImage = new NGImageView(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lp.bottomMargin = app.getResources().getDimensionPixelSize(R.dimen.margin_5dp);

        placeholderContainer.addView(interlayerImage, lp);

        interlayerImage.setVisibility(View.GONE);

        interlayerImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // Needs refreshLayout to be already assigned, which initContentView does before calling
        // this method.
        refreshLayout.setHeaderView(placeholderContainer);
    }

    @Override
    public void onDestroy() {
        // Removes the listener that onResume adds, so the resource manager stops calling back into
        // this fragment.
        PluginResourceManager.getInstance().removeListener(this);
        // 注销下载通知
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_prepare", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_receive_file_length", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_pause", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_resume", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_cancel", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_complete", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_error", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_progress_update", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_pending", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_delete_download_record_complete", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_installed", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_uninstalled", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_start_silent_install", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_start_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_retry", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_queue", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_stop", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_follow_state_change", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_has_upgrade_app_list", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_network_state_changed", this);
        // Stops the slide view before teardown; this is a no-op if no editor-recommend holder is
        // bound.
        updateVideoState(false);
        // exposureHelper exists only after initContentView has run, hence the null check.
        if (exposureHelper != null) {
            exposureHelper.release();
        }
        super.onDestroy();
    }

    /**
     * Finds the editor-recommend row by its stable id, ItemType.EDITOR_RECOMMEND - 1. It does
     * nothing when the list is not built, the row is not bound, or the holder has no slide view.
     */
    private void updateVideoState(boolean isPlay) {
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId(ItemType.EDITOR_RECOMMEND - 1);
            if (holder != null && holder instanceof EditorRecommendHolder) {
                EditorRecommendHolder editorRecommendHolder = (EditorRecommendHolder) holder;
                if (editorRecommendHolder.slideView != null) {
                    if (isPlay) {
                        editorRecommendHolder.slideView.start();
                    } else {
                        editorRecommendHolder.slideView.stop();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        updateVideoState(true);
        super.onStart();
    }

    @Override
    public void onStop() {
        updateVideoState(false);
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Loads only while no data has arrived, so returning to a filled panel does not refetch.
        if (dataList.size() == 0)
        {
            loadHomeData();
        }
    }

    /**
     * Shows the loading state first. The result arrives through onRequestFinished or
     * onRequestError, because this fragment is passed as the listener.
     */
    private void loadHomeData()
    {
        stateView.setState(NGStateView.ViewState.LOADING);
        GameRequestManager.getInstance().execute(ApiRequestFactory.createCombineCacheRequest(), this);
    }

    /**
     * Uses exposureHelper and toolBar without null checks, so it relies on onCreateView having
     * already run initContentView.
     */
    @Override
    public void onResume()
    {
        // register for resources changed notification
        PluginResourceManager.getInstance().addListener(this);

        // 强制更新首页搜索框的默认关键字
        Bundle outBundle = FrameworkFacade.getInstance().getEnvironment()
                .sendMessageSync("search_get_recommend_keyword");

        ArrayList<RecommendKeywordInfo> recommendKeywordList = outBundle
                .getParcelableArrayList("search_recommend_keyword");
        if (recommendKeywordList != null)
        {
            int recommendKeywordListLength = recommendKeywordList.size();
            // The random index is stored in the static HomeView.keywordIndex. With three keywords,
            // for example, nextInt(3) picks 0, 1 or 2.
            if (recommendKeywordListLength > 0)
            {
                // 默认从所有关键字中随机取一个显示
                HomeView.keywordIndex = new Random().nextInt(recommendKeywordListLength);
                RecommendKeywordInfo info = recommendKeywordList.get(HomeView.keywordIndex);
                toolBar.setSearchText(info.adWord);

                // 记录显示广告关键字数量
                StatReporter.reportJsonEventFull(null, "ad_show", "ss_mrgjc", info.adWord, "", String.valueOf(info.admId), String.valueOf(info.adpId));
            }
        } else {
            // Only a null list triggers this request; an empty list leaves the search text
            // unchanged.
            BusinessState.getInstance().requestBusinessData();
        }

        // Clears exposure state so rows seen again after resuming can be counted afresh.
        exposureHelper.resetAll();

        if (adapter != null) {
            // Rebuilds the visible data and resets holder flags before the full notify, so every
            // bound row is redrawn with the reset state.
            adapter.rebuildVisibleData();
            adapter.resetHolderFlags();
            adapter.notifyDataSetChanged();
        }

        String curTime = ImStats.statInitTime;
        ImStats.isDebug();

        super.onResume();
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData)
    {
        // Requests of any other type are ignored and leave the state view unchanged.
        if (request.getRequestType() == 10005)
        {
            // The class loader must be set before reading, or the Bundle cannot unmarshal the
            // IndexData parcelables.
            resultData.setClassLoader(IndexData.class.getClassLoader());
            // Update the data for the adapter
            dataList = resultData.getParcelableArrayList("homePageData");

            // dataList now points at the new list, which onNotify and the size checks then read. A
            // fresh adapter is built instead of updating the old one, and only this one gets
            // exposureHelper as its callback.
            adapter = new HomePageAdapter(getActivity(), dataList);
            adapter.callback = exposureHelper;
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);

            stateView.setState(NGStateView.ViewState.CONTENT);
        }
    }

    /**
     * Every error shows the error state; the click listener set in initContentView handles what
     * happens next.
     */
    @Override
    public void onRequestError(Request request, Bundle resultData, int errCode, int msgCode, String errMsg)
    {
        // Error process
        stateView.setState(NGStateView.ViewState.ERROR);
    }

    @Override
    public final void onPanelShown()
    {
        super.onPanelShown();
    }

    @Override
    public Class getHostActivity()
    {
        return null;
    }

    @Override
    public final String getStatColumn()
    {
        // "sy" matches the stat sources used by the toolbar and openSearch.
        return "sy";
    }

    /**
     * Assigned only in initContentView, so it is null until the view is first created; setKeyword
     * checks for that.
     */
    private MainToolBar toolBar;

    /**
     * Looks up the RecommendKeywordInfo for the current search text with a synchronous message. It
     * opens SearchSuggestionFragment with that object, which may be null. "btn_search" is always
     * recorded, and "btn_newsearch" only when a matching keyword object came back.
     */
    public static void openSearch(IndexFragment fragment) {
        String keyword = fragment.toolBar.getSearchText();

        Bundle bundle = new Bundle();
        bundle.putString("search_recommend_keyword_obj_text", keyword);
        Bundle outBundle = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("search_get_recommend_obj_by_keyword", bundle);

        RecommendKeywordInfo output = (RecommendKeywordInfo) outBundle.getParcelable("search_recommend_keyword_obj");

        Bundle in = new Bundle();
        in.putParcelable("recommend_keyword_info", output);
        fragment.startFragment(SearchSuggestionFragment.class, in);

        StatManager.getInstance().recordEvent("btn_search", "sy");

        if (output != null) {
            StatManager.getInstance().recordEventFull("btn_newsearch", "sy", output.adWord, "");
        }
    }

    public static CommonRecyclerView getRecyclerView(IndexFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * This accessor and the next two return the same inherited app field.
     */
    public static BrivoViaClientApplication getApplication(IndexFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getGameApplication(IndexFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getBrivoViaApplication(IndexFragment fragment) {
        return fragment.app;
    }

    public static MainToolBar getToolBar(IndexFragment fragment) {
        return fragment.toolBar;
    }

    public static MaskFrameLayout getMaskLayout(IndexFragment fragment) {
        return fragment.maskLayout;
    }

    @Override
    public final void setKeyword(CharSequence keyword)
    {
        // update search view
        if (toolBar != null) {
            toolBar.setSearchText(keyword);
        }
    }

    /**
     * Does nothing for a null or empty list or a null holder. Positions are compared against
     * itemType - 1. The six game-list types refresh their item states, and the editor-recommend
     * row rebinds one CompactGameItemView per entry. The grid must have at least as many children
     * as dataWrapperList has entries.
     */
    public static void refreshItemHolder(List dataList, RecyclerView.ViewHolder holder, int position)
    {
        if (dataList == null || dataList.size() <= 0 || holder == null) {
            return;
        }
        boolean isGameList = position == ItemType.DAILY_RECOMMEND - 1 ||
                position == ItemType.NEW_GAME_HOT_RANK - 1 ||
                position == ItemType.NEW_GAME_EXPECT - 1 ||
                position == ItemType.NET_GAME_HOT_RANK - 1 ||
                position == ItemType.OPEN_TEST - 1 ||
                position == ItemType.OPEN_SERVER - 1;
        if (isGameList && holder instanceof AbstractGameListHolder) {
            ((AbstractGameListHolder) holder).refreshItemStates();
        }
        if (position == ItemType.EDITOR_RECOMMEND - 1 && holder instanceof EditorRecommendHolder) {
            EditorRecommendHolder editorRecomHolder = (EditorRecommendHolder) holder;
            for (int i = 0, size = editorRecomHolder.recommendData.dataWrapperList.size(); i < size; i++) {
                ((CompactGameItemView) editorRecomHolder.gridContainer.getChildAt(i)).bindData(editorRecomHolder.recommendData.dataWrapperList.get(i));
            }
        }
    }

    @Override
    public void onNotify(Notification notification)
    {
        for (IndexData data : dataList)
        {
            if(!(data.data instanceof IndexGameListData)){
                continue;
            }

            IndexGameListData gameListData = (IndexGameListData) data.data;

            if (gameListData != null) {
                ArrayList<DownLoadItemDataWrapper> list = gameListData.dataWrapperList;
                int itemType = data.itemType;
                int position = itemType - 1;
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId(position);
                if (holder == null) {
                    holder = recyclerView.getRecycledViewPool().getRecycledView(position);
                }
                // 分发通知
                DownloadNotificationHelper.getInstance();
                DownloadNotificationHelper.dispatchNotification(
                        notification, list, new IndexDownloadCallback(this, holder, position));
            }
        }
    }

    @Override
    public final void onResourcesReady() {
        interlayerImage.setVisibility(View.VISIBLE);
        ViewStyler.setBackgroundColor(placeholderContainer, "@color/ng_interlayer_bg_color");
        ViewStyler.setImageDrawable(interlayerImage, "@drawable/ng_interlayer_image");
        toolBar.applySkin();
    }
}
