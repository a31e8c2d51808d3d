package unnamed;

/**
 * Dismisses the tip popup when it is clicked.
 */
final class TipDismissCallback implements TipClickListener {
    final TopicScrollListener scrollListener;
    final TipPopup tip;

    TipDismissCallback(TopicScrollListener topicScrollListener, TipPopup tipPopup) {
        scrollListener = topicScrollListener;
        tip = tipPopup;
    }

    @Override
    public final void onTipClick() {
        tip.dismiss();
    }
}
