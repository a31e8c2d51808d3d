/*
 * Deferred action that, once a pull-to-refresh has finished, shows the stored error code and
 * message as a load-more error on the loader's list page view.
 */
package unnamed;

final class ErrorCallback implements ListDataLoader.Callback {
    final int errorCode;
    final String errorMsg;
    final ListDataLoader loader;

    ErrorCallback(ListDataLoader loader2, int i, String str) {
        this.loader = loader2;
        this.errorCode = i;
        this.errorMsg = str;
    }

    @Override
    public final void onComplete() {
        ((ListPageView) this.loader.controller.view).showLoadMoreError(this.errorCode, this.errorMsg);
    }
}
