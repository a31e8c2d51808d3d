/*
 * Passes sort order 2 to the fragment's applySortOrder when the sheet entry is confirmed; the
 * sheet argument is not read.
 */
package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;

public final class SortHotHandler implements ActionSheet.ConfirmListener {
    final TopicDetailFragment fragment;

    public SortHotHandler(TopicDetailFragment topicDetailFragment) {
        fragment = topicDetailFragment;
    }

    @Override
    public final void onConfirm(ActionSheet actionSheet) {
        TopicDetailFragment.applySortOrder(fragment, 2);
    }
}
