package unnamed;

/**
 * 列表向下滚动一项，距顶部20dp
 */
 public final class TouchScrollRunnable implements Runnable {
    final ChatHistoryViewsHandler.TouchHandler touchHandler;
    public TouchScrollRunnable(ChatHistoryViewsHandler.TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public final void run() {
        int firstPosition = touchHandler.viewsHandler().listView.getFirstVisiblePosition() ;
        // The target is one past the current first visible position.
        layoutListScrollFrom(firstPosition + 1);
    }
    private void layoutListScrollFrom(int startPosition) {
        // The 20dp gap is converted to pixels for the current screen density.
        final int offset = DisplayUtils.dpToPx(this.touchHandler.viewsHandler().listView.getContext(), 20);
        this.touchHandler.viewsHandler().listView.smoothScrollToPositionFromTop(startPosition, offset);
    }
}
