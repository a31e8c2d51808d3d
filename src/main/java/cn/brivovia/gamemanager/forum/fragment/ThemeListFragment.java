/*
 * A forum thread-list screen: it loads pages of threads through the shared request manager, shows
 * them in a RecyclerView and keeps a loading/empty/error state view and a floating refresh button
 * in step with the results. The ThemeListModel in adapter holds the shared state (game, forum id,
 * category filter, page info and the thread list), and request results, category picks and
 * app-wide notifications all write into it before calling notifyObservers. reload and
 * onCategorySelected start a page-1 request through loadThemes; onRequestFinished and
 * onRequestError then set the state view, the list and the load-more footer. Notifications patch
 * single threads in place without a new request.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.forum.view.holder.ThemeListCommonItemViewHolder;
import cn.brivovia.gamemanager.forum.view.holder.ThemeListTopItemViewHolder;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.floataction.FloatingActionRelativeLayout;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreRecyclerViewContainer;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.ForumThemeClickHandler;
import unnamed.RetryClickListener;
import unnamed.ForumMsgCountCallback;
import unnamed.ThemeListPageLoader;
import unnamed.ThemeListActionListener;
import unnamed.ThemeListClickListenerD;
import unnamed.ThemeListClickListenerE;
import unnamed.NewThemePermissionCallback;
import unnamed.ThemeListFilterClickListener;
import unnamed.ThemeListSearchClickListener;
import unnamed.ThemeListMsgClickListener;
import unnamed.ForumStatistics;
import unnamed.ForumUtils;
import unnamed.ThemeListModel;
import unnamed.RecentVisitForumDao;
import unnamed.RecentVisitForum;
import unnamed.CheckPostRequestManager;
import unnamed.ForumMsgListRequest;
import unnamed.CategoryPopupWindow;
import android.support.v4.view.ViewCompat;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.SingletonRegistry;
import unnamed.WebPageHost;
import unnamed.CommonViewHelper;
import unnamed.ToastUtil;
import unnamed.Cancellable;
import unnamed.PagerTabListener;

@RegisterNotifications(value = {"forum_new_reply", "forum_new_theme",
        "forum_posts_deleted", "forum_reply_deleted", "forum_thread_vote_succeeded", "forum_top_thread",
        "forum_digest_thread", "forum_close_thread", "forum_delete_all_thread", "star_detail_click_post_new_message"})
public class ThemeListFragment extends BaseFragmentWrapper implements CategoryPopupWindow.CategorySelectListener,
        INotify, RequestManager.RequestListener, WebPageHost, Cancellable, PagerTabListener {
    // Holds all list data and query parameters; the fields below read and write it instead of
    // keeping their own copies.
    public ThemeListModel adapter = new ThemeListModel(1);
    private CategoryPopupWindow popupWindow;
    private NGStateView stateView;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    // Whether this tab page is selected; starts true, and showFloatButton refuses to show the
    // button while it is false.
    private boolean visible = true;
    private RecyclerView recyclerView;
    private View categoryLayout;
    private TextView categoryText;
    private View searchLayout;
    private TextView messageText;
    private FloatingActionRelativeLayout floatButtonLayout;
    private Button refreshButton;
    private Button forumButton;
    // Starts at 0, so the first refreshThrottled call always passes the one-second gap check.
    private long lastRefreshTime;
    private Animation refreshAnimation;
    // Static and stateless, so one instance serves the refresh animation of every fragment.
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private String title;
    /**
     * 网页路径
     */
    public String tag;
    private BaseTabFragment tabFragment;

    // Static accessors that let code holding a ThemeListFragment reach its private views, popup
    // and model.
    public static CategoryPopupWindow setPopup(ThemeListFragment fragment, CategoryPopupWindow mPopup) {
        fragment.popupWindow = mPopup;
        return mPopup;
    }

    public static NGStateView getStateView(ThemeListFragment fragment) {
        return fragment.stateView;
    }

    public static void triggerShowFloatButton(ThemeListFragment fragment) {
        fragment.showFloatButton();
    }

    public static FloatingActionRelativeLayout getFloatButtonLayout(ThemeListFragment fragment) {
        return fragment.floatButtonLayout;
    }

    // Clearing first restarts the spin from 0 degrees if it is already running. Pull-to-refresh is
    // triggered only when the hosting activity has a PtrFrameLayout with that id.
    public static void startRefreshAnimation(ThemeListFragment fragment) {
        fragment.refreshButton.clearAnimation();
        fragment.refreshButton.startAnimation(fragment.refreshAnimation);
        if (fragment.getActivity() != null && fragment.getActivity().findViewById(R.id.prtframelayout) != null) {
            PtrFrameLayout ptrLayout = (PtrFrameLayout) fragment.getActivity().findViewById(R.id.prtframelayout);
            ptrLayout.autoRefresh();
        }
    }

    // lastRefreshTime is updated on every call, even a skipped one, so steady tapping keeps
    // pushing the window out. Example: a call at 0 ms runs, one at 800 ms is skipped, and one at
    // 1500 ms is skipped too (1500 - 800 = 700).
    public static void refreshThrottled(ThemeListFragment fragment) {
        if (System.currentTimeMillis() - fragment.lastRefreshTime > 1000) {
            ForumStatistics.reportSend(fragment.adapter.listType, fragment.adapter.gameId);
            // Checks posting rights for adapter.forum; NewThemePermissionCallback receives the
            // result with a reference to this fragment.
            CheckPostRequestManager checkPost = new CheckPostRequestManager(new NewThemePermissionCallback(fragment));
            checkPost.setTarget(fragment.adapter.forum, 1, 0);
            checkPost.checkPost();
        }
        fragment.lastRefreshTime = System.currentTimeMillis();
    }

    public static ThemeListModel getAdapter(ThemeListFragment fragment) {
        return fragment.adapter;
    }

    public static View getCategoryLayout(ThemeListFragment fragment) {
        return fragment.categoryLayout;
    }

    public static CategoryPopupWindow getPopup(ThemeListFragment fragment) {
        return fragment.popupWindow;
    }

    public static TextView getMessageText(ThemeListFragment fragment) {
        return fragment.messageText;
    }

    // All three getters return the same inherited app field.
    public static BrivoViaClientApplication getClientApplication(ThemeListFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getBrivoViaApp(ThemeListFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getAppContext(ThemeListFragment fragment) {
        return fragment.app;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only on the first call; later calls reuse contentView and neither
        // re-inflate nor reload.
        boolean hasContentView = null != contentView;
        if (!hasContentView) {
            contentView = inflater.inflate(R.layout.forum_theme_list_fragment, null);

            // 状态页面
            stateView = (NGStateView) contentView.findViewById(R.id.special_container);
            stateView.setState(NGStateView.ViewState.LOADING);
            stateView.setErrorClickListener(new RetryClickListener(this));

            loadMoreContainer = (LoadMoreRecyclerViewContainer) contentView.findViewById(R.id.layout_list_load_more);
            // The footer starts out in its finished state until the first response sets it from
            // the page info.
            loadMoreContainer.loadMoreFinish(false, true);
            loadMoreContainer.c = new ThemeListPageLoader(this);

            recyclerView = (RecyclerView) findViewSafe(R.id.list_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // 设置adapter
            adapter.addItemViewHolderBean(0, new ItemViewHolderBean(R.layout.forum_native_theme_list_top_item,
                    ThemeListTopItemViewHolder.class, new ForumThemeClickHandler(adapter)));
            adapter.addItemViewHolderBean(1, new ItemViewHolderBean(R.layout.forum_native_theme_list_common_item,
                    ThemeListCommonItemViewHolder.class, new ForumThemeClickHandler(adapter)));
            recyclerView.setAdapter(new RecyclerViewAdapter(getActivity(), adapter));

            // Inflated without a parent, so it appears only if the activity contains the
            // rl_star_home_fragment_ex container below; it stays GONE until showFloatButton runs.
            floatButtonLayout = (FloatingActionRelativeLayout) inflater.inflate(R.layout.forum_list_fragment_float_button, null, false);
            floatButtonLayout.setVisibility(View.GONE);
            floatButtonLayout.openButton(recyclerView, new ThemeListActionListener(this));

            refreshButton = (Button) floatButtonLayout.findViewById(R.id.forum_native_page_button_refresh);
            refreshButton.setOnClickListener(new ThemeListClickListenerD(this));

            forumButton = (Button) floatButtonLayout.findViewById(R.id.game_detail_bottom_button_forum);
            forumButton.setOnClickListener(new ThemeListClickListenerE(this));
            // One full turn per second around the button centre, repeating until clearAnimation.
            // The 0.5f pivots mean the centre.
            refreshAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            refreshAnimation.setRepeatCount(Animation.INFINITE);
            refreshAnimation.setDuration(1000);
            refreshAnimation.setInterpolator(linearInterpolator);

            if (getActivity() != null && getActivity().findViewById(R.id.rl_star_home_fragment_ex) != null) {
                RelativeLayout mContainerLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_star_home_fragment_ex);
                if (mContainerLayout != null) {
                    mContainerLayout.addView(floatButtonLayout);
                }
            }

            View categoryAndSearchLayout = findViewSafe(R.id.category_and_search_layout);
            categoryLayout = categoryAndSearchLayout.findViewById(R.id.category_layout);
            categoryText = (TextView) categoryAndSearchLayout.findViewById(R.id.category_rank_text_category);
            categoryLayout.setOnClickListener(new ThemeListFilterClickListener(this));

            searchLayout = categoryAndSearchLayout.findViewById(R.id.search_layout);
            searchLayout.setOnClickListener(new ThemeListSearchClickListener(this));
            messageText = (TextView) findViewSafe(R.id.tv_star_msg);
            messageText.setOnClickListener(new ThemeListMsgClickListener(this));

            // The query parameters must be on adapter before reload, because reload reads them
            // back from there.
            Bundle bundle = getBundleArguments();
            adapter.gameId = bundle.getInt("game_id");
            adapter.fid = bundle.getInt("fid");
            adapter.typeId = bundle.getInt("type_id");
            adapter.typeFilter = bundle.getString("type_type");
            adapter.starUserName = bundle.getString("bundle_star_user_name");
            reload();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void showFloatButton() {
        // 当前控件非显示状态或没有数据时不显示
        if (stateView.getState() != NGStateView.ViewState.CONTENT || visible == false) {
            return;
        }
        if (floatButtonLayout != null) {
            floatButtonLayout.setVisibility(View.VISIBLE);
            floatButtonLayout.setShown(true, true, false);
        }
    }

    private void hideFloatButton() {
        // Hides only when the state view is not showing content, for example after an error or an
        // empty result.
        if (stateView.getState() != NGStateView.ViewState.CONTENT) {
            floatButtonLayout.setShown(false, true, false);
        }
    }

    // Dismisses any open category popup, requests page 1 with the filters stored in adapter, and
    // scrolls the list back to the top.
    public final void reload() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        int typeId = adapter.typeId;
        String typeType = adapter.typeFilter;
        int gameId = adapter.gameId;
        int fid = adapter.fid;
        loadThemes(typeId, typeType, gameId, fid, 1, false);
        // 明星吧
        if (adapter.listType == 2) {
            loadTypeList(fid);
        }
        reloadPage();

        ForumStatistics.reportRefresh(adapter.listType, adapter.gameId);
    }

    private void loadTypeList(int fid) {
        // Runs on its own callback rather than through onRequestFinished, and is sent only for
        // listType 2.
        ForumMsgListRequest request = new ForumMsgListRequest(fid);
        request.executeAsync(new ForumMsgCountCallback(this, fid));
    }

    @Override
    public void onRequestFinished(final Request request, final Bundle bundle) {
        // The bundle carries this app's Parcelable classes, so it needs their class loader before
        // any getParcelable call can unmarshal them.
        bundle.setClassLoader(NativeForum.class.getClassLoader());
        switch (request.getRequestType()) {
            case 12004:
                // Stays false when threadList is null; otherwise it is true exactly when the
                // response holds no threads.
                boolean hasMore = false;
                stateView.setState(NGStateView.ViewState.CONTENT);
                final ArrayList<Theme> threadList = bundle.getParcelableArrayList("threadList");
                PageInfo pageInfo = bundle.getParcelable("page");
                if (threadList != null) {
                    adapter.urlList = bundle.getParcelable("urlList");
                    adapter.forum = bundle.getParcelable("forum");
                    adapter.types = bundle.getParcelableArrayList("typeList");
                    hasMore = threadList.size() == 0;
                    // 记录最近访问
                    RecentVisitForum forum = new RecentVisitForum(adapter.forum.fid, adapter.forum.gameId, System.currentTimeMillis());
                    SingletonRegistry.getInstance(RecentVisitForumDao.class).saveRecentVisit(forum);
                    //上拉加载更多
                    boolean isRefreshSucceeded = true;
                    // Appends when a page was already loaded and the response is not page 1 (or
                    // has no page info). Example: a first load leaves adapter.pageInfo null and
                    // takes the else branch; a later page-2 response is appended.
                    if (adapter.pageInfo != null && (pageInfo == null || 1 != pageInfo.currPage)) {
                        adapter.getDataList().addAll(threadList);
                        adapter.notifyObservers();
                    } else {
                        //下拉刷新,返回的数据为空
                        //从全部分类评切换到其它分类,如果返回数据为空，toast提示；否则刷新列表
                        boolean isCategoryAll = categoryText.getText().toString().equals(BrivoViaClientApplication.getInstance().getString(R.string.forum_type_all));
                        // An empty page 1 under "all" switches to the EMPTY state, while under
                        // another category it only shows a toast and leaves the old list in place.
                        if (hasMore && isCategoryAll) {
                            stateView.setState(NGStateView.ViewState.EMPTY);
                            int strId = adapter.listType == 2 ? R.string.forum_no_any_theme_star : R.string.forum_no_any_theme_game;
                            stateView.setEmptySubtitle(BrivoViaClientApplication.getInstance().getString(strId));
                            isRefreshSucceeded = false;
                        } else if (hasMore) {
                            ToastUtil.show(R.string.forum_type_no_theme);
                        } else {
                            adapter.setDataList(threadList);
                            adapter.notifyObservers();
                        }
                    }
                    // Stored after the append/replace decision, so that decision saw the previous
                    // page's info.
                    adapter.pageInfo = pageInfo;
                    //悬停按钮的显示需要数据来进行控制
                    if (isRefreshSucceeded) {
                        showFloatButton();
                    } else {
                        hideFloatButton();
                    }
                }
                // Stops the spin that startRefreshAnimation started, whether or not threads
                // arrived.
                refreshButton.clearAnimation();
                loadMoreContainer.loadMoreFinish(hasMore, !isLastPage());

                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errCode, int subErrCode,
                               String errMsg) {
        switch (request.getRequestType()) {
            case 12004:
                // Failures of load-more requests leave the state view alone, so threads already
                // shown stay visible.
                final boolean isLoadMore = request.getBoolean("bundle_key_load_more");
                if (!isLoadMore) {
                    //没有权限的错误吗
                    if (errCode == 5001203 || errCode == 5001207) {
                        stateView.showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
                        stateView.setEmptySubtitle(app.getString(R.string.no_permision_visit));
                    } else {
                        // The error view is told whether the device has no network connection at
                        // all.
                        boolean disconnected = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE;
                        stateView.showError(disconnected);
                    }
                    // A toast is added only when some page had already loaded before this failure.
                    if (adapter.pageInfo != null) {
                        ToastUtil.show(R.string.refresh_error);
                    }
                }
                refreshButton.clearAnimation();
                loadMoreContainer.loadMoreFinish(false, !isLastPage());
                hideFloatButton();
                break;
        }
    }

    private boolean isLastPage() {
        // True when no page info exists or the current page has reached the total. Example:
        // currPage 3 of totalPage 3 gives true; currPage 2 of 3 gives false.
        return (adapter.pageInfo != null && adapter.pageInfo.currPage >= adapter.pageInfo.totalPage) || adapter.pageInfo == null;
    }

    //加载列表数据
    public final void loadThemes(int typeId, String typeType, int gameId, int fId, int pageNo, boolean isLoadMore) {
        // Stores the parameters on adapter first, so reload and onCategorySelected can reuse them.
        // Passing this as the listener routes the result to onRequestFinished or onRequestError.
        adapter.gameId = gameId;
        adapter.fid = fId;
        adapter.typeFilter = typeType;
        adapter.typeId = typeId;
        GameRequestManager.getInstance().execute(ApiRequestFactory.createForumDisplayRequest(gameId, fId, typeId, typeType, pageNo, isLoadMore), this);
    }

    @Override
    public void onNotify(Notification notification) {
        // Index to scroll to after an insert or an update; it stays 0 when no matching thread is
        // found.
        int pos = 0;
        if ("forum_new_theme".equals(notification.mId)) {
            Theme threadOld;
            Theme thread = notification.mBundleData.getParcelable("forum_new_theme");
            // An empty list is reloaded from the server rather than patched.
            if (adapter.getCount() == 0) {
                reload();
            } else {
                int i = 0;
                // Finds a thread with the same tid and replaces it in place; i becomes -1 when
                // none matches.
                while (true) {
                    if (i < adapter.getDataList().size()) {
                        threadOld = adapter.getDataList().get(i);
                        if (threadOld.tid == thread.tid) {
                            adapter.getDataList().remove(i);
                            adapter.getDataList().add(i, thread);
                            pos = i;
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        i = -1;
                        break;
                    }
                }
                // 不在列表中时插到第一个 displayOrder <= 0 的主题之前，找不到位置则不插入
                if (i == -1) {
                    pos = -1;
                    int j = 0;
                    while (true) {
                        if (j < adapter.getDataList().size()) {
                            Theme lastPostList = adapter.getDataList().get(j);
                            // Example: display orders [2, 1, 0, 0] put the new thread at index 2,
                            // below the two entries with positive order.
                            if (lastPostList.displayOrder <= 0) {
                                adapter.getDataList().add(j, thread);
                                pos = j;
                                break;
                            } else {
                                j++;
                            }
                        } else {
                            break;
                        }
                    }
                }
                adapter.notifyObservers();
                // pos is -1 when the thread was not inserted. No scroll happens then.
                if (pos >= 0) {
                    recyclerView.smoothScrollToPosition(pos);
                }
                if (stateView != null) {
                    stateView.setState(NGStateView.ViewState.CONTENT);
                }
            }
        } else if ("forum_new_reply".equals(notification.mId)) {
            // Attachment image tags in the message are rewritten by ForumUtils before the post is
            // shown in the list.
            Post post = notification.mBundleData.getParcelable("new_post_reply");
            post.message = ForumUtils.replaceAttachImgTags(post.message);
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                Theme theme = adapter.getDataList().get(i);
                if (theme.tid == post.tid) {
                    if (theme.lastPostList == null) {
                        theme.lastPostList = new ArrayList<>(1);
                    }
                    // The new reply goes to the front of the thread's latest replies, and the
                    // reply count goes up by one.
                    theme.lastPostList.add(0, post);
                    theme.replies++;
                    pos = i;
                    break;
                }
            }
            adapter.notifyObservers();
            // Scrolls one position past the index of the matched thread.
            recyclerView.smoothScrollToPosition(pos + 1);
        } else if ("forum_posts_deleted".equals(notification.mId)) {
            int tid = notification.mBundleData.getInt("forum_posts_deleted_id");
            boolean deleted = adapter.removeTheme(tid);
            // The EMPTY state is set when removeTheme returns true and no items remain.
            if (deleted && stateView != null && adapter.getCount() == 0) {
                final int strId = adapter.listType == 2 ? R.string.forum_no_any_theme_star : R.string.forum_no_any_theme_game;
                stateView.setState(NGStateView.ViewState.EMPTY);
                stateView.setEmptySubtitle(BrivoViaClientApplication.getInstance().getString(strId));
            }
        } else if ("forum_reply_deleted".equals(notification.mId)) {
            Post post = notification.mBundleData.getParcelable("forum_reply_deleted");
            // Removes the reply by thread id and post id; the state view is not changed here.
            adapter.removePost(post.tid, post.pid);
        } else if ("forum_thread_vote_succeeded".equals(notification.mId)) {
            int threadId = notification.mBundleData.getInt("tid");
            VoteDetail detail = notification.mBundleData.getParcelable("vote_detail");
            adapter.setVoteDetail(threadId, detail);
        } else if ("forum_top_thread".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            int threadId = bundle.getInt("tid");
            boolean isCancel = bundle.getBoolean("cancel");
            // The cancel flag is inverted, so a true value clears the top mark; the digest and
            // close cases below follow the same rule.
            adapter.setThemeTop(threadId, !isCancel);
        } else if ("forum_digest_thread".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            int threadId = bundle.getInt("tid");
            adapter.setThemeDigest(threadId, !bundle.getBoolean("cancel"));
        } else if ("forum_close_thread".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            int threadId = bundle.getInt("tid");
            adapter.setThemeClosed(threadId, !bundle.getBoolean("cancel"));
        } else if ("forum_delete_all_thread".equals(notification.mId)) {
            int ucid = notification.mBundleData.getInt("ucid");
            // Removes every thread by the author with this ucid.
            adapter.removeThemesByAuthor(ucid);
        } else if ("star_detail_click_post_new_message".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            // Hides the message entry only when the notification is for the forum shown here.
            if (bundle.getInt("fid") == adapter.fid) {
                messageText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void cancel() {
        // Cancelling this page simply reloads it from page 1.
        reload();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public final void setTitleText(String tabTitle) {
        this.title = tabTitle;
    }

    @Override
    public final String getOriginalUrl() {
        return tag;
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public final String getCurrentUrl() {
        // This page has no web view, so both the current URL and the web view are null;
        // getOriginalUrl returns tag.
        return null;
    }

    @Override
    public final void attachTabFragment(BaseTabFragment fragment) {
        this.tabFragment = fragment;
    }

    @Override
    public final WebViewEx getWebView() {
        return null;
    }

    @Override
    public final boolean refreshEmptyLayout() {
        // True while the list is scrolled to its top, as CommonViewHelper reports it.
        return CommonViewHelper.isListAtTop(recyclerView);
    }

    @Override
    public final void reloadPage() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    // 分类改变
    @Override
    public final void onCategorySelected(String name, String categoryValues) {
        // categoryValues must look like "typeId,typeType". Example: "5,x" gives typeId 5 and
        // typeType "x". A value with no comma is ignored, and a non-numeric first part throws
        // NumberFormatException. Unlike reload, this does not scroll back to the top.
        categoryText.setText(name);
        categoryLayout.setSelected(false);
        String[] result = categoryValues.split(",");
        if (null != result && result.length > 1) {
            int typeId = Integer.parseInt(result[0]);
            String typeType = result[1];
            int gameId = adapter.gameId;
            int fid = adapter.fid;
            loadThemes(typeId, typeType, gameId, fid, 1, false);
            // 明星吧
            if (adapter.listType == 2) {
                loadTypeList(fid);
            }
            ForumStatistics.reportCategoryClick(adapter.listType, adapter.gameId, typeId, typeType);
        }
    }

    @Override
    public final void onDismiss() {
        // Clears the selected look of the category button before closing the popup.
        categoryLayout.setSelected(false);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public final boolean isCancelled() {
        // A direction of -1 asks whether the list can still scroll up, so this returns true
        // whenever the list is not at its top.
        int direction = -1;
        return ViewCompat.canScrollVertically(recyclerView, direction);
    }

    @Override
    public final void onPageSelected(ViewPager pager) {
        // The flag must be set before showFloatButton, which checks it.
        visible = true;
        showFloatButton();
    }

    @Override
    public final void onPageUnselected() {
        // The button is hidden even while content is shown, and the cleared flag keeps
        // showFloatButton from showing it again until the page is reselected.
        visible = false;
        if (null != floatButtonLayout) {
            floatButtonLayout.setShown(false, true, false);
        }
    }
}
