/*
 * Dismisses the tip popup it was created with when that popup's listener action fires, as wired up
 * by TopicScrollListener.
 */
package unnamed;

final class TipDismissCallback implements TipListener {
    final TopicScrollListener scrollListener;
    final TipView tip;

    TipDismissCallback(TopicScrollListener topicScrollListener, TipView tipPopup) {
        scrollListener = topicScrollListener;
        tip = tipPopup;
    }

    @Override
    public final void onAction() {
        tip.dismiss();
    }
}
