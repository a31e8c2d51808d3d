/*
 * When run, tells the host's presenter to finish first, then hands it the stored SdkResponse with
 * a null second argument.
 */
package unnamed;

final class CallbackRunner implements Runnable {
    final FavoriteHost outer;
    final SdkResponse callback;

    CallbackRunner(FavoriteHost outer, SdkResponse callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public final void run() {
        outer.presenter.onFinish();
        outer.presenter.onProgress(callback, null);
    }
}
