/*
 * Sets up the comment list. The ListView gets the topic view and an empty/error view as
 * unselectable headers. Clicks on those headers or on the parent's comment panel dismiss the
 * keyboard or input panel. Updates toggle the empty layout: for a CommentListAdapter by whether
 * the adapter is empty, which also hides the error text, and for a TopicInfo by whether its
 * comment count is zero. scrollByOffset moves the list through reflection.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.lang.reflect.Method;
import java.util.Observable;

import jiuyou.gx.R;

/**
 * 评论列表区域Holder
 */
public final class CommentListHolder extends AbstractFeedHolder<Object> {
    public CommentListViews views;

    public CommentListHolder(TopicDetailHolder parent, View root, View topicView, CommentInputBar inputBar) {
        super(root);
        this.views = new CommentListViews(parent, root, topicView, inputBar);
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (data instanceof CommentListAdapter) {
            CommentListAdapter adapter = (CommentListAdapter) data;
            views.errorView.setVisibility(View.GONE);
            // An adapter update also hides errorView, so a loaded list clears any earlier error
            // text.
            views.emptyLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (data instanceof TopicInfo) {
            TopicInfo info = (TopicInfo) data;
            // Example: commentCount 0 shows the empty layout, while 5 hides it.
            views.emptyLayout.setVisibility(info.getCommentCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 滚动list
     *
     * @param y 偏移量
     */
    public final void scrollByOffset(int y) {
        // 通过反射调用 AbsListView 的隐藏方法 trackMotionScroll
        try {
            // trackMotionScroll is looked up on AbsListView, where it is declared, and made
            // accessible. Both delta arguments get -y, the negated offset. Any failure, such as
            // the method not being found, is swallowed and the list stays where it was.
            Method m = AbsListView.class.getDeclaredMethod("trackMotionScroll", int.class, int.class);
            m.setAccessible(true);
            m.invoke(views.listView, new Object[]{-y, -y});
        } catch (Exception e) {
        }
    }

    public static final class CommentListViews {
        public ListView listView;
        public CommentCountHolder commentPanel;
        public CommentInputBar inputBar;
        public View errorView;
        public View emptyLayout;
        public TopicDetailHolder parent;
        /**
         * One instance is shared by the empty view, the topic header and the parent's comment
         * panel, so all three dismiss input the same way.
         */
        private View.OnClickListener emptyClickListener = new InputDismissClickListener(this);

        public CommentListViews(TopicDetailHolder parent, View root, View header, CommentInputBar inputBar) {
            this.parent = parent;

            // comment panel
            this.commentPanel = new CommentCountHolder(root.findViewById(R.id.comment_panel_header_container));

            this.listView = (ListView) root.findViewById(R.id.list_view);
            this.inputBar = inputBar;
            // Header order matters: the topic view is added first, so the empty view sits below
            // it. Passing false makes both headers unselectable.
            this.listView.addHeaderView(header, null, false);
            View emptyView = LayoutInflater.from(header.getContext()).inflate(R.layout.feed_detail_empty_view, null);
            this.errorView = emptyView.findViewById(R.id.tv_error);
            this.emptyLayout = emptyView.findViewById(R.id.layout_empty);
            this.listView.addHeaderView(emptyView, null, false);

            emptyView.setOnClickListener(this.emptyClickListener);
            header.setOnClickListener(this.emptyClickListener);

            // listener
            parent.views.commentPanel.view.setOnClickListener(this.emptyClickListener);
        }
    }
}
