/*
 * Shows the star ranking list, with a flower status panel as the list header and ranking rows from
 * StarRankAdapter. loadData picks one of two paths. If a cached rank page exists, it restores the
 * paging position and then fetches the user's flower info separately. Otherwise it loads from the
 * user rank request. Notifications trigger a reload when the account changes and update a row's
 * follow status when following succeeds. On destroy, the current list and page info are written
 * back to the key-value cache for as long as the cache period still has to run. The static helpers
 * let listeners and other classes reach the header presenter, the pending flower count and the
 * reload.
 */
package cn.brivovia.sns.rank.star;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.sns.base.template.ListDataFragment;
import cn.brivovia.sns.rank.star.model.pojo.CacheInfo;
import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import unnamed.UserSession;
import unnamed.AccountManager;
import unnamed.CacheEntry;
import unnamed.KeyValueCache;
import unnamed.FlowerDisplayPresenter;
import unnamed.FlowerStatusPanel;
import unnamed.LoadMoreView;
import unnamed.PageConfig;
import unnamed.PagedTask;
import unnamed.RankRequestFactory;
import unnamed.ShareUtils;
import unnamed.StarListCache;
import unnamed.StarRankAdapter;
import unnamed.StarRankClickListener;
import unnamed.StarRankItemClickListener;
import unnamed.StarRankPtrHandler;
import unnamed.StarRankToolBarCallback;
import unnamed.StatReporter;

public class StarRankListFragment extends ListDataFragment {
    /**
     * Registered for the buy and gift flower success notifications in onCreateContentView and
     * unregistered in onDestroy.
     */
    private FlowerDisplayPresenter headerPresenter;
    private FlowerStatusPanel headerView;
    /**
     * Written and read only through the static accessors.
     */
    private int pendingFlowerCount = 0;
    /**
     * Reports whether a cached page can be used. If so it holds that page's cacheInfo, and it also
     * holds the default cacheTime.
     */
    StarListCache cachePolicy = new StarListCache();
    /**
     * Assigned by loadData. onDestroy reads its page state, so loadData must have run first, as it
     * does in onCreateContentView.
     */
    PagedTask dataSource = null;

    public static int setPendingFlowerCount(StarRankListFragment fragment, int count) {
        fragment.pendingFlowerCount = count;
        return count;
    }

    public static FlowerDisplayPresenter getHeaderPresenter(StarRankListFragment fragment) {
        return fragment.headerPresenter;
    }

    // Re-sorts the list after flowers were added; when the entry moves up, shows the user it has overtaken
    static void onFlowerAdded(StarRankListFragment fragment, int count, StarRankInfo info) {
        // oldIndex is taken before the count changes, because indexOf relies on equals, and the
        // sort may move the item.
        List dataList = fragment.listPresenter.adapter.items;
        int oldIndex = dataList.indexOf(info);
        info.flowerCount += count;
        // Sorts by the items' natural order, reversed, so the list runs from highest to lowest.
        Collections.sort(dataList, Collections.reverseOrder());
        fragment.listPresenter.adapter.notifyDataSetChanged();
        int newIndex = dataList.indexOf(info);
        if (oldIndex != newIndex) {
            // orderNo is 1-based. Example: an item that moves from index 4 to 2 gets orderNo 3.
            info.orderNo = newIndex + 1;
            String photoUrl = ((StarRankInfo) dataList.get(newIndex)).photoUrl;
            // After the sort, the entry directly below the moved item is the one it has just
            // passed.
            String overtakenPhotoUrl = ((StarRankInfo) dataList.get(newIndex + 1)).photoUrl;
            String userName = ((StarRankInfo) dataList.get(newIndex)).userName;
            Bundle bundle = new Bundle();
            bundle.putString("bundle_star_user_name", userName);
            bundle.putString("thumb_url", photoUrl);
            bundle.putString("url", overtakenPhotoUrl);
            FrameworkFacade.getInstance().getEnvironment()
                    .startDialogFragment(RankBeyondDialogFragment.class.getName(), bundle);
            // The list header takes position 0, so data index newIndex appears at list position
            // newIndex + 1.
            fragment.getListView().setSelection(newIndex + 1);
        }
    }

    public static int getPendingFlowerCount(StarRankListFragment fragment) {
        return fragment.pendingFlowerCount;
    }

    public static void reloadData(StarRankListFragment fragment) {
        fragment.loadData();
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.star_rank_list;
    }

    @Override
    public final void onCreateContentView(LayoutInflater inflate, ViewGroup container) {
        Context context = container.getContext();
        // The toolbar is built in code and its callback receives both this fragment and the
        // toolbar.
        SubToolBar toolBar = new SubToolBar(context);
        super.setToolBar(toolBar);
        toolBar.setTitle(app.getString(R.string.star_rank_list));
        toolBar.refer = "fx_mxlm";
        toolBar.listener = new StarRankToolBarCallback(this, toolBar);
        toolBar.setMoreVisible(true);

        headerView = new FlowerStatusPanel(getActivity());
        headerPresenter = new FlowerDisplayPresenter(this, headerView);
        // The flower panel becomes the list's header view, which shifts every list position by
        // one.
        getListView().addHeaderView(headerView);
        FlowerDisplayPresenter presenter = this.headerPresenter;
        FrameworkFacade.getInstance().getEnvironment().registerNotification("notify_buy_flower_success", presenter);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("notify_handsel_flower_success", presenter);
        StarRankAdapter starRankAdapter = new StarRankAdapter(getActivity());
        starRankAdapter.itemClickListener = new StarRankItemClickListener(this);
        listPresenter.setAdapter(starRankAdapter);
        LoadMoreView listFooterView = new LoadMoreView(getActivity());
        listFooterView.noMoreTextResId = R.string.star_not_more;
        // The same load-more view is passed for both arguments, with star_not_more as its text.
        listPresenter.setEmptyView(listFooterView, listFooterView);
        listPresenter.setRefreshListener(new StarRankPtrHandler(this));
        loadData();
        super.onCreateContentView(inflate, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both notifications are unregistered in onDestroy and handled in onNotify.
        registerNotification("base_biz_account_status_change", this);
        registerNotification("sns_relationship_follow_user_state_change", this);
    }

    @Override
    public final void showLoadMoreError(int responseCode, String message) {

    }

    @Override
    public final void showData(List dataList, Bundle bundle, boolean hasMore) {
        // "isCombine" marks data delivered from the cache path in CachedRankFlowerInfoListener, which
        // also carries the user's flower info.
        if (bundle != null && bundle.getBoolean("isCombine")) {
            UserFlowerInfo userFlowerInfo = bundle.getParcelable("flower_info");
            headerPresenter.updateFlowerInfo(userFlowerInfo);
        }
    }

    @Override
    public final void showError(int responseCode, String msg) {
        super.showError(responseCode, msg);
        // After the base error handling, the retry click is replaced with this page's own
        // listener.
        stateView.setErrorClickListener(new StarRankClickListener(this));
    }

    private void loadData() {
        // On the cached path, the unity rank request gets the cached page info, so further paging
        // continues from where the cached list ended. The user's flower info is requested
        // separately, and its reply is delivered through CachedRankFlowerInfoListener.
        if (cachePolicy.loadFromCache()) {
            dataSource = RankRequestFactory.getInstance().createUnityRankRequest();
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            dataSource.getPageState().setPageInfo(cachePolicy.cacheInfo.getPageInfo());
            getRefreshLayout().autoRefresh();
            final IResultListener listener = new CachedRankFlowerInfoListener(this);
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("get_user_flower_info", new Bundle(), listener);
        } else {
            // On the other path, the user rank request goes to the list presenter directly. Both
            // paths show the content state and start an automatic refresh.
            dataSource = RankRequestFactory.getInstance().createUserRankRequest();
            listPresenter.loadData(dataSource);
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            getRefreshLayout().autoRefresh();
        }
    }

    @Override
    public final PageConfig getPageParams() {
        PageConfig pageConfig = super.getPageParams();
        // Registers this fragment as the page's share handler, so the share action calls share
        // below.
        pageConfig.shareItemHandler = this;
        return pageConfig;
    }

    @Override
    public final void share() {
        ShareParameter param = new ShareParameter();
        String shareTitle = super.getString(R.string.star_rank_share_title);
        String shareContent = super.getString(R.string.star_rank_share_content);
        String shareUrl = super.getString(R.string.star_rank_list_page_share_url, super.getString(R.string.star_rank_list_page_share_url_target));
        // Unlike the beyond dialog, this share uses a fixed icon address instead of one taken from
        // the arguments.
        String iconUrl = "http://images.example/2015/12/10/11595252.png";

        param.put("title", shareTitle);
        // Angle-bracket tags are stripped from the content in the same way as in the beyond dialog
        // share.
        param.put("content", shareContent.replaceAll("<(.|\n)*?>", ""));
        param.put("shareUrl", shareUrl);
        param.put("adWord", "");
        param.put("adUrl", "");
        param.put("iconUrl", iconUrl);
        param.put("from", "self");
        StatReporter.reportShareStat(param);
        ShareUtils.share(getEnvironment().getCurrentActivity(), param);
    }

    @Override
    public void onNotify(cn.brivovia.genericframework.basic.Notification notification) {
        String id = notification.mId;
        Bundle bundle = notification.mBundleData;
        if ("base_biz_account_status_change".equals(id)) {
            // An account change reloads from scratch, which checks the cache again.
            loadData();
        } else if ("sns_relationship_follow_user_state_change".equals(id)
                && bundle != null && bundle.getBoolean("result")) {
            long targetUcid = bundle.getLong("targetUcid");
            List<StarRankInfo> data = (List<StarRankInfo>) listPresenter.adapter.items;

            StarRankInfo temp = null;
            if (data != null) {
                for (StarRankInfo info : data) {
                    // No break, so if several rows share the ucid, the last one wins.
                    if (info.ucid == targetUcid) {
                        temp = info;
                    }
                }
            }
            if (temp != null) {
                int index = data.indexOf(temp);
                FollowUserResult result = bundle.getParcelable("key_bundle_relationship_result");
                if (result != null) {
                    temp.followStatus = result.state;
                    // The same object is put back at its own index, and notifyDataSetChanged then
                    // redraws the row with the new follow status.
                    data.set(index, temp);
                    listPresenter.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are removed first so that no notification reaches a fragment being torn down.
        unregisterNotification("base_biz_account_status_change", this);
        unregisterNotification("sns_relationship_follow_user_state_change", this);
        if (headerPresenter != null) {
            FlowerDisplayPresenter presenter = this.headerPresenter;
            FrameworkFacade.getInstance().getEnvironment().unregisterNotification("notify_buy_flower_success", presenter);
            FrameworkFacade.getInstance().getEnvironment().unregisterNotification("notify_handsel_flower_success", presenter);
            // Also stops the presenter's automatic fetching.
            presenter.stopAutoGet();
        }
        StarListCache cache = cachePolicy;
        PageInfo pageInfo = dataSource.getPageState().pageInfo;
        List<StarRankInfo> data = (List<StarRankInfo>) listPresenter.adapter.items;
        int needCacheSecond;
        // If the list came from the cache, the existing entry's remaining lifetime is kept.
        // Example: an expireTime of 1000 s and a current time of 940 s give 60 seconds. If the
        // entry is gone, the result is 0 and nothing is written. If the list did not come from the
        // cache, the full cacheTime is used.
        if (cache.cacheInfo != null) {
            CacheEntry cacheEntry = KeyValueCache.getInstance().get(StarListCache.buildCacheKey());
            if (cacheEntry != null) {
                needCacheSecond = (int) (cacheEntry.expireTime - (System.currentTimeMillis() / 1000L));
            } else {
                needCacheSecond = 0;
            }
        } else {
            needCacheSecond = cache.cacheTime;
        }
        // The write needs a positive lifetime, a non-empty list and a valid user session.
        if (needCacheSecond > 0) {
            if (data != null && data.size() > 0) {
                AccountManager.getInstance();
                if (UserSession.isSessionValid()) {
                    CacheInfo cacheInfo = new CacheInfo();
                    cacheInfo.setPageInfo(pageInfo);
                    cacheInfo.setDatas(data);
                    // The page info and rows are saved together as JSON, so the cached path can
                    // restore both the rows and the paging position.
                    String rankJson = JSON.toJSONString(cacheInfo);
                    KeyValueCache.getInstance().put(StarListCache.buildCacheKey(), rankJson, needCacheSecond);
                    // Sent only after a cache write.
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_bind_star_changed_notify_h5"));
                }
            }
        }
        // The base class is destroyed last, after the list and page state have been read.
        super.onDestroy();
    }
}
