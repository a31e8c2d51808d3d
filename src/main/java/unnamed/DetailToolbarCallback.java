/*
 * Routes the detail page toolbar's taps to the fragment. Back goes to the fragment's back
 * handling, the title jumps the comment list to its first row and resets comment input, and "more"
 * opens the share panel with the menu presenter's state and the fragment's share items.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;

public final class DetailToolbarCallback extends BaseBackListener {
    final TopicDetailFragment fragment;

    public DetailToolbarCallback(TopicDetailFragment topicDetailFragment) {
        fragment = topicDetailFragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // 首位
        TopicCommentPresenter topicCommentPresenter = TopicDetailFragment.getCommentPresenter(fragment);
        topicCommentPresenter.view.views.listView.setSelection(0);
        topicCommentPresenter.resetInputState();
    }

    @Override
    public final void onMoreClick() {
        // touch 'more'
        if (TopicDetailFragment.getMenuHandler(fragment) != null) {
            TopicMenuPresenter topicMenuPresenter = TopicDetailFragment.getMenuHandler(fragment);
            SubToolBar subToolBar = TopicDetailFragment.getToolBar(fragment);
            ShareHelper.getInstance().show(topicMenuPresenter.hostFragment.getActivity(), subToolBar, topicMenuPresenter.getMenuState(), topicMenuPresenter.hostFragment.getShareItems());
            // The third value is "y" only when the page source type is 2, otherwise "n".
            TopicStatistics.reportTopicAction("btn_more", topicMenuPresenter.selfTopic ? "zj" : "tr", TopicArguments.sourceType == 2 ? "y" : "n");
        }
    }
}
