/*
 * Passes the text of a clicked popular tag, cast to String, to the owner's listener, read at click
 * time; with no listener the click is ignored.
 */
package unnamed;

final class PopularTagClickListener implements SelectionCallback {
    final PopularTagsPresenter owner;

    PopularTagClickListener(PopularTagsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        String tag = (String) value;
        if (this.owner.listener != null) {
            this.owner.listener.accept(tag);
        }
    }
}
