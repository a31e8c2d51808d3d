/*
 * Scrolls the kept list back to its saved position. It first selects position plus the header
 * count, then places position at height minus pendingOffset from the list top.
 */
package unnamed;

final class ScrollToPositionRunnable implements Runnable {
    final LayoutListener owner;

    ScrollToPositionRunnable(LayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int height = this.owner.owner.listView.getHeight();
        int offset = this.owner.owner.pendingOffset;
        this.owner.owner.listView
                .setSelection(this.owner.owner.position + this.owner.owner.listView.getHeaderViewsCount());
        // Example: height 800 and pendingOffset 200 put the row 600 px below the list top.
        this.owner.owner.listView.setSelectionFromTop(this.owner.owner.position, height - offset);
    }
}
