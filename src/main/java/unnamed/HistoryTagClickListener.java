/*
 * Passes the text of a clicked history tag, cast to String, to the owner's listener, read at click
 * time; with no listener the click is ignored.
 */
package unnamed;

final class HistoryTagClickListener implements SelectionCallback {
    final HistoryTagsPresenter owner;

    HistoryTagClickListener(HistoryTagsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object item) {
        String keyword = (String) item;
        if (this.owner.listener != null) {
            this.owner.listener.accept(keyword);
        }
    }
}
