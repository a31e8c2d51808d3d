/*
 * Shows one tab of the topic feed, chosen by the feed_type argument, as a paged list with
 * pull-to-refresh and an empty state, plus a header tip for unread notifications on tab 0 only.
 * onCreateView builds the presenter, adapter and request once, and data then loads lazily through
 * tryLoadData, only when the view exists, the tab is visible and needLoad is set. loadData
 * rebuilds the request, adds a known or cached location to the JSON params, starts the paged load
 * and queries the topic cache on a thread pool. Static accessors expose private state to helpers
 * such as LocationResultListener, which rewrites request.jsonParams with new coordinates and
 * reloads. TopicModel changes and the comment-order notification only mark or adjust the next
 * request rather than loading at once.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.location.model.NGLocationInfo;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.RequestParams;
import unnamed.AppUtils;
import unnamed.CacheQueryTask;
import unnamed.EmptyScrollListener;
import unnamed.FeedCacheStore;
import unnamed.FeedCommentHelper;
import unnamed.FeedListLoadListener;
import unnamed.FeedListRefreshHandler;
import unnamed.FeedListRefreshRunnable;
import unnamed.ImageOptionsRegistry;
import unnamed.ListPresenter;
import unnamed.LocationFetcher;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.PageCursor;
import unnamed.PagedDataLoader;
import unnamed.FeedScrollToTopTab;
import unnamed.StatManager;
import unnamed.ThreadPools;
import unnamed.TopicActionHandler;
import unnamed.TopicActionStatHandler;
import unnamed.TopicCache;
import unnamed.TopicListAdapter;
import unnamed.TopicListCallback;
import unnamed.TopicModel;
import unnamed.TopicScrollListener;

/**
 * sns_comment_order_success is declared here for every tab, while sns_get_feed_all_notification is
 * registered at runtime in onCreateView only for tab 0 and unregistered in onDetach.
 */
@RegisterNotifications({"sns_comment_order_success"})
public class FeedListSubFragment extends BaseFragmentWrapper implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, INotify, FeedScrollToTopTab, TopicModel.ChangeListener {

    // Unread-notification tip in the list header; it is inflated only when feedType is 0, so code
    // that touches it checks that type or is reached only through a click on it.
    private View newMsgView;
    public ListPresenter<TopicInfo, TopicListAdapter> dataLoader;
    // 100000.0 marks a coordinate that is not known yet
    double longitude = 100000.0;
    double latitude = 100000.0;
    // Tab selector read from the feed_type argument: each of 0 to 3 has its own empty-state text
    // and stat tag, only 0 gets the unread tip, 1 turns the retry button into a people-search
    // page, and 3 shows the location permission dialog when no location comes back.
    public int feedType = 0;
    private TopicListAdapter topicAdapter;

    private ListView listView;

    private final TopicScrollListener scrollListener = new TopicScrollListener(this);
    private boolean viewCreated = false;
    private boolean userVisible = false;
    // Starts true so the tab loads the first time it is both created and visible; tryLoadData
    // clears it and onChanged sets it again.
    private boolean needLoad = true;
    // Replaced by each buildRequest; onNotify and LocationResultListener change only its
    // jsonParams, which is the object handed to the current pageLoader.
    RequestParams request;

    private PtrFrameLayout ptrLayout;

    private LoadMoreListViewContainer loadMoreContainer;

    // Assigned outside this class; onClick calls it from the retry button on every tab except 1,
    // so it must be set before that button can be pressed.
    FeedListFragment feedListFragment;

    private TopicActionStatHandler itemHandler;
    private PagedDataLoader pageLoader;

    public FeedListSubFragment() {
        super();
    }

    // These static helpers give other classes access to private fields; each setter returns the
    // value it stores.
    public static ListView setListView(FeedListSubFragment fragment, ListView listView) {
        fragment.listView = listView;
        return listView;
    }

    public static PagedDataLoader getPageLoader(FeedListSubFragment fragment) {
        return fragment.pageLoader;
    }

    public static PtrFrameLayout setPtrLayout(FeedListSubFragment fragment, PtrFrameLayout ptrLayout) {
        fragment.ptrLayout = ptrLayout;
        return ptrLayout;
    }

    public static LoadMoreListViewContainer setLoadMoreContainer(FeedListSubFragment fragment, LoadMoreListViewContainer loadMoreContainer) {
        fragment.loadMoreContainer = loadMoreContainer;
        return loadMoreContainer;
    }

    public static void bindStateView(FeedListSubFragment fragment, NGStateView view) {
        fragment.setStateView(view);
    }

    public static void notifyNewMessage(FeedListSubFragment fragment, GuildUserInfo lastUser, int count) {
        fragment.showNewMessageTip(lastUser, count);
    }

    public static ListPresenter getDataLoader(FeedListSubFragment fragment) {
        return fragment.dataLoader;
    }

    public static boolean isViewCreated(FeedListSubFragment fragment) {
        return fragment.viewCreated;
    }

    public static int getFeedType(FeedListSubFragment fragment) {
        return fragment.feedType;
    }

    public static ListView getListView(FeedListSubFragment fragment) {
        return fragment.listView;
    }

    // Shows the empty state with a tab-specific hint and retry action
    public static void showEmptyView(FeedListSubFragment fragment) {
        fragment.stateView.setState(NGStateView.ViewState.GENERAL);
        TextView retryText = (TextView) fragment.stateView.getGeneralView().findViewById(R.id.tap_to_retry);
        // Tab 1 gets the prompt to follow more people; every other tab, unknown types included,
        // gets the prompt to post.
        retryText.setText(fragment.app.getString(1 != fragment.feedType ? R.string.i_going_to_have_one
                : R.string.sns_attention_to_more_people));
        retryText.setCompoundDrawables(null, null, null, null);
        // onClick routes this button by feedType: tab 1 opens people search, and any other tab
        // starts a topic post.
        fragment.stateView.getGeneralView().findViewById(R.id.retry_button).setOnClickListener(fragment);
        fragment.stateView.setGeneralImageRes(R.drawable.ng_sv__bg_empty);
        String tabName;
        // An unknown feedType leaves the subtitle unchanged and tabName null, and string
        // concatenation turns that into the label all_dt-null.
        switch (fragment.feedType) {
            case 0:
                tabName = "qb";
                fragment.stateView.setEmptySubtitle(fragment.app.getString(R.string.feed_all_list_nothing));
                break;
            case 1:
                tabName = "gz";
                fragment.stateView.setEmptySubtitle(fragment.app.getString(R.string.feed_focus_list_nothing));
                break;
            case 2:
                tabName = "ghq";
                fragment.stateView.setEmptySubtitle(fragment.app.getString(R.string.feed_guild_topic_list_nothing));
                break;
            case 3:
                tabName = "fj";
                fragment.stateView.setEmptySubtitle(fragment.app.getString(R.string.feed_nearby_list_nothing));
                break;
            default:
                tabName = null;
                break;
        }
        StatManager.getInstance().recordEvent("list_movingnull", "all_dt-" + tabName);
    }

    public static PtrFrameLayout getPtrLayout(FeedListSubFragment fragment) {
        return fragment.ptrLayout;
    }

    public static LoadMoreListViewContainer getLoadMoreContainer(FeedListSubFragment fragment) {
        return fragment.loadMoreContainer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView outlives view recreation, so this setup runs once per fragment instance,
        // while tryLoadData below runs on every call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.sns_feed_list_fragment, container, false);

            feedType = getBundleArguments().getInt("feed_type", 0);


            dataLoader = new ListPresenter<>();
            dataLoader.setView(new FeedListLoadListener(this));
            dataLoader.setOnScrollListener(new EmptyScrollListener(this));
            dataLoader.setAutoLoad(false);
            dataLoader.setRefreshListener(new FeedListRefreshHandler(this));

            if (feedType == 0) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_topic_new_msg_layout, null, false);
                newMsgView = view.findViewById(R.id.ll_new_msg);
                newMsgView.setOnClickListener(this);
                // listView must already be assigned through setListView at this point; the header
                // is added as non-selectable, and list positions count it from here on.
                listView.addHeaderView(view, null, false);
                newMsgView.setVisibility(View.GONE);
            }

            if (null == topicAdapter) {
                topicAdapter = new TopicListAdapter(getActivity());
            }
            // The same handler serves as the adapter's callback and reports item clicks in
            // onItemClick.
            itemHandler = new TopicActionStatHandler(new TopicActionHandler(dataLoader, feedType));
            topicAdapter.callback = itemHandler;
            topicAdapter.tabType = feedType;
            dataLoader.setAdapter(topicAdapter);
            listView.setOnItemClickListener(this);

            buildRequest();
            // Set only after buildRequest, so a tryLoadData from setUserVisibleHint cannot load
            // before request and pageLoader exist.
            viewCreated = true;
            TopicModel.getInstance().addListener(this);

            if (feedType == 0) {
                registerNotification("sns_get_feed_all_notification", FeedListSubFragment.this);
                // Reads the unread count synchronously so the tip is correct before the first
                // notification arrives.
                Bundle bundle = sendMessageSync("guild_msg_get_unread_feed_notification_count", Bundle.EMPTY);
                int count = bundle.getInt("count");
                showNewMessageTip((GuildUserInfo) bundle.getParcelable("lastUser"), count);
            }
        }
        // Runs on every onCreateView, but loads only while needLoad, userVisible and viewCreated
        // all hold.
        tryLoadData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void buildRequest() {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder().setResultClass(TopicInfo.class);
        builder.params.cacheClass = FeedCacheStore.class;
        request = builder.setTag("/api/feed.basic.getList").build();
        // Both coordinates are the unknown marker, so this request carries no lat or lng until
        // loadData or LocationResultListener rebuilds the params.
        request.jsonParams = buildParams(100000, 100000, feedType);
        pageLoader = new PagedDataLoader<TopicInfo>(request);
        dataLoader.loadData(pageLoader);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is tracked so tryLoadData loads a tab only once it is shown; hiding a tab
        // only clears the flag.
        if (getUserVisibleHint()) {
            userVisible = true;
            tryLoadData();
        } else {
            userVisible = false;
        }
    }

    private void tryLoadData() {
        if (userVisible && viewCreated && needLoad) {
            // Cleared before loading, so repeat calls from onCreateView and setUserVisibleHint do
            // not load twice.
            needLoad = false;
            loadData();
        }
    }

    @Override
    public void onDetach() {
        // The TopicModel listener is registered for every tab and removed here for every tab; the
        // unread-feed notification only for type 0, the one tab that registers it.
        if (feedType == 0) {
            unregisterNotification("sns_get_feed_all_notification", this);
        }
        TopicModel.getInstance().removeListener(this);

        LocationFetcher.getInstance().release();

        super.onDetach();
    }

    @Override
    public void onStop() {
        // Ends any pull-to-refresh still running, so its header does not stay in the refreshing
        // state after the fragment stops.
        PtrFrameLayout refreshLayout = dataLoader.view.getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        super.onStop();
    }


    public final void loadData() {
        // buildRequest replaces request and pageLoader and already starts a load without
        // coordinates; the params are then rebuilt with a location, and loadData runs again on the
        // new pageLoader.
        buildRequest();
        // The cached location is read only while both coordinates still hold the unknown marker;
        // once coordinates are set they are kept.
        if (longitude == 100000.0 && latitude == 100000.0) {
            LocationFetcher.getInstance();
            NGLocationInfo modeFromResult = LocationFetcher.getCachedLocation();
            if (modeFromResult != null) {
                longitude = modeFromResult.longitude;
                latitude = modeFromResult.latitude;
            }
        }
        request.jsonParams = buildParams(latitude, longitude, feedType);
        dataLoader.loadData(pageLoader);
        PageCursor cursor = pageLoader.getCursor();
        pageLoader.getCursor();
        cursor.withCursor("");
        TopicCache topicCache = TopicCache.getInstance();
        RequestParams request1 = request;
        Class<TopicInfo> type = TopicInfo.class;
        TopicListCallback callback = new TopicListCallback(this);
        // Cached topics for this request are read off the main thread and handed to
        // TopicListCallback.
        ThreadPools.execute(new CacheQueryTask(topicCache, request1, type, callback));
    }

    // Always sends type, isShowPinTopic true and commentSize 2, and adds commentOrderType only
    // when FeedCommentHelper returns something other than -1; note that latitude comes before
    // longitude in the parameter list.
    static JSONObject buildParams(double latitude, double longitude, int tabType) {
        RequestParams.ParamsBuilder builder = RequestParams.newBuilder().put("type", tabType).put("isShowPinTopic", true).put("commentSize", 2);

        if (FeedCommentHelper.getCommentOrder() != -1) {
            builder.put("commentOrderType", FeedCommentHelper.getCommentOrder());
        }

        // Location is sent only when both values are known: buildParams(30.5, 100000.0, 3) omits
        // lat and lng because the longitude is still the marker.
        if (latitude != 100000.0 && longitude != 100000.0) {
            builder.put("lat", latitude);
            builder.put("lng", longitude);
        }

        return builder.toJson();
    }


    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    public static void refreshData(FeedListSubFragment fragment) {
        NetworkType ns = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        // With no network, the presenter gets onError(null) instead of a refresh, so no request is
        // sent.
        if (ns != NetworkType.UNAVAILABLE) {
            fragment.dataLoader.refresh(true, true);
        } else {
            fragment.dataLoader.onError(null);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.retry_button:
                if (feedType == 1) {
                    StatManager.getInstance().recordEvent("pg_friendpush", "all_dt-gz");

                    Bundle bundle = new Bundle();
                    bundle = AppUtils.buildPageBundle(bundle, "/user/feed/search.html", null, null);
                    // If the search page returns isNeedRefresh true, FeedListRefreshRunnable runs
                    // after 500 ms; a null bundle or a false flag does nothing.
                    startFragmentForResult(SpecialPage.class, bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle bundle) {
                            if (bundle != null && bundle.getBoolean("isNeedRefresh")) {
                                ThreadPools.postDelayed(500L, new FeedListRefreshRunnable(FeedListSubFragment.this));
                            }
                        }
                    });
                } else {
                    feedListFragment.startTopicPost();
                }
                break;
            case R.id.ll_new_msg:
                // Marks the notifications read, hides the tip locally and opens the notification
                // list.
                sendMessage("guild_msg_read_feed_notification");
                newMsgView.setVisibility(View.GONE);
                startFragment(SnsNotifyListFragment.class, new Bundle());
                StatManager.getInstance().recordEvent("list_movingtips", "all_dt");
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // getAdapter returns the ListView's own adapter, which wraps the header on tab 0, so
        // position counts the header row the same way the list does.
        TopicInfo item = (TopicInfo) listView.getAdapter().getItem(position);

        itemHandler.reportTopicMoving(item);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        scrollListener.onScrollStateChanged(absListView, scrollState);
    }

    @Override
    public void onScroll(AbsListView listView, int firstViroyVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onNotify(Notification notification) {
        // Only rebuilds the params with the current coordinates; the new comment order takes
        // effect on the next load or refresh.
        if ("sns_comment_order_success".equals(notification.mId)) {
            request.jsonParams = buildParams(latitude, longitude, feedType);
        } else if ("sns_get_feed_all_notification".equals(notification.mId)) {
            // Reached only on tab 0, the one tab that registers this id.
            Bundle bundle = notification.mBundleData;
            if (bundle != null) {
                int count = bundle.getInt("count");
                showNewMessageTip((GuildUserInfo) bundle.getParcelable("lastUser"), count);
            }
        }
    }

    private void showNewMessageTip(GuildUserInfo lastUser, int count) {
        if (feedType == 0) {
            // Zero hides the tip; any other count shows it with the count formatted into
            // has_n_msg, and the avatar keeps its previous image when lastUser is null.
            if (count == 0) {
                newMsgView.setVisibility(View.GONE);
            } else {
                newMsgView.setVisibility(View.VISIBLE);
                NGImageView userImageView = (NGImageView) newMsgView.findViewById(R.id.iv_topic_list_msg_avatar);
                TextView tvMsgCount = (TextView) newMsgView.findViewById(R.id.tv_topic_list_msg_count);
                if (lastUser != null) {
                    userImageView.setImageUrlWithOptions(lastUser.getAvatar(), ImageOptionsRegistry.getRoundOptions6());
                }
                tvMsgCount.setText(String.format(app.getString(R.string.has_n_msg), count));
                StatManager.getInstance().recordEvent("movingtipsshow", "all_dt");
            }
        }
    }

    @Override
    public final void onChanged(boolean authProhibited) {
        // Marks the tab for a reload when it is hidden or authProhibited is true; the reload
        // happens on the next tryLoadData, not here.
        if (!userVisible || authProhibited) {
            needLoad = true;
        }
    }

    @Override
    public final void scrollToTop() {
        // Position 0 is the tip header on tab 0 and the first topic on other tabs.
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
