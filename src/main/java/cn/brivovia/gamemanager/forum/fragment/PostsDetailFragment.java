/*
 * Shows one forum thread with its replies loaded twenty at a time, the comments under each reply,
 * a bottom bar for writing a comment, and moderator and author actions on the thread. onCreateView
 * wires the views to listener objects and requests page 1 together with the thread. Every network
 * answer returns through onRequestFinished or onRequestError, which switch on the request type to
 * update the shared posts list, threadInfo and page counters. The listener objects read and change
 * this state through the many static accessors. A comment is sent in two steps: submitReply picks
 * the post and stores a ReplyDraft, and the send button later posts the typed text for that draft.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.library.component.emotion.EmotionSelector;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ApiRequestFactory;
import unnamed.BanPostClickListener;
import unnamed.CheckPostRequestManager;
import unnamed.DeleteConfirmCallback;
import unnamed.EditPermissionCheckCallback;
import unnamed.CommentFetchCallback;
import unnamed.DeletePostClickListener;
import unnamed.ForumAuthorityActionHandler;
import unnamed.ForumAuthorityAdapter;
import unnamed.ForumMenuClickListener;
import unnamed.ForumPostListAdapter;
import unnamed.ForumPostsHeader;
import unnamed.ForumUtils;
import unnamed.GameRequestManager;
import unnamed.KeyboardHeightListener;
import unnamed.MessageBoxDialog;
import unnamed.DeletePostsHandler;
import unnamed.PostDetailCallbacks;
import unnamed.PostItemClickListener;
import unnamed.PostLongClickListener;
import unnamed.PostSelectionHandler;
import unnamed.PostsDetailCommentLongClickListener;
import unnamed.PostsDetailLongClickListener;
import unnamed.PostsDetailRetryListener;
import unnamed.PostsRequestCallback;
import unnamed.PullButtonListener;
import unnamed.PullRefreshHandler;
import unnamed.RecordHolder;
import unnamed.SpinningDialog;
import unnamed.EditPostsHandler;
import unnamed.ThreadDeleteTask;
import unnamed.ThreadActionRequest;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 帖子详情页：主题、按页加载的回复及其点评，底部的点评输入栏，吧主管理（关闭、删除、禁言、置顶、加精）。
 * Arguments: tid, pid (the post to jump to), from (the page that opened it), post_detail_where_open,
 * a1 (stat prefix).
 */
public class PostsDetailFragment extends ForumBaseFragment implements RequestManager.RequestListener,
        DeletePostsHandler, EditPostsHandler {

    /** 帖子回复列表 */
    public static final int REQUEST_POST_LIST = 12001;
    /**
     * Sent as "size" with every page request.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Thread id from the arguments, used by every request on this page.
     */
    private int tid;
    /**
     * Post to jump to. It is sent only with a page-1 request and is cleared by triggerReload and
     * loadMore, so later reloads start from the real first page.
     */
    private int jumpPid;
    /**
     * The "from" argument, only handed out through getFromType.
     */
    private int fromType;
    /**
     * Prefixed to statistics keys such as "tzxqy_all" and "tzxqy_hf". It is empty when no "a1"
     * argument was given.
     */
    private String statPrefix = "";

    private SubToolBar toolBar;
    private PtrListView postsList;
    private ForumPostListAdapter adapter;
    private ForumPostsHeader header;
    private InputMethodLinearLayout inputLayout;
    private View paddingLayout;
    private View bottomSendLayout;
    private EditText replyEdit;
    private LinearLayout keyboardPadding;
    private EmotionSelector emotionSelector;

    /**
     * Null until the first answer carries a thread. While it is null, a failed load shows the full
     * error view instead of a toast, and canComment refuses.
     */
    private ThreadInfo threadInfo;
    /**
     * The adapter is given this same list instance, so changes made here show up after
     * notifyDataSetChanged without handing it over again.
     */
    private List<Post> posts = new ArrayList<Post>();
    /**
     * Last paging info from the server. While it is null, checkLastPage treats the shown page as
     * the last one.
     */
    private PageInfo pageInfo;
    /** The first and the last page shown in the list. */
    private int topPage = 1;
    /**
     * For example, after a jump answered with page 4, both counters are 4. A pull-down then asks
     * for page 3 and a footer tap asks for page 5.
     */
    private int bottomPage = 1;
    /**
     * Set while a page request is in flight, so loadNextPageIfAllowed does not send a second
     * request for the same page.
     */
    private boolean loading;
    /**
     * Only read and cleared through the static accessors.
     */
    private boolean refreshing;
    /**
     * Makes the next page answer go above the shown posts. It is reset after that answer or after
     * a failure.
     */
    private boolean loadingOlder;
    /**
     * Sent as "rsort". Only loadMore sets it back to false.
     */
    private boolean reverseOrder;

    /** Keyboard height last reported by the input layout. */
    private int keyboardHeight;
    /** Screen position of the tapped item, kept until the keyboard has opened. */
    private int[] savedPositions;
    /**
     * The anchor view, at-top and at-bottom flags below are stored through setters for the
     * listener objects.
     */
    private View anchorView;
    private boolean atTop;
    private boolean atBottom;

    /**
     * Holds the captcha key from the last comment answer, and the permission check result that
     * setPendingCheck stores for the edit page.
     */
    private CheckPostResult checkResult;
    /**
     * Null means the bottom bar has no target, and sendComment then does nothing.
     */
    private ReplyDraft replyDraft;

    private TextView authorityPopup;
    private ForumAuthorityAdapter authorityAdapter;
    /**
     * Passed as the last argument of a ban request. Per setAuthorityMode, 1 also deletes the
     * user's other posts.
     */
    private int authorityMode;

    /**
     * 点评草稿：点评所针对的帖子、楼层及内容
     */
    public static final class ReplyDraft {
        public int forumId;
        public int gameId;
        public int threadId;
        public int postId;
        public String content;
        /** ucid of the user answered, 0 for the post author. */
        public int floor;
        /**
         * Index in posts when the draft was made. sendComment checks that the post there still has
         * postId before it uses that post.
         */
        public int postPos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set on every call so that the window resizes above the keyboard and the bottom input bar
        // stays visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The view is built and the arguments are read only once. A later call returns the kept
        // view without reloading.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.forum_native_posts_page, container, false);
            Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
            tid = args.getInt("tid");
            jumpPid = args.getInt("pid");
            fromType = args.getInt("from");
            statPrefix = args.getString("a1") != null ? args.getString("a1") : "";

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new PostDetailCallbacks(this);

            setStateView((NGStateView) findViewSafe(R.id.special_container));
            stateView.setErrorClickListener(new PostsDetailRetryListener(this));

            postsList = (PtrListView) findViewSafe(R.id.list_view);
            postsList.setPtrHandler(new PullRefreshHandler(this));
            // The thread itself is drawn as a list header above the replies, and its moderator
            // switches report to ForumAuthorityActionHandler.
            header = new ForumPostsHeader(getActivity(), postsList.listView);
            header.statPrefix = statPrefix;
            header.forumClickListener = new PostItemClickListener(this);
            header.postClickListener = new PostItemClickListener(this);
            header.postLongClickListener = new PostsDetailLongClickListener(this);
            header.authorityManageView.adapter.listener = new ForumAuthorityActionHandler(this);
            postsList.listView.addHeaderView(header.rootView);
            // An empty footer view, handed out through getPaddingLayout.
            paddingLayout = new View(getActivity());
            postsList.listView.addFooterView(paddingLayout);

            adapter = new ForumPostListAdapter(getActivity());
            adapter.posts = posts;
            adapter.contentClickListener = new PostItemClickListener(this);
            adapter.contentLongClickListener = new PostsDetailCommentLongClickListener(this);
            adapter.deleteClickListener = new DeletePostClickListener(this);
            adapter.banClickListener = new BanPostClickListener(this);
            postsList.setAdapter(adapter);
            postsList.listView.setOnItemLongClickListener(new PostLongClickListener(this));
            // The footer row loads the next page; a list built from XML starts without it.
            postsList.listView.setFooterVisible(true);
            postsList.listView.setFooterClickListener(new PullButtonListener(this));

            inputLayout = (InputMethodLinearLayout) findViewSafe(R.id.input_method_layout);
            inputLayout.listener = new KeyboardHeightListener(this);
            bottomSendLayout = findViewSafe(R.id.bottom_send_layout);
            replyEdit = (EditText) findViewSafe(R.id.etContent);
            replyEdit.setOnClickListener(this);
            keyboardPadding = (LinearLayout) findViewSafe(R.id.keybord_padding);
            emotionSelector = (EmotionSelector) findViewSafe(R.id.emotion_selector);
            emotionSelector.bindEditText(replyEdit);
            findViewSafe(R.id.btnEmotion).setOnClickListener(this);
            findViewSafe(R.id.btnSend).setOnClickListener(this);

            // Shows the loading state until the first answer replaces it with content, empty or
            // error.
            updateStateView(NGStateView.ViewState.LOADING, null, 0);
            loadPage(1, true);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEmotion:
                // Toggles between the emoji panel and the soft keyboard, so that only one of them
                // covers the bottom at a time.
                if (emotionSelector.getVisibility() == View.VISIBLE) {
                    emotionSelector.setVisibility(View.GONE);
                    ToastUtil.showSoftInput(app, replyEdit);
                } else {
                    ToastUtil.hideSoftInput(app, replyEdit.getWindowToken());
                    keyboardPadding.setVisibility(View.GONE);
                    emotionSelector.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnSend:
                sendComment(null);
                break;
            case R.id.etContent:
                // Tapping the text field closes the emoji panel, because the keyboard is opening.
                emotionSelector.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the emoji panel from the text field. It is null when onCreateView never built
        // the views.
        if (emotionSelector != null) {
            emotionSelector.unbindEditText();
        }
        super.onDestroy();
    }

    // ---- loading ----

    /**
     * Loads one page of replies; the thread itself comes with it when needThread is set.
     */
    private void loadPage(int page, boolean needThread) {
        // The flag is cleared in onPostsLoaded or onRequestError.
        loading = true;
        Request request = new Request(REQUEST_POST_LIST);
        request.setRequestPath("/api/forum.client.viewThread");
        request.put("tid", tid);
        // For example, with jumpPid 57 a page-1 request sends pid 57, and the server's currPage in
        // the answer then says which page was really returned. All other pages send 0.
        request.put("pid", page == 1 && jumpPid > 0 ? jumpPid : 0);
        request.put("needThread", needThread ? 1 : 0);
        request.put("rsort", reverseOrder ? 1 : 0);
        request.put("page", page);
        request.put("size", PAGE_SIZE);
        GameRequestManager.getInstance().sendRequest(request, this);
    }

    /**
     * The listener objects pass needThread as an int, and only 1 requests the thread as well.
     */
    public static void reloadPage(PostsDetailFragment fragment, int page, int needThread) {
        fragment.loadPage(page, needThread == 1);
    }

    /** Reloads the thread and its first page of replies. */
    public static void triggerReload(PostsDetailFragment fragment) {
        // Clears the jump target, so the reload shows page 1 instead of returning to the jumped
        // post's page.
        fragment.jumpPid = 0;
        fragment.loadPage(1, true);
    }

    /** True when the page above the first shown one would be before page 1. */
    public static boolean isPastFirstPage(PostsDetailFragment fragment) {
        // For example, topPage 1 gives 0, which is true, so there is nothing older to pull.
        // topPage 3 gives 2, which is false.
        return getCurrentPageIndex(fragment) < 1;
    }

    /** The page above the first page shown, the one a pull-down loads. */
    public static int getCurrentPageIndex(PostsDetailFragment fragment) {
        return fragment.topPage - 1;
    }

    public static boolean isRefreshing(PostsDetailFragment fragment) {
        return fragment.refreshing;
    }

    public static void clearRefreshing(PostsDetailFragment fragment) {
        fragment.refreshing = false;
    }

    /**
     * Forgets the paging, so the next answer decides the shown pages again. pageInfo null makes
     * checkLastPage report the last page until then.
     */
    public static void resetPageState(PostsDetailFragment fragment) {
        fragment.topPage = 1;
        fragment.bottomPage = 1;
        fragment.pageInfo = null;
        fragment.loadingOlder = false;
    }

    /** The next loaded page goes above the shown ones. */
    public static void markLoadingOlder(PostsDetailFragment fragment) {
        fragment.loadingOlder = true;
    }

    /**
     * True when no paging info has arrived, or when the bottom page has reached totalPage. For
     * example, bottomPage 3 of totalPage 3 is the last page.
     */
    public static boolean checkLastPage(PostsDetailFragment fragment) {
        return fragment.pageInfo == null || fragment.bottomPage >= fragment.pageInfo.totalPage;
    }

    /**
     * Asks for the page after the bottom one. It does nothing while another page request is
     * running.
     */
    public static void loadNextPageIfAllowed(PostsDetailFragment fragment) {
        if (!fragment.loading) {
            fragment.loadPage(fragment.bottomPage + 1, false);
        }
    }

    /** Shows "no more" in the list footer once the last page is shown. */
    public static void refreshFooter(PostsDetailFragment fragment) {
        // hasMore must be set before onLoadComplete so the footer draws the matching state.
        fragment.postsList.listView.hasMore = !checkLastPage(fragment);
        fragment.postsList.listView.onLoadComplete();
    }

    /** Shows the replies in posting order again, from the first page. */
    public final void loadMore() {
        // Resetting the page state and the jump target makes the page-1 answer replace the whole
        // list.
        reverseOrder = false;
        resetPageState(this);
        jumpPid = 0;
        loadPage(1, false);
    }

    public final void scrollToTop() {
        postsList.listView.setSelection(0);
    }

    /**
     * Dispatched for REQUEST_POST_LIST. The thread, url list and paging info are each applied only
     * when present in the answer.
     */
    private void onPostsLoaded(Request request, Bundle bundle) {
        loading = false;
        int page = request.getInt("page");
        // The url list is shared by the replies adapter and the header.
        UrlList urlList = bundle.getParcelable("urlList");
        if (urlList != null) {
            adapter.urlList = urlList;
            header.urlList = urlList;
        }
        ThreadInfo info = bundle.getParcelable("thread");
        if (info != null) {
            threadInfo = info;
            adapter.threadInfo = info;
            // The adapter is given the thread author's id.
            adapter.threadAuthorId = info.thread.author;
            header.threadInfo = info;
            header.forumVisible = info.forum != null;
            header.bindHeader(false);
            toolBar.setTitle(info.forum != null ? info.forum.forumName : "");
        }
        ArrayList<Post> list = bundle.getParcelableArrayList("postList");
        PageInfo page2 = bundle.getParcelable("page");
        if (page2 != null) {
            pageInfo = page2;
            adapter.pageInfo = page2;
            // The server's current page overrides the requested one. This matters for a jump,
            // where page 1 was asked for but a later page came back.
            page = page2.currPage;
        }
        if (list == null) {
            list = new ArrayList<Post>();
        }
        // A pull-down answer is put in front and only moves topPage. A first page or a thread
        // reload replaces everything and sets both ends. Any other page is appended below and
        // moves bottomPage.
        if (loadingOlder) {
            posts.addAll(0, list);
            topPage = page;
            loadingOlder = false;
        } else if (page <= 1 || request.getInt("needThread") == 1) {
            posts.clear();
            posts.addAll(list);
            topPage = page;
            bottomPage = page;
        } else {
            posts.addAll(list);
            bottomPage = page;
        }
        // The adapter is told the bottom page.
        adapter.currentPage = bottomPage;
        adapter.notifyDataSetChanged();
        postsList.refreshComplete();
        refreshFooter(this);
        // With no replies, the header shows its own empty view while the thread stays visible.
        header.showEmptyView(posts.isEmpty());
        // A page without a thread in any answer so far counts as empty.
        if (threadInfo == null) {
            updateStateView(NGStateView.ViewState.EMPTY, null, 0);
        } else {
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        }
    }

    // ---- comments ----

    /**
     * Aims the bottom input at a post (and, with a comment, at that comment's author); the text is
     * sent by the send button.
     */
    public static void submitReply(PostsDetailFragment fragment, int tid, int pid, int toUcid, String toName, int cid, int postPos) {
        ReplyDraft draft = new ReplyDraft();
        draft.threadId = tid;
        draft.postId = pid;
        // A cid of 0 means the post itself is answered, so floor stays 0. With a comment, floor
        // holds that comment author's ucid.
        draft.floor = cid != 0 ? toUcid : 0;
        draft.postPos = postPos;
        // Forum and game ids are left at 0 when the thread has no forum. threadInfo must already
        // be loaded before this is called.
        if (fragment.threadInfo.forum != null) {
            draft.forumId = fragment.threadInfo.forum.fid;
            draft.gameId = fragment.threadInfo.forum.gameId;
        }
        fragment.replyDraft = draft;
        fragment.replyEdit.setHint(fragment.getString(R.string.forum_reply_to, toName));
        fragment.bottomSendLayout.setVisibility(View.VISIBLE);
        fragment.replyEdit.requestFocus();
        ToastUtil.showSoftInput(fragment.app, fragment.replyEdit);
    }

    /** Shows the bottom bar with no reply target. */
    public static void showReplyInput(PostsDetailFragment fragment) {
        // Removing the target means the send button does nothing until a post is picked again.
        fragment.replyDraft = null;
        fragment.replyEdit.setHint(R.string.reply);
        fragment.bottomSendLayout.setVisibility(View.VISIBLE);
    }

    public static void hideInput(PostsDetailFragment fragment) {
        // The keyboard, the emoji panel and the keyboard padding are all closed together, so
        // nothing is left covering the list.
        ToastUtil.hideSoftInput(fragment.app, fragment.replyEdit.getWindowToken());
        fragment.emotionSelector.setVisibility(View.GONE);
        fragment.keyboardPadding.setVisibility(View.GONE);
    }

    /**
     * True when the user may not comment now: not logged in (login is offered) or the thread is
     * closed.
     */
    public static boolean canComment(PostsDetailFragment fragment) {
        // Returns true both when the user is blocked and when login is offered. After a login,
        // LoginThenInput opens the bottom bar.
        if (!UserSession.isSessionValid()) {
            fragment.runWithLogin(new LoginThenInput(fragment), "comment", "", "", fragment.statPrefix + "tzxqy_all");
            return true;
        }
        // A missing thread is treated like a closed one.
        if (fragment.threadInfo == null || fragment.threadInfo.thread.closed == 1) {
            ToastUtil.showToast(fragment.getString(R.string.posts_thread_closed, ""));
            return true;
        }
        return false;
    }

    /**
     * Runs after a login started by canComment, and opens the reply input without a target.
     */
    static final class LoginThenInput implements ActionCallback {
        final PostsDetailFragment fragment;

        LoginThenInput(PostsDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAction() {
            showReplyInput(fragment);
        }
    }

    /**
     * captcha is null from the send button. The Bundle keys show the server may return a
     * captchaKey, which is kept in checkResult and sent with the next comment.
     */
    private void sendComment(String captcha) {
        if (replyDraft == null) {
            return;
        }
        String content = replyEdit.getText().toString().trim();
        // The text is trimmed first, so text made only of spaces is refused as empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.forum_comment_empty);
            return;
        }
        replyDraft.content = content;
        showLoading(R.string.send, true);
        // The index is range-checked because posts may have changed since submitReply stored it.
        Post post = replyDraft.postPos >= 0 && replyDraft.postPos < posts.size() ? posts.get(replyDraft.postPos) : null;
        if (post != null && post.pid == replyDraft.postId && post.commentRemain > 0) {
            // The rest of the post's comments are fetched first, so the new one lands after them.
            post.commentRemain = 0;
            GameRequestManager.getInstance().sendRequest(
                    ApiRequestFactory.createCommentMoreRequest(post.pid, replyDraft.postPos),
                    new CommentFetchCallback(this, replyDraft, captcha));
        } else {
            // Reuses the key from the last comment answer, if one was kept.
            String captchaKey = checkResult != null ? checkResult.captchaKey : null;
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createNewCommentRequest(
                    replyDraft.forumId, replyDraft.gameId, replyDraft.threadId, replyDraft.postId,
                    content, replyDraft.floor, captchaKey, captcha), this);
        }
    }

    /**
     * Dispatched for type 12014. A captchaKey in the answer is kept even when the comment failed,
     * so the next attempt can send it.
     */
    private void onCommentSent(Bundle bundle) {
        dismissDialog();
        Comment comment = bundle.getParcelable("comment");
        String captchaKey = bundle.getString("captchaKey");
        if (!TextUtils.isEmpty(captchaKey)) {
            if (checkResult == null) {
                checkResult = new CheckPostResult();
            }
            checkResult.captchaKey = captchaKey;
        }
        // With no comment in the answer, the server's error message is shown and the typed text is
        // kept for another try.
        if (comment == null) {
            ToastUtil.showToast(bundle.getString("errorMessage"));
            return;
        }
        int pid = bundle.getInt("pid");
        // Only the first post with the answered pid gets the comment, and its comments are shown
        // expanded.
        for (Post post : posts) {
            if (post.pid == pid) {
                if (post.commentList == null) {
                    post.commentList = new ArrayList<Comment>();
                }
                post.commentList.add(comment);
                post.commentExpandedState = Post.STATE_COMMENT_EXPANDED;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // Clearing the text and then calling showReplyInput also drops the draft, so the next
        // comment needs a new target.
        replyEdit.setText("");
        hideInput(this);
        showReplyInput(this);
        ToastUtil.showToast(R.string.forum_comment_success);
    }

    /**
     * Collapses the comments of a post, or expands them, first fetching those not loaded yet.
     */
    public static void toggleComments(PostsDetailFragment fragment, RecordHolder holder) {
        // holder.limit is used as the index into posts.
        Post post = fragment.posts.get(holder.limit);
        // Expanded goes to collapsed. Otherwise, when comments remain on the server, the post is
        // marked as expanding until onCommentsLoaded finishes it. With nothing left to fetch, the
        // post expands at once.
        if (post.commentExpandedState == Post.STATE_COMMENT_EXPANDED) {
            post.commentExpandedState = Post.STATE_COMMENT_EXPAND_COLLAPSED;
        } else if (post.commentRemain > 0) {
            post.commentExpandedState = Post.STATE_COMMENT_EXPANDING;
            GameRequestManager.getInstance().sendRequest(
                    ApiRequestFactory.createCommentMoreRequest(post.pid, holder.limit), fragment);
        } else {
            post.commentExpandedState = Post.STATE_COMMENT_EXPANDED;
        }
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Answers of type 12006 arrive here, from toggleComments or from sendComment through its
     * callback.
     */
    private void onCommentsLoaded(Bundle bundle) {
        // The bundle needs the class loader that knows Comment before the parcelable list can be
        // read from it.
        bundle.setClassLoader(Comment.class.getClassLoader());
        int postPos = bundle.getInt("postPos");
        ArrayList<Comment> list = bundle.getParcelableArrayList("commentList");
        // A position that no longer exists in posts, for example after a reload, is ignored and
        // the fetched comments are dropped.
        if (postPos < 0 || postPos >= posts.size()) {
            return;
        }
        Post post = posts.get(postPos);
        if (post.commentList == null) {
            post.commentList = new ArrayList<Comment>();
        }
        if (list != null) {
            post.commentList.addAll(list);
        }
        // Everything is loaded now, so a later toggle expands without fetching.
        post.commentRemain = 0;
        post.commentExpandedState = Post.STATE_COMMENT_EXPANDED;
        adapter.notifyDataSetChanged();
    }

    // ---- deleting ----

    /**
     * Asks before deleting the user's own reply at a list position.
     */
    public static void showDeleteConfirm(PostsDetailFragment fragment, int position, int gameId) {
        // position is an index into posts. The dialog callback reads the post there only once the
        // user confirms.
        MessageBoxDialog dialog = new MessageBoxDialog(fragment.getActivity());
        dialog.setMessage(fragment.getString(R.string.forum_auth_delete_tip3));
        dialog.callback = new DeleteReplyConfirm(fragment, position, gameId);
        dialog.showWithOptions(true, false);
    }

    static final class DeleteReplyConfirm implements MessageBoxDialog.MessageBoxCallback {
        final PostsDetailFragment fragment;
        final int position;
        final int gameId;

        DeleteReplyConfirm(PostsDetailFragment fragment, int position, int gameId) {
            this.fragment = fragment;
            this.position = position;
            this.gameId = gameId;
        }

        @Override
        public void onPositiveClick() {
        }

        @Override
        public void onResult(boolean isChecked) {
            // As in the app's other message boxes, this button confirms.
            Post post = fragment.posts.get(position);
            // This delete request is type 12011. onRequestFinished reads its "pid" back to remove
            // the post.
            Request request = new Request(12011);
            request.setRequestPath("/api/forum.client.deleteReply");
            request.put("pid", post.pid);
            request.put("tid", fragment.tid);
            GameRequestManager.getInstance().sendRequest(request, fragment);
            fragment.showLoading(R.string.deleting, true);
            // Records the delete with the stat prefix and the game id.
            unnamed.StatManager.getInstance().recordEventFull("btn_delete", fragment.statPrefix + "tzxqy_hf", "" + gameId, "");
        }
    }

    public static SpinningDialog getLoadingDialog(PostsDetailFragment fragment) {
        return fragment.loadingDialog;
    }

    /**
     * Closes the loading dialog and shows the thread or the reply failure text.
     */
    public static void showDeleteFailed(PostsDetailFragment fragment, boolean isThread) {
        fragment.dismissDialog();
        ToastUtil.showToast(isThread ? R.string.forum_auth_delete_thread_fail : R.string.forum_auth_delete_post_fail);
    }

    /** The thread is gone: tells the lists that show it and leaves the page. */
    public static void notifyPostDeleted(PostsDetailFragment fragment, int tid) {
        // Other lists receive the "forum_thread_deleted" notification with the tid, so they can
        // drop the thread before this page closes.
        Bundle bundle = new Bundle();
        bundle.putInt("tid", tid);
        fragment.sendNotification("forum_thread_deleted", bundle);
        fragment.popCurrentFragment();
    }

    /**
     * Removes every post with this pid, and lowers the reply count by one but never below zero.
     */
    public static void removePostByPid(PostsDetailFragment fragment, int pid) {
        Iterator<Post> it = fragment.posts.iterator();
        while (it.hasNext()) {
            if (it.next().pid == pid) {
                it.remove();
            }
        }
        if (fragment.threadInfo != null && fragment.threadInfo.thread.replies > 0) {
            fragment.threadInfo.thread.replies--;
        }
        fragment.adapter.notifyDataSetChanged();
        // The empty view is updated too, because the deleted reply may have been the last one.
        fragment.header.showEmptyView(fragment.posts.isEmpty());
    }

    /** More menu "delete": the author deletes the thread (offered while it has no replies). */
    @Override
    public void deletePosts() {
        MessageBoxDialog dialog = new MessageBoxDialog(getActivity());
        dialog.setMessage(getString(R.string.forum_delete_thread_tip));
        // ThreadDeleteTask runs only after the user confirms, and its answer arrives as type
        // 12010.
        dialog.callback = new DeleteConfirmCallback(this, new ThreadDeleteTask(this, tid, 0));
        dialog.showWithOptions(true, false);
    }

    /** More menu "edit": the author edits the thread once the server allows it. */
    @Override
    public void editPosts() {
        // The waiting dialog stays up while the permission check runs. The callback is given this
        // fragment and tid, and the 12027 answer later opens the edit page with checkResult.
        CheckPostRequestManager manager = new CheckPostRequestManager(new EditPermissionCheckCallback(this, tid));
        // threadInfo must already be loaded here. Without a forum, the forum id is 0.
        manager.setTargetIds(threadInfo.forum != null ? threadInfo.forum.fid : 0, getGameIdOf(this), tid);
        showWaitingDialog();
        manager.checkPost();
    }

    // ---- forum management ----

    /**
     * Shows the duration list for banning (type 2), sticking (3) or marking as digest (4); OK sends
     * the request.
     */
    public static void showAuthorityDialog(PostsDetailFragment fragment, String title, int type, boolean isThread, int uid) {
        // The adapter and popup are kept in fields so the menu listeners can reach them through
        // the getters, and clearAuthorityPopup drops both.
        fragment.authorityAdapter = new ForumAuthorityAdapter(fragment.getActivity(), 0);
        fragment.authorityPopup = ForumUtils.showForumMenu(fragment.getActivity(), title, fragment.authorityAdapter,
                new ForumMenuClickListener(fragment, type, isThread, uid), new PostSelectionHandler(fragment), true);
        // Enabled once a duration is picked.
        fragment.authorityPopup.setEnabled(false);
    }

    public static TextView getAuthorityPopup(PostsDetailFragment fragment) {
        return fragment.authorityPopup;
    }

    public static ForumAuthorityAdapter getAuthorityAdapter(PostsDetailFragment fragment) {
        return fragment.authorityAdapter;
    }

    /** 1 when the user's other posts are deleted with the ban. */
    public static void setAuthorityMode(PostsDetailFragment fragment, Integer mode) {
        fragment.authorityMode = mode;
    }

    public static void clearAuthorityPopup(PostsDetailFragment fragment) {
        // Once both are cleared, the getters return null.
        fragment.authorityPopup = null;
        fragment.authorityAdapter = null;
    }

    /**
     * Sends a management action: type 0 close, 2 ban the user uid, 3 stick, 4 digest; cancel 1
     * revokes it; time is the end in epoch seconds (0 for ever).
     */
    public static void requestAuthority(PostsDetailFragment fragment, int type, int cancel, int time, boolean isThread, int uid) {
        // The current user is sent as the acting moderator.
        int ucid = UserSession.getUcid();
        ThreadActionRequest task;
        switch (type) {
            // Only a ban names a target user, the forum and authorityMode. Stick passes 0, digest
            // passes 1, and a close or any other type passes 2 in the same argument.
            case 2:
                int fid = fragment.threadInfo.forum != null ? fragment.threadInfo.forum.fid : 0;
                task = new ThreadActionRequest(fragment.tid, ucid, fid, cancel, time, uid, fragment.authorityMode);
                break;
            case 3:
                task = new ThreadActionRequest(fragment.tid, ucid, cancel, time, 0);
                break;
            case 4:
                task = new ThreadActionRequest(fragment.tid, ucid, cancel, time, 1);
                break;
            default:
                task = new ThreadActionRequest(fragment.tid, ucid, cancel, time, 2);
                break;
        }
        // PostsRequestCallback receives the same type, cancel, isThread and uid, so the result can
        // be applied by onAuthorityResult.
        fragment.showWaitingDialog();
        task.executeAsync(new PostsRequestCallback(fragment, type, cancel, isThread, uid));
    }

    /**
     * Applies a management result to the thread, its posts and the header switches.
     */
    public static void onAuthorityResult(PostsDetailFragment fragment, int type, int cancel, boolean success, boolean isThread, int uid) {
        fragment.dismissDialog();
        if (!success) {
            ToastUtil.showToast(R.string.forum_auth_operate_fail);
            return;
        }
        // cancel 0 turns the setting on, and 1 turns it off. For example, type 3 with cancel 1
        // sets top to 0.
        boolean on = cancel == 0;
        PostsThread thread = fragment.threadInfo.thread;
        switch (type) {
            case 0:
                thread.closed = on ? 1 : 0;
                break;
            case 2:
                // A ban marks the thread, if its author is the user, and every shown post by that
                // user. Only this case redraws the list, because the other flags are shown in the
                // header.
                if (thread.author == uid) {
                    thread.banned = on ? 1 : 0;
                }
                for (Post post : fragment.posts) {
                    if (post.author == uid) {
                        post.banned = on ? 1 : 0;
                    }
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            case 3:
                thread.top = on ? 1 : 0;
                break;
            case 4:
                thread.digest = on ? 1 : 0;
                break;
            default:
                break;
        }
        // Header switches are changed only for actions taken on the thread itself.
        if (isThread) {
            fragment.header.setAuthorityItemChecked(type, on);
        }
        ToastUtil.showToast(R.string.forum_auth_operate_success);
    }

    // ---- state read by the listeners ----

    /** Whether a user is signed in. */
    public static boolean isAllowed() {
        // Takes no fragment because it only asks the session.
        return UserSession.isSessionValid();
    }

    public final boolean isThreadAuthor() {
        // Compares the thread author with the signed-in user's ucid. It is false while no thread
        // is loaded.
        return threadInfo != null && threadInfo.thread.author == UserSession.getUcid();
    }

    public final boolean isFavorited() {
        // isFollow 1 means the thread is in the user's favourites.
        return threadInfo != null && threadInfo.thread.isFollow == 1;
    }

    /** Adds this thread to the user's favourite threads; the answer (12019) updates isFollow. */
    public final void addFavorite() {
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createFavoriteThreadRequest(tid, 0), this);
    }

    /** Removes this thread from the user's favourite threads. */
    public final void removeFavorite() {
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createFavoriteThreadRequest(tid, 1), this);
    }

    public final void dismissDialog() {
        // Closes both the loading and the waiting dialogs through the base class.
        dismissLoading();
    }

    public static ThreadInfo getThreadInfo(PostsDetailFragment fragment) {
        return fragment.threadInfo;
    }

    public static List<Post> getPosts(PostsDetailFragment fragment) {
        return fragment.posts;
    }

    /**
     * Returns 0 while no thread or forum is loaded.
     */
    public static int getGameIdOf(PostsDetailFragment fragment) {
        return fragment.threadInfo != null && fragment.threadInfo.forum != null ? fragment.threadInfo.forum.gameId : 0;
    }

    public static String getStatPrefix(PostsDetailFragment fragment) {
        return fragment.statPrefix;
    }

    public static int getFromType(PostsDetailFragment fragment) {
        return fragment.fromType;
    }

    public static PtrListView getPostsList(PostsDetailFragment fragment) {
        return fragment.postsList;
    }

    public static NGStateView getStateView(PostsDetailFragment fragment) {
        return fragment.stateView;
    }

    public static SubToolBar getToolBar(PostsDetailFragment fragment) {
        return fragment.toolBar;
    }

    public static View getPaddingLayout(PostsDetailFragment fragment) {
        return fragment.paddingLayout;
    }

    public static View getBottomSendLayout(PostsDetailFragment fragment) {
        return fragment.bottomSendLayout;
    }

    public static LinearLayout getKeyboardPadding(PostsDetailFragment fragment) {
        return fragment.keyboardPadding;
    }

    public static EmotionSelector getEmotionSelector(PostsDetailFragment fragment) {
        return fragment.emotionSelector;
    }

    /**
     * Returns the stored keyboard height.
     */
    public static int getSelectedPos(PostsDetailFragment fragment) {
        return fragment.keyboardHeight;
    }

    /**
     * Stores the keyboard height reported by the listeners.
     */
    public static void setSelectedPos(PostsDetailFragment fragment, int keyboardHeight) {
        fragment.keyboardHeight = keyboardHeight;
    }

    public static int[] getSavedPositions(PostsDetailFragment fragment) {
        return fragment.savedPositions;
    }

    public static void setSavedPositions(PostsDetailFragment fragment, int[] positions) {
        fragment.savedPositions = positions;
    }

    public static View getAnchorView(PostsDetailFragment fragment) {
        return fragment.anchorView;
    }

    public static void setAnchorView(PostsDetailFragment fragment, View view) {
        fragment.anchorView = view;
    }

    public static void setAtTop(PostsDetailFragment fragment, boolean atTop) {
        fragment.atTop = atTop;
    }

    public static void setAtBottom(PostsDetailFragment fragment, boolean atBottom) {
        fragment.atBottom = atBottom;
    }

    public static CheckPostResult getCheckResult(PostsDetailFragment fragment) {
        return fragment.checkResult;
    }

    /** Kept for the thread edit that the getThread answer opens. */
    public static void setPendingCheck(PostsDetailFragment fragment, CheckPostResult result) {
        fragment.checkResult = result;
    }

    // ---- answers ----

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Answers are dropped only when the fragment has no activity and is not added either.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        switch (request.getRequestType()) {
            case REQUEST_POST_LIST:
                onPostsLoaded(request, bundle);
                break;
            case 12006:
                onCommentsLoaded(bundle);
                break;
            case 12010:
                // A delete succeeds only if the bundle exists and its "result" is true. Anything
                // else is reported as a failure.
                if (bundle != null && bundle.getBoolean("result")) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.forum_auth_delete_thread_success);
                    notifyPostDeleted(this, tid);
                } else {
                    showDeleteFailed(this, true);
                }
                break;
            case 12011:
                if (bundle != null && bundle.getBoolean("result")) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.forum_auth_delete_post_success);
                    removePostByPid(this, request.getInt("pid"));
                } else {
                    showDeleteFailed(this, false);
                }
                break;
            case 12014:
                onCommentSent(bundle);
                break;
            case 12019: {
                // isdel 0 added the thread, 1 removed it.
                boolean added = request.getInt("isdel") == 0;
                // threadInfo is expected to be loaded when a favourite answer arrives.
                threadInfo.thread.isFollow = added ? 1 : 0;
                ToastUtil.showToast(added ? R.string.favorite_success : R.string.cancel_favorite_success);
                break;
            }
            case 12027:
                // The thread to edit: opens the edit page with it and the permission check.
                dismissDialog();
                // The checkResult stored through setPendingCheck goes to the edit page together
                // with the fetched thread and the vote detail.
                Bundle args = ForumUtils.ForumBundles.newPostBundleWithTid(
                        threadInfo.forum != null ? threadInfo.forum.fid : 0, getGameIdOf(this), tid, checkResult);
                args.putParcelable("thread", bundle.getParcelable("thread"));
                args.putParcelable("vote_detail", threadInfo.voteDetail);
                args.putString("a1", statPrefix);
                startFragment(ForumEditFragment.class, args);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        if (getActivity() == null && !isAdded()) {
            return;
        }
        switch (request.getRequestType()) {
            case REQUEST_POST_LIST:
                // Clears both flags so the next pull or footer tap can load again.
                loading = false;
                loadingOlder = false;
                postsList.refreshComplete();
                // Before anything was shown, the failure replaces the page with the retry view.
                // Later failures only show a toast and keep the current content.
                if (threadInfo == null) {
                    updateStateView(NGStateView.ViewState.ERROR, errorMessage, 0);
                } else {
                    ToastUtil.showToast(errorMessage);
                }
                break;
            case 12010:
                showDeleteFailed(this, true);
                break;
            case 12011:
                showDeleteFailed(this, false);
                break;
            default:
                // Other failures close any dialog, and show a toast only when the server gave a
                // message.
                dismissDialog();
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtil.showToast(errorMessage);
                }
                break;
        }
    }
}
