/*
 * Scrolls the comment list so the comment panel lines up with the input bar's emotion button, but
 * only while the input panel is shown.
 */
package unnamed;

final class TopicScrollPositionTask implements Runnable {
    final TopicLayoutListener layoutListener;

    TopicScrollPositionTask(TopicLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CommentListHolder holder = this.layoutListener.presenter.view;
        if (holder.views.commentPanel != null && holder.views.inputBar != null && holder.views.inputBar.isPanelShown()) {
            int[] iArr = new int[2];
            int[] iArr2 = new int[2];
            holder.views.inputBar.emotionButton.getLocationInWindow(iArr);
            holder.views.commentPanel.view.getLocationInWindow(iArr2);
            // The offset is the button's window y minus the panel's, e.g. 1200 minus 900 scrolls
            // by 300.
            holder.scrollByOffset(iArr[1] - iArr2[1]);
        }
    }
}
