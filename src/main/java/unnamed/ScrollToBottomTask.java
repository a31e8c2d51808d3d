/*
 * Delayed step of KeyboardVisibilityListener: if the input bar's menu is still showing when it
 * runs, the chat list selection is moved to its end.
 */
package unnamed;

final class ScrollToBottomTask implements Runnable {
    final KeyboardVisibilityListener owner;

    ScrollToBottomTask(KeyboardVisibilityListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.i(" >>> bottom menu is showing: " + owner.owner.inputBar.isShowing());
        if (owner.owner.inputBar.isShowing()) {
            owner.owner.listView.setSelection(owner.owner.listView.getCount());
        }
    }
}
