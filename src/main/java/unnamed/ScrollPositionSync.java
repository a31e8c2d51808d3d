/*
 * Aligns the comment list with its parent's comment panel. When both panels exist and the parent
 * view is shown, the list scrolls by the vertical distance between the two panels' window
 * positions.
 */
package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;

public final class ScrollPositionSync implements LinkSpan.Callback {
    final TopicDetailFragment fragment;

    public ScrollPositionSync(TopicDetailFragment topicDetailFragment) {
        fragment = topicDetailFragment;
    }

    @Override
    public final void onLinkClick(Object item) {
        CommentListHolder commentListHolder = TopicDetailFragment.getCommentPresenter(fragment).view;
        if (commentListHolder.views.commentPanel != null && commentListHolder.views.parent.views.commentPanel != null && commentListHolder.views.parent.view.isShown()) {
            int[] location = new int[2];
            int[] location2 = new int[2];
            commentListHolder.views.parent.views.commentPanel.view.getLocationInWindow(location);
            commentListHolder.views.commentPanel.view.getLocationInWindow(location2);
            // Index 1 of getLocationInWindow is the y coordinate; for example, a parent panel at y
            // 800 and the list's panel at y 500 give an offset of 300.
            commentListHolder.scrollByOffset(location[1] - location2[1]);
        }
    }
}
