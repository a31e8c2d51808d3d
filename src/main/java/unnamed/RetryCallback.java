/*
 * Deferred action that shows the list page's content once completeRefresh lets it run.
 */
package unnamed;

final class RetryCallback implements ListDataLoader.Callback {
    final ListDataLoader loader;

    RetryCallback(ListDataLoader loader2) {
        this.loader = loader2;
    }

    @Override
    public final void onComplete() {
        ((ListPageView) this.loader.controller.view).showContent();
    }
}
