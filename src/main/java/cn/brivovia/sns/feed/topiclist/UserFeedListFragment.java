/*
 * Shows the topics posted by the user given in the "ucid" argument as a paged list. The title,
 * toolbar callbacks, empty-state button and stat page names differ depending on whether that user
 * is the signed-in account. onCreateContentView wires the adapter, item click, refresh and scroll
 * listeners, starts the user-topics task and triggers an automatic refresh. A post-progress bar is
 * shared by startPostTopic, onNotify and showPostProgress, and it reports publishing progress
 * through the three registered notifications. On success the bar fades out, the list reloads and
 * the user home page is told its feed changed.
 */
package cn.brivovia.sns.feed.topiclist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.base.template.ListDataFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;
import cn.brivovia.sns.publish.TopicPostFragment;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.MyMessagesMenuHandler;
import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.PageConfig;
import unnamed.PagedTask;
import unnamed.StatManager;
import unnamed.TopicActionHandler;
import unnamed.TopicActionStatHandler;
import unnamed.TopicDraftPoster;
import unnamed.TopicListAdapter;
import unnamed.TopicManager;
import unnamed.TopicModel;
import unnamed.TopicScrollListener;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.UserFeedBackCallback;
import unnamed.UserFeedClickListener;
import unnamed.UserFeedItemClickListener;
import unnamed.UserFeedRefreshHandler;
import unnamed.UserFeedReloadClickListener;
import unnamed.UserFeedScrollListener;
import unnamed.UserFeedSendingRunnable;
import unnamed.UserFeedToolBarCallback;

/**
 * 用户首页帖子列表 Fragment
 * 
 */
@RegisterNotifications({"guild_topic_post_success", "guild_topic_single_photo_post_success", "guild_topic_post_failed"})
public class UserFeedListFragment extends ListDataFragment<TopicInfo, TopicListAdapter> implements MyMessagesMenuHandler {
    // Stays 0 when no "ucid" argument is given. Loading then falls back to the session ucid, but
    // checkIsSelf still compares this stored value.
    private long userCenterId;
    // Assigned in onCreateContentView, so the progress methods and notification handling need that
    // method to have run first.
    private View postProgressView;

    // Static accessors let helper classes reach private state of a given fragment instance.
    public static boolean isSelf(UserFeedListFragment t) {
        return t.checkIsSelf();
    }

    public static View getPostProgressView(UserFeedListFragment t) {
        return t.postProgressView;
    }

    public static void startPostTopic(final UserFeedListFragment t) {
        // Stat page name depends on ownership: "wdzy_wddt" for the own feed and "grzy_tddt" for
        // another user's feed. showEmptyState uses the same pair.
        String pageStatName = t.checkIsSelf() ? "wdzy_wddt" : "grzy_tddt";
        StatManager.getInstance().recordEvent("btn_writemoving", pageStatName);
        t.startFragmentForResult(TopicPostFragment.class, null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // The state view is switched back to content first. The progress bar is shown only
                // when the bundle carries is_post_photo true; a null bundle hides it.
                t.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                // 启动发布帖子的loading
                if (bundle != null && bundle.getBoolean("is_post_photo")) {
                    getPostProgressView(t).setVisibility(View.VISIBLE);
                } else {
                    getPostProgressView(t).setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    public final void onCreateContentView(LayoutInflater inflater, final ViewGroup contentView) {
        super.onCreateContentView(inflater, contentView);
        final Context context = contentView.getContext();

        SubToolBar toolbar = new SubToolBar(context);
        setToolBar(toolbar);

        Bundle args = getBundleArguments();
        // Without arguments userCenterId keeps its value, 0 on a fresh fragment.
        if (args != null) {
            userCenterId = args.getLong("ucid");
        }

        if (checkIsSelf()) {
            toolbar.setTitle(app.getString(R.string.sns_my_feed_list));
            // Only the own feed gets the toolbar callback with the "more" button. Another user's
            // feed gets a back callback.
            toolbar.listener = new UserFeedToolBarCallback(this, toolbar);
            toolbar.setMoreVisible(true);
        } else {
            toolbar.setTitle(app.getString(R.string.sns_she_feed_list));
            toolbar.listener = new UserFeedBackCallback(this);
        }

        // post progress.
        postProgressView = this.contentView.findViewById(R.id.layout_post_progress);
        postProgressView.setVisibility(View.GONE);

        // If a draft is still uploading when the page opens, the bar reappears with the current
        // upload percentage formatted through n_percent.
        if (checkIsSelf()) {
            TopicDraftPoster.getInstance();
            if (TopicDraftPoster.isPosting()) {
                postProgressView.setVisibility(View.VISIBLE);
                showPostProgress(String.format(BrivoViaClientApplication.getInstance().getString(R.string.n_percent), TopicDraftPoster.getUploadProgress()));
            }
        }

        listPresenter.setRefreshEnabled(false);

        TopicListAdapter topicListAdapter = new TopicListAdapter(getActivity());

        TopicActionHandler actionHandler = new TopicActionHandler(listPresenter, 4);

        // The adapter calls the stat wrapper, which is built around the action handler.
        TopicActionStatHandler actionHandler2 = new TopicActionStatHandler(actionHandler);

        topicListAdapter.callback = actionHandler2;
        topicListAdapter.showTopicHead = false; // 在列表中不显示帖子正文中的帖子头部
        listPresenter.setAdapter(topicListAdapter);

        ListView listView = getListView();
        listView.setOnItemClickListener(new UserFeedItemClickListener(this));

        listPresenter.setRefreshListener(new UserFeedRefreshHandler(this));

        TopicScrollListener clickListener = new TopicScrollListener(this);

        // Scroll events go first to the image loader's pause listener, which receives the feed
        // scroll listener as its delegate; that listener is built with the topic scroll listener.
        UserFeedScrollListener scrollListener = new UserFeedScrollListener(this, clickListener);
        ImageLoader.PauseOnScrollListener pauseOnScrollListener = new ImageLoader.PauseOnScrollListener(ImageLoaderSingleton.getInstance(), true, scrollListener);
        listPresenter.setOnScrollListener(pauseOnScrollListener);

        TopicModel.getInstance();
        PagedTask task;
        long uuid = this.userCenterId;
        // A ucid of 0 means no user was given, so the signed-in account's topics are loaded
        // instead.
        if (uuid == 0) {
            AccountState.getInstance().getAccountInfo();
            uuid = UserSession.getUcid();
        }
        task = TopicManager.getUserTopics(uuid); // 根据用户 id 获取帖子
        listPresenter.loadData(task);

        // The content state is set before autoRefresh starts the first load of the task given to
        // loadData.
        updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        getRefreshLayout().autoRefresh();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.sns_feed_user_topic_list;
    }

    // True when the stored ucid equals the session ucid. With a 0 ucid this is true only if the
    // session ucid is also 0.
    private boolean checkIsSelf() {
        long userId = this.userCenterId;
        AccountState.getInstance().getAccountInfo();
        long accountUid = UserSession.getUcid();
        return userId == accountUid;
    }

    @Override
    public void onNotify(final Notification notification) {
        String event = notification.mId;

        // 根据不同事件设置相应的ui效果
        if ("guild_topic_post_success".equals(event)) {
            // Only callBackResultCode -1 counts as success. Any other code leaves the bar and list
            // untouched.
            if (notification.mBundleData.getInt("callBackResultCode") == -1) {
                postProgressView.setVisibility(View.VISIBLE);
                TextView postProgressText = (TextView) postProgressView.findViewById(R.id.tv_topic_post_progress);
                ImageView img = (ImageView) postProgressView.findViewById(R.id.iv_topic_post_progress);
                postProgressText.setText(R.string.post_success);
                img.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.post_progress_fade_out_anim);
                // The runnable is delayed by the fade-out animation's duration so it runs once the
                // animation has finished; the animation starts right after it is posted.
                postProgressView.postDelayed(new UserFeedSendingRunnable(this, postProgressText, img), animation.getDuration());
                postProgressView.startAnimation(animation);

                // 刷新列表
                listPresenter.refresh(true, true);

                Bundle args = new Bundle();
                args.putBoolean("user_feed_list_changed", true);
                sendNotification("base_biz_user_home_page_info_change", args);
            }
        } else if ("guild_topic_single_photo_post_success".equals(event)) {
            // 当前发布帖子的进度
            showPostProgress(notification.mBundleData.getString("post_photo_percent"));
        } else if ("guild_topic_post_failed".equals(event)) {
            // On failure the text resets to zero percent before the bar is hidden, and the empty
            // state appears if the list has no items.
            showPostProgress(UserFeedListFragment.this.app.getString(R.string.percent_zero));
            postProgressView.setVisibility(View.GONE);
            ToastUtil.showToast(R.string.topic_post_fail);
            TopicListAdapter adapter = listPresenter.adapter;
            if (adapter.getCount() == 0) {
                showEmptyState();
            }
        }
    }

    /**
     * 重试时显示空状态；
     */
    @Override
    public final void showContent() {
        // Any call to showContent, for example from the base class, lands on the empty state
        // rather than on the list.
        showEmptyState();
    }

    /**
     * 显示空状态；
     */
    final void showEmptyState() {
        stateView.showEmpty(NGStateView.EmptyStyle.BUTTON_AND_SUBTITLE);
        updateStateView(NGStateView.ViewState.EMPTY, app.getString(R.string.sns_no_send_feed), 0);
        String pageStatName;
        if (checkIsSelf()) { //自己的圈子
            // 空状态下显示按钮并为按钮设置监听
            TextView btnTextView = (TextView) stateView.getEmptyView().findViewById(R.id.empty_btn_text);
            btnTextView.setText(app.getString(R.string.i_going_to_have_one));
            btnTextView.setCompoundDrawables(null, null, null, null);
            stateView.setEmptyButtonListener(new UserFeedClickListener(this));
            pageStatName = "wdzy_wddt";
        } else {
            pageStatName = "grzy_tddt";
        }
        StatManager.getInstance().recordEvent("list_movingnull", pageStatName);
    }

    /**
     * 显示错误信息；
     */
    @Override
    public final void showError(int status, String info) {
        updateStateView(NGStateView.ViewState.ERROR, info, 0);
        // Each error display sets a fresh reload listener on the state view.
        stateView.setErrorClickListener(new UserFeedReloadClickListener(this));
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public final PageConfig getPageParams() {
        // Built once, with four menu entries turned off. The messages handler is set again on
        // every call so it always points at this fragment.
        if (this.pageParams == null) {
            this.pageParams = new PageConfig();
            this.pageParams.showDownloadManager = false;
            this.pageParams.showFeedback = false;
            this.pageParams.showGameUpgrade = false;
            this.pageParams.showSetting = false;
        }
        this.pageParams.myMessagesHandler = this;
        return this.pageParams;
    }

    @Override
    public final void openNotifyHistory() {
        Bundle args = new Bundle();
        args.putBoolean("view_history", true);
        startFragment(SnsNotifyListFragment.class, args);
    }

    // Used both for the initial percentage string and for the per-photo percentage from
    // notifications. It hides the success icon that onNotify shows.
    private void showPostProgress(String progress) {
        postProgressView.setVisibility(View.VISIBLE);
        TextView postProgressText = (TextView) postProgressView.findViewById(R.id.tv_topic_post_progress);
        ImageView img = (ImageView) postProgressView.findViewById(R.id.iv_topic_post_progress);
        img.setVisibility(View.GONE);
        postProgressText.setText(String.format(app.getString(R.string.post_sending_n_progress), progress));
    }
}
