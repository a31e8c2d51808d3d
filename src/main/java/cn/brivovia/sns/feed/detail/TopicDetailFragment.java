/*
 * Shows one topic's detail page: a header with the topic, its author and likes, and a comment list
 * under it, with a comment input bar and a toolbar menu. onCreateContentView builds one shared
 * TopicDetailModel and hands it to the header presenter, the comment presenter and the menu
 * presenter, then starts the comment load from the topic id in the arguments and the stored
 * comment order. Loaded results come back through showData, failures through showError, and the
 * static helpers let the handler objects wired here reach the fragment's private state. Changing
 * the sort order goes through showSortMenu and applySortOrder, which update the order kept in
 * FeedCommentHelper.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.base.template.ListDataFragment;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.ActionSheet;
import unnamed.ActionSheetLauncher;
import unnamed.ToastUtil;
import unnamed.ListPresenter;
import unnamed.TopicDetailChangeNotifier;
import unnamed.TopicMenuPresenter;
import unnamed.OrderCommentSelector;
import unnamed.CommenterClickHandler;
import unnamed.ReplyToClickHandler;
import unnamed.TopicDetailReloadClickListener;
import unnamed.OrderListRefresher;
import unnamed.SortNewestHandler;
import unnamed.SortHotHandler;
import unnamed.PinMenuHandler;
import unnamed.DetailToolbarCallback;
import unnamed.OwnerClickHandler;
import unnamed.FollowerClickHandler;
import unnamed.ScrollPositionSync;
import unnamed.FeedCommentHelper;
import unnamed.CommentListAdapter;
import unnamed.TopicCommentPresenter;
import unnamed.TopicCommentReloadClickListener;
import unnamed.TopicDetailPresenter;
import unnamed.TopicArguments;
import unnamed.TopicDetailModel;
import unnamed.CommentListHolder;
import unnamed.TopicDetailHolder;
import unnamed.SelectionCallback;
import unnamed.CommentInputBar;
import unnamed.TopicModel;
import unnamed.TopicManager;
import unnamed.TopicDetailRequest;
import unnamed.ActivityRouter;

public class TopicDetailFragment extends ListDataFragment<TopicComment, CommentListAdapter> {
    /**
     * Model shared by every presenter on the page; it is null until onCreateContentView runs.
     */
    public TopicDetailModel detailModel;
    private TopicDetailPresenter headerPresenter;
    private TopicCommentPresenter commentPresenter;
    private SubToolBar toolBar;
    private TopicMenuPresenter menuHandler;
    private TopicDetailChangeNotifier pageStats;
    /**
     * Both listeners are built with this fragment when the fragment is constructed, so they exist
     * before any view is created.
     */
    private SelectionCallback<Integer> sortListener = new OrderCommentSelector(this);
    private SelectionCallback<TopicInfo> topicInfoListener = new OrderListRefresher(this);

    /**
     * This and the other static accessors return null if they are called before
     * onCreateContentView has assigned the field.
     */
    public static TopicDetailChangeNotifier getPageStats(TopicDetailFragment fragment) {
        return fragment.pageStats;
    }

    /**
     * Stays null when the arguments carry no topic id, because onCreateContentView returns before
     * the toolbar and menu are built.
     */
    public static TopicMenuPresenter getMenuHandler(TopicDetailFragment fragment) {
        return fragment.menuHandler;
    }

    public static TopicDetailModel getDetailModel(TopicDetailFragment fragment) {
        return fragment.detailModel;
    }

    public static void showSortMenu(TopicDetailFragment fragment) {
        // The sheet is skipped when the fragment is detached or has lost its activity, so
        // getActivity() below is not null.
        if (!fragment.isPageDestroyed()) {
            ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder();
            // The first item is highlighted for any stored order up to 1, so orders 0 and 1 both
            // mark it; for example, a stored order of 0 colours "oldtonew" orange and leaves the
            // second item grey.
            builder.addItem(R.string.oldtonew, FeedCommentHelper.getCommentOrder() <= 1 ? R.color.orange_text : R.color.color_333333, 1, new SortNewestHandler(fragment));
            builder.addItem(R.string.newtoold, FeedCommentHelper.getCommentOrder() == 2 ? R.color.orange_text : R.color.color_333333, 2, new SortHotHandler(fragment));
            // The cancel item has id -1 and no handler, so choosing it only closes the sheet.
            builder.addItem(R.string.cancel, R.color.menu_cancel_color, -1, null);
            ActionSheetLauncher.show(fragment.getActivity(), builder.items, ActionDialog.ButtonStyle.LIST);
        }
    }

    public static void applySortOrder(TopicDetailFragment fragment, int order) {
        // Picking the order that is already stored does nothing, so the list is not reloaded for a
        // repeat choice.
        if (order != FeedCommentHelper.getCommentOrder()) {
            if (fragment.sortListener != null) {
                // The listener runs before the new order is stored, so anything it reads from
                // FeedCommentHelper during the call still returns the previous order.
                fragment.sortListener.accept(order);
            }
            FeedCommentHelper.setCommentOrder(order);
        }
    }

    public static TopicCommentPresenter getCommentPresenter(TopicDetailFragment fragment) {
        return fragment.commentPresenter;
    }

    public static SubToolBar getToolBar(TopicDetailFragment fragment) {
        return fragment.toolBar;
    }

    public static void openUserCard(TopicDetailFragment fragment, GuildUserInfo user, TopicComment comment) {
        // A null user makes this method do nothing.
        if (user != null) {
            // With source type 2 the user's card fragment opens with the ucid in its arguments,
            // and the method returns; any other source type opens the user's home page instead.
            if (TopicArguments.sourceType == 2) {
                Bundle args = new Bundle();
                args.putLong("ucid", user.getUcid());
                // The topic id comes from the page's model, while the one inside extParam comes
                // from the comment itself.
                args.putString("topicId", fragment.detailModel.data.getTopic().getId());
                if (comment != null) {
                    args.putString("commentId", comment.getId());
                    JSONObject extParam = new JSONObject();
                    try {
                        extParam.put("topicId", comment.getTopicId());
                        // If building the JSON throws, extParam is left out and the card still
                        // opens with the other arguments.
                        args.putString("extParam", extParam.toString());
                    } catch (JSONException e) {
                    }
                }
                FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), args);
                return;
            }
            Bundle args2 = new Bundle();
            args2.putString("topicId", fragment.detailModel.data.getTopic().getId());
            if (comment != null) {
                args2.putString("commentId", comment.getId());
                JSONObject extParam2 = new JSONObject();
                try {
                    extParam2.put("topicId", comment.getTopicId());
                    args2.putString("extParam", extParam2.toString());
                } catch (JSONException e2) {
                }
            }
            // Source type 4 passes 29 to openHomePage and every other type passes 12; the Bundle
            // is built the same way for both.
            if (TopicArguments.sourceType == 4) {
                ActivityRouter.openHomePage(user.getUcid(), 29, null, args2);
            } else {
                ActivityRouter.openHomePage(user.getUcid(), 12, null, args2);
            }
        }
    }

    @Override
    public final void onCreateContentView(LayoutInflater inflater, ViewGroup varaiableView) {
        super.onCreateContentView(inflater, varaiableView);
        // The model has to exist before the presenters below, since each one receives it in its
        // constructor.
        this.pageStats = new TopicDetailChangeNotifier(this);
        this.detailModel = new TopicDetailModel();
        // The header is inflated without a parent and handed to both the header holder and the
        // comment list holder, which keeps it with the list.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.guild_topic_detail_header_layout, null);
        this.headerPresenter = new TopicDetailPresenter(new TopicDetailHolder(headerView), this.detailModel);
        this.headerPresenter.view.views.commentPanel.setData(this.topicInfoListener);
        this.headerPresenter.view.views.infoPanel.authorClickListener = new OwnerClickHandler(this);
        this.headerPresenter.view.views.likePanel.likeCallback = new FollowerClickHandler(this);
        this.headerPresenter.view.views.likePanel.setData(new ScrollPositionSync(this));
        this.headerPresenter.setFragment(this);
        CommentInputBar inputBar = new CommentInputBar(getActivity().getWindow(), this.contentView);
        inputBar.setDefaultHint(getString(R.string.input_default_hint));
        CommentListHolder commentHolder = new CommentListHolder(this.headerPresenter.view, this.contentView, headerView, inputBar);
        CommentListAdapter adapter = new CommentListAdapter(getActivity());
        this.listPresenter.setAdapter(adapter);
        // Load-more is turned off, so the list is filled by the request started below and by
        // refresh.
        this.listPresenter.setLoadMoreEnabled(false);
        this.commentPresenter = new TopicCommentPresenter(commentHolder, this.detailModel, this.listPresenter);
        this.commentPresenter.view.views.commentPanel.setData(this.topicInfoListener);
        this.commentPresenter.commentList.adapter.replyListener = new CommenterClickHandler(this);
        this.commentPresenter.commentList.adapter.nameClickListener = new ReplyToClickHandler(this);
        this.commentPresenter.setFragment(this);
        Bundle arguments = getBundleArguments();
        // The arguments fill the model, and that decides whether a topic id is present and the
        // load can start.
        this.detailModel.reset(arguments);
        if (this.detailModel.data.hasTopicId()) {
            int order = FeedCommentHelper.getCommentOrder();
            ListPresenter<TopicComment, CommentListAdapter> presenter = this.listPresenter;
            TopicModel.getInstance();
            // The comment request uses the topic id and the order stored in FeedCommentHelper, so
            // the list opens in the last order the user chose.
            presenter.loadData(TopicManager.newCommentRequest(this.detailModel.data.getTopic().getId(), order));
            this.listPresenter.refresh(true, false);
        } else {
            // Without a topic id the reply target is cleared, a toast is shown, and the page
            // closes; the toolbar and menu presenter are never created on this path.
            this.commentPresenter.setReplyTarget((TopicModel.CacheEntry) null);
        }
        if (!this.detailModel.data.hasTopicId()) {
            ToastUtil.showToast(R.string.topic_not_exist);
            onBackPressed();
            return;
        }
        FragmentActivity activity = getActivity();
        this.toolBar = new SubToolBar(activity);
        setToolBar(this.toolBar);
        this.toolBar.listener = new DetailToolbarCallback(this);
        this.toolBar.setMoreVisible(true);
        this.toolBar.setTitle(getString(R.string.guild_topic_detail));
        this.menuHandler = new TopicMenuPresenter(this, this.detailModel, this.toolBar);
        this.menuHandler.listener = new PinMenuHandler(this);
    }

    @Override
    public final void showData(List<TopicComment> list, Bundle bundle, boolean empty) {
        // The topic is read before a combined result may replace it in the model, and the check at
        // the end of this method uses this earlier topic.
        TopicInfo topic = this.detailModel.data.getTopic();
        TopicCommentPresenter presenter = this.commentPresenter;
        // A combined result carries the topic itself in the bundle as well as the comments; other
        // results carry only a page of comments.
        if (bundle.getBoolean("isCombine", false)) {
            presenter.requestStates.recordResult(TopicDetailRequest.class.getName().hashCode(), 1);
            bundle.setClassLoader(TopicInfo.class.getClassLoader());
            bundle.setClassLoader(TopicComment.class.getClassLoader());
            TopicInfo loadedTopic = (TopicInfo) bundle.getParcelable("topicInfo");
            // A loaded topic is accepted only when it has an author; it then replaces the model's
            // topic and updates the shared topic cache.
            if (loadedTopic != null && loadedTopic.getAuthor() != null) {
                presenter.model.setTopic(loadedTopic);
                TopicModel.getInstance().updateCachedTopic(loadedTopic);
            }
            // With an authored topic in place, the list is shown if the get_comments part of the
            // combined call succeeded; otherwise only the data observer is told. In both cases
            // input is enabled and auto-load is switched off.
            if (presenter.model.data.getTopic() != null && presenter.model.data.getTopic().getAuthor() != null) {
                if (!TopicDetailRequest.isCombineSuccess(bundle, "get_comments")) {
                    presenter.commentList.adapter.notifyDataObserver();
                } else {
                    CommentListHolder holder = presenter.view;
                    holder.views.listView.setVisibility(View.VISIBLE);
                    holder.views.errorView.setVisibility(View.GONE);
                }
                presenter.view.views.inputBar.enableInput();
                presenter.commentList.setAutoLoad(false);
            } else if (loadedTopic == null) {
                presenter.fragment.showError(-1, BrivoViaClientApplication.getInstance().getString(R.string.topic_not_exist));
            } else {
                presenter.fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
                presenter.view.views.inputBar.disableInput();
                View retryButton = presenter.fragment.getStateView().getErrorView().findViewById(R.id.retry_button);
                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
                presenter.fragment.getStateView().setErrorClickListener(new TopicCommentReloadClickListener(presenter));
            }
        } else if (list != null && list.size() != 0) {
            List<TopicComment> postedComments = presenter.model.comments;
            // Locally kept comments are checked only when some exist and the order is not 2.
            if (presenter.model.comments.size() > 0 && FeedCommentHelper.getCommentOrder() != 2) {
                // drop the locally kept copies of comments that the loaded page contains
                for (TopicComment comment : postedComments) {
                    if (comment != null && FeedCommentHelper.containsComment(comment.getId(), list)) {
                        // Each kept comment that appears in the loaded page has every equal entry
                        // removed from the adapter's items; the kept list itself is only read, so
                        // iterating it is not disturbed.
                        List<TopicComment> shownComments = presenter.commentList.adapter.items;
                        if (comment != null && !TextUtils.isEmpty(comment.getId()) && shownComments != null && shownComments.size() != 0) {
                            Iterator<TopicComment> iterator = shownComments.iterator();
                            while (iterator.hasNext()) {
                                TopicComment shown = iterator.next();
                                if (shown != null && shown.equals(comment)) {
                                    iterator.remove();
                                }
                            }
                        }
                        presenter.commentList.adapter.notifyDataSetChanged();
                        presenter.commentList.adapter.notifyDataObserver();
                    }
                }
            }
        }
        // When the page started with a topic that had no author and a combined result arrived, the
        // toolbar menu is rebuilt, since it is built from the model's topic.
        if (bundle.getBoolean("isCombine", false) && topic.getAuthor() == null) {
            this.menuHandler.refreshMenu();
        }
    }

    @Override
    public final void showError(int errorCode, String message) {
        // The input bar is disabled whenever the error state is shown, so no comment can be typed
        // over an error page.
        updateStateView(NGStateView.ViewState.ERROR, message, 0);
        this.commentPresenter.view.views.inputBar.disableInput();
        View retryButton = this.stateView.getErrorView().findViewById(R.id.retry_button);
        if (retryButton != null) {
            // no retry for these error codes
            if (errorCode != -1 && errorCode != 5006600) {
                retryButton.setVisibility(View.VISIBLE);
                getStateView().setErrorClickListener(new TopicDetailReloadClickListener(this));
            } else {
                retryButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void showContent() {
        // Showing content only notifies the adapter's data observer; the state view is left for
        // the list presenter to manage.
        this.listPresenter.adapter.notifyDataObserver();
    }

    public final void updateLikeView() {
        // The like panel is redrawn from the model and its current topic, so it reflects any topic
        // that showData has put into the model.
        this.headerPresenter.view.views.likePanel.update(this.detailModel, this.detailModel.data.getTopic());
    }

    public final boolean isPageDestroyed() {
        // A fragment counts as destroyed once it is detached or has no activity, even if its views
        // still exist.
        return !isAdded() || getActivity() == null;
    }

    @Override
    public boolean goBack() {
        // Listeners are told that the detail changed before the page closes.
        this.pageStats.notifyDetailChanged();
        CommentInputBar inputBar = this.commentPresenter.view.views.inputBar;
        // The current input text is handed to the input bar's listener on the way out, before the
        // default back handling runs.
        if (inputBar.listener != null) {
            inputBar.listener.onTextChange(inputBar.inputText.getText().toString());
        }
        return super.goBack();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.feed_detail_fragment;
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
