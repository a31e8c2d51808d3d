/*
 * Runs once, on the first layout pass of the comment list, to apply the page's jump type and any
 * comment to reply to from the arguments.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import cn.brivovia.sns.feed.model.pojo.TopicComment;

final class TopicLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TopicCommentPresenter presenter;

    TopicLayoutListener(TopicCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Removes itself first so later layouts don't repeat the jump; Android before API 16 only
        // has the older removal method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.presenter.view.views.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.presenter.view.views.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        switch (this.presenter.model.data.jumpType) {
            case 2:
                // Jump type 2 posts TopicScrollPositionTask 30 ms later, after the list has been
                // laid out.
                this.presenter.view.views.listView.postDelayed(new TopicScrollPositionTask(this), 30);
                break;
            case 4:
                CommentInputBar commentInputBar = this.presenter.view.views.inputBar;
                // When the hint differs from the default, the input is cleared before the bar is
                // shown and the reply target reset.
                if (!commentInputBar.getDefaultHint().equals(commentInputBar.inputText.getHint())) {
                    commentInputBar.clearInput();
                }
                commentInputBar.showInput((CharSequence) null);
                this.presenter.setReplyTarget(null);
                break;
        }
        CommentListAdapter.ItemClickInfo itemClickInfo = this.presenter.model.data.commentInfo;
        // Without a comment id the reply info is applied directly. With one, and only while
        // viewHeight is 0, the list is searched for the comment with that id; the first match
        // stores its position and is applied, and with no match nothing happens. The second
        // argument is true only for jump type 4.
        if (TextUtils.isEmpty(itemClickInfo.commentId)) {
            TopicCommentPresenter presenter = this.presenter;
            TopicArguments topicArguments = presenter.model.data;
            presenter.applyReply(topicArguments.commentInfo, this.presenter.model.data.jumpType == 4, false);
        } else if (itemClickInfo.viewHeight == 0) {
            int count = this.presenter.view.views.listView.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                Object itemAtPosition = this.presenter.view.views.listView.getItemAtPosition(i);
                if ((itemAtPosition instanceof TopicComment) && itemClickInfo.commentId.equals(((TopicComment) itemAtPosition).getId())) {
                    itemClickInfo.position = i;
                    this.presenter.applyReply(this.presenter.model.data.commentInfo, this.presenter.model.data.jumpType == 4, true);
                    return;
                }
            }
        }
    }
}
