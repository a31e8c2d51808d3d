/*
 * Scrolls the recommend list to the top; when the first visible row is past 10, it first jumps to
 * row 10 so the smooth scroll stays short.
 */
package unnamed;

final class ScrollToTopRunnable implements Runnable {
    final GameGroupRecommendView owner;
    ScrollToTopRunnable(GameGroupRecommendView view) {
        owner = view;
    }

    @Override
    public void run() {
        if (owner.listView.getFirstVisiblePosition() > 10) {
            owner.listView.setSelection(10);
        }
        owner.listView.smoothScrollToPosition(0);
    }
}
