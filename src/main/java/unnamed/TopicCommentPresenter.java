/*
 * Presenter for the comment area of a topic detail page. Its constructor wires the comment list,
 * input bar, menu bar and refresh layout to itself. setFragment must follow, because scroll
 * handling, the error view and the own-comment menu use the fragment and the helper it creates.
 * Touches and scroll state changes close an open keyboard or panel and restore the cached
 * top-level draft. A tapped row goes through applyReply, which either sets up a reply to that
 * commenter or, for the user's own comment, offers delete; suppressCallbacks is raised around
 * programmatic input changes.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;

import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

import jiuyou.gx.R;

public final class TopicCommentPresenter
        extends BaseCommentPresenter<CommentListHolder, TopicDetailModel, TopicDetailFragment>
        implements View.OnFocusChangeListener, View.OnTouchListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ExtendMenuController.MenuVisibilityListener, PendingRequests.StateListener
{

    /**
     * The list presenter whose adapter holds the shown comments; SendCommentCallback inserts new
     * comments into that adapter's items.
     */
    public ListPresenter<TopicComment, CommentListAdapter> commentList;

    /**
     * Set true only while this class changes the input bar itself, in resetInputState and
     * onItemClick.
     */
    boolean suppressCallbacks;
    TopicScrollListener fragmentHelper;
    /**
     * Keeps the position bookkeeping used to bring a tapped row into view above the input bar.
     */
    ListPositionKeeper listScroller;
    public PendingRequests requestStates;
    /*
     * listeners
     */
    RequestManager.RequestListener sendCallback = new SendCommentCallback(this),
                    deleteCallback = new TopicCommentDeleteCallback(this);


    public TopicCommentPresenter(CommentListHolder holder, TopicDetailModel model,
    		ListPresenter<TopicComment, CommentListAdapter> listPresenter) {

    	commentList = listPresenter;
        view = holder;
        this.model = model;
        // view and model must be assigned before this call and before the observer registrations
        // that follow.
        view.setData(this);
        // this presenter is passed to the image loader's pause listener as the listener to forward
        // scroll events to.
        commentList.setOnScrollListener(new ImageLoader.PauseOnScrollListener(ImageLoaderSingleton.getInstance(), true, this));
        model.addObserver(view);
        model.addObserver(view.views.commentPanel);
        // The view both observes the model and receives the adapter's notifyDataObserver updates.
        commentList.adapter.dataObserver = view;
        commentList.setRefreshListener(new TopicRefreshHandler(this));
        commentList.view.getRefreshLayout().setOnTouchListener(this);
        view.views.listView.setOnItemClickListener(this);
        view.views.listView.setOnItemLongClickListener(this);
        view.views.inputBar.inputText.setOnFocusChangeListener(this);
        listScroller = new ListPositionKeeper(view.views.listView);
        view.views.inputBar.callback = this;
        view.views.inputBar.menuBar.menuListener = this;
        requestStates = new PendingRequests(1);
        // Results reported by requestStates arrive at onResult.
        requestStates.stateListener = this;
    }

    @Override
    public final void setFragment(TopicDetailFragment fragment) {
        super.setFragment(fragment);
        // fragmentHelper is created only here, so onScrollStateChanged needs setFragment to have
        // run first.
        fragmentHelper = new TopicScrollListener(fragment);
        fragment.getStateView().setErrorClickListener(new TopicScrollToTopListener(this));
    }

    // listeners

    @Override
    public final void onMenuVisibilityChanged(boolean visible) {
        if (visible) {
            // When the menu becomes visible, the keeper's layout callback is run at once instead
            // of waiting for a layout pass.
            listScroller.layoutListener.onGlobalLayout();
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // A send-comment tap is counted only when focus arrives while neither the keyboard nor the
        // panel is up; the tag is then cleared so it is reported once.
        if (hasFocus && !view.views.inputBar.menuBar.inputMethodListener.keyboardOpen
                && !view.views.inputBar.isPanelShown()) {
            TopicStatistics.reportTopicTagAction("btn_sendcomment",
                    TopicStatistics.currentTag, model.data.getTopic().getAuthor() == null ? 0 : model.data.getTopic().getAuthor().getUcid());
            TopicStatistics.currentTag = null;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        resetInputState();
        // Returning false lets the refresh layout go on handling the touch.
        return false;
    }

    @Override
    public final void onResult(boolean success) {
        // Only a successful load of the first page schedules TopicLayoutListener; failures and
        // later pages do nothing.
        if (!success || ((TopicManager.CommentListRequest) commentList.loaderManager.loader).getPageState()
                .pageInfo.currPage > 1) return;
        view.views.listView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new TopicLayoutListener(this));
    }


    public final void resetInputState() {
        // Does nothing unless the keyboard or the input panel is open.
        if (!view.views.inputBar.menuBar.inputMethodListener.keyboardOpen && !view.views.inputBar.isPanelShown()) {
            return;
        }
        // Reply target 0 is the key of the top-level draft, which is put back into the input after
        // the reset clears it.
        TopicModel.CacheEntry entry = TopicCacheIndex.getInstance().getEntry(model.data.getTopic().getId(), 0);
        listScroller.position = 0;
        // The flag covers the reset calls only; the setInputText call after it runs unflagged.
        suppressCallbacks = true;
        view.views.inputBar.resetInput();
        view.views.inputBar.clearInput();
        setReplyTarget(null);
        suppressCallbacks = false;
        view.views.inputBar.setInputText(entry == null ? "" : entry.value);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        resetInputState();
        fragmentHelper.onScrollStateChanged(view, scrollState);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    	// Nothing is done until both the comment panel and the input bar exist.
    	if (this.view.views.commentPanel == null || this.view.views.inputBar == null) {
    		return;
    	}

    	if (this.view.views.inputBar.isPanelShown()) {
            int[] ancorPosition = new int[2];
            int[] curPosition = new int[2];

    		this.view.views.inputBar.emotionButton.getLocationOnScreen(ancorPosition);
    		this.view.views.commentPanel.view.getLocationOnScreen(curPosition);

			// The panel is shown only while its top is at or below the emotion button; the header
			// background's alpha is that distance over the panel height, e.g. 30px below in a
			// 120px panel gives 0.25.
			if ((curPosition[1] - ancorPosition[1]) >= 0) {
				this.view.views.commentPanel.view.setVisibility(View.VISIBLE);

                View headerBg = this.view.views.commentPanel.view
                        .findViewById(R.id.comment_panel_header_bg);
                float alphaRatio = 1.0F * (curPosition[1] - ancorPosition[1])
                        / this.view.views.commentPanel.view.getHeight();
                // View.setAlpha is missing before Honeycomb, so a zero-length AlphaAnimation with
                // fillAfter holds the alpha instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    AlphaAnimation alphaAnim = new AlphaAnimation(alphaRatio, alphaRatio);
                    alphaAnim.setDuration(0);
                    alphaAnim.setFillAfter(true);
                    headerBg.startAnimation(alphaAnim);
                } else {
                    headerBg.setAlpha(alphaRatio);
                }
			} else {
				this.view.views.commentPanel.view.setVisibility(View.GONE);
			}
		} else {
			this.view.views.commentPanel.view.setVisibility(View.GONE);
		}
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Object item = adapterView.getAdapter().getItem(i);
        // A null item at the tapped position is ignored.
        if (item == null) {
            return;
        }

        TopicComment commentData = (TopicComment) item;

        CommentListAdapter.ItemClickInfo info = new CommentListAdapter.ItemClickInfo();
        info.viewHeight = view.getHeight();
        info.position = i;
        info.commentId = commentData.getId();

        // The reply target uses the topic id as owner and the commenter's ucid as id; a null
        // commenter leaves id at its default and userName null.
        info.replyTarget = new TopicModel.CacheEntry();
        info.replyTarget.owner = commentData.getTopicId();
        if (commentData.getCommenter() != null) {
            info.userName = commentData.getCommenter().getName();
            info.replyTarget.id = commentData.getCommenter().getUcid();
        }
        TextUtils.isEmpty(this.view.views.inputBar.inputText.getText().toString());

        // Passing true for both scroll and restoreInput scrolls the row into view and applies the
        // reply hint and any saved draft.
        suppressCallbacks = true;
        applyReply(info, true, true);
        suppressCallbacks = false;
    }

    @Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, final View view, final int i,
                                         final long id) {
        // Returns true in every case, so the long press is consumed and no item click follows.
        Object item = adapterView.getAdapter().getItem(i);
        if (item == null) {
            return true;
        }

        final TopicComment comment = (TopicComment) item;

        // Uses 0 for the topic author when it is missing, like the other report calls.
        TopicStatistics.reportCommentAction("list_action", true,
                model.data.getTopic().getAuthor() == null ? 0 : model.data.getTopic().getAuthor().getUcid(),
                comment.getCommenter() == null ? 0
                        : comment.getCommenter().getUcid());
        // Delete appears in the menu only for the topic author on other users' comments, as
        // decided by showCommentMenu.
        FeedCommentHelper.showCommentMenu(
                view,
                model.data.getTopic().getAuthor() == null ? 0 : model.data.getTopic().getAuthor().getUcid(),
                comment,
                new CopyCommentListener(this, comment),
                new DeleteCommentConfirmListener(this, comment));

        return true;
    };

    public final void setReplyTarget(TopicModel.CacheEntry entry) {
        // Each call installs a new input listener bound to the entry; null means a top-level
        // comment.
        view.views.inputBar.listener = new TopicCommentInputListener(this, entry);
    }

    public final void applyReply(CommentListAdapter.ItemClickInfo info, boolean scroll, boolean restoreInput) {
        // Looks up the draft saved for this topic and the target ucid, using 0 when there is no
        // target.
        TopicModel.CacheEntry savedReplyTarget = TopicCacheIndex.getInstance().getEntry(
                model.data.getTopic().getId(), info.replyTarget == null ? 0
                        : info.replyTarget.id);
        // With no target or no comment id, the input returns to the default hint, and a saved
        // draft is restored only when it belongs to the same target.
        if (info.replyTarget == null || TextUtils.isEmpty(info.commentId)) {
            view.views.inputBar.clearInput();
            view.views.inputBar.setHintText(view.views.inputBar.getDefaultHint());
            // With scroll true the hint is cleared right after being set; otherwise the input is
            // reset.
            if (scroll) {
                view.views.inputBar.setHintText(null);
            } else {
                view.views.inputBar.resetInput();
            }

            if (savedReplyTarget != null
                    && (info.replyTarget == null || info.replyTarget.id == savedReplyTarget.id)) {
                if (info.replyTarget != null) {
                    info.replyTarget.value = savedReplyTarget.value;
                }
                view.views.inputBar.setInputText(savedReplyTarget.value);
            }
            setReplyTarget(null);
        } else if (info.replyTarget.id == AccountState.getInstance().getAccountInfo().getUcid()) {
            // Tapping one's own comment hides the keyboard and menu, then offers delete instead of
            // a reply.
            if (view.views.inputBar.isVisible() || view.views.inputBar.menuBar.inputMethodListener.keyboardOpen) {
                view.views.inputBar.menuBar.hideMenu();
                view.views.inputBar.emotionButton.setSelected(false);
                view.views.inputBar.inputText.clearFocus();
            }

            String commentId = info.commentId;
            if (model.data.getTopic().getAuthor() != null) {
                TopicStatistics.reportCommentAction("list_action", false,
                        model.data.getTopic().getAuthor().getUcid(), 0L);
            }

            // Delete goes through DeleteOwnCommentConfirmListener with the comment id; this branch
            // does not change the reply target.
            ViewUtils
                    .showColorMenu(
                            fragment.getActivity(),
                            new int[]{R.string.delete},
                            new DeleteOwnCommentConfirmListener(this, commentId));
        } else {
            // For a reply to another user, a saved draft is carried over only when it was saved
            // for the same ucid.
            view.views.inputBar.clearInput();
            if (savedReplyTarget != null
                    && info.replyTarget.id == savedReplyTarget.id) {
                info.replyTarget.value = savedReplyTarget.value;
            }

            // scroll false sets the hint and resets the input; scroll without restoreInput sets
            // only the hint and text; scroll with restoreInput also reports the tap and scrolls
            // the row into place.
            if (!scroll) {
                if (TextUtils.isEmpty(info.userName)) {
                    view.views.inputBar.setHintText(view.views.inputBar.getDefaultHint());
                } else {
                    view.views.inputBar.setHintText("回复" + info.userName);
                    view.views.inputBar.setInputText(info.replyTarget.value);
                }
                view.views.inputBar.resetInput();
            } else if (!restoreInput) {
                if (TextUtils.isEmpty(info.userName)) {
                    view.views.inputBar.clearInput();
                } else {
                    view.views.inputBar.setHintText("回复" + info.userName);
                    view.views.inputBar.setInputText(info.replyTarget.value);
                }
            } else {
                if (model.data.getTopic().getAuthor() != null) {
                    TopicStatistics.reportTopicTagAction("btn_comment", "hfpl",
                            model.data.getTopic().getAuthor().getUcid());
                }

                if (listScroller != null && view.views.listView != null) {
                    view.views.inputBar.isVisible();
                    // 将点击的条目滚动到列表底部可见的位置
                    ListPositionKeeper keeper = listScroller;
                    int itemHeight = info.viewHeight;
                    int position = info.position;
                    if (keeper.listView != null) {
                        keeper.listView.setSelection(position);
                        keeper.lastPosition = keeper.position;
                        // If the row height was not captured (0), it is measured from a new
                        // adapter view using unspecified measure specs.
                        if (itemHeight == 0) {
                            Adapter adapter = keeper.listView.getAdapter();
                            if (adapter != null) {
                                View itemView = adapter.getView(position, null, keeper.listView);
                                if (itemView != null) {
                                    itemView.setLayoutParams(new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    itemView.measure(0, 0);
                                    itemHeight = itemView.getMeasuredHeight();
                                }
                            }
                        }
                        keeper.pendingOffset = itemHeight;
                        keeper.position = position;
                        int height = keeper.listView.getHeight();
                        // Places the row's top at the list height minus the row height, so its
                        // bottom meets the list's bottom; e.g. an 800px list and a 120px row put
                        // the top at 680.
                        keeper.listView.setSelectionFromTop(position, height - itemHeight);
                    }
                }

                view.views.inputBar.setHintText("回复" + info.userName);
                view.views.inputBar.setInputText(info.replyTarget.value);
            }

            // Stores the target so the new input listener sends the next comment as a reply to
            // this user.
            setReplyTarget(info.replyTarget);
        }
    }

}
