/*
 * The deferred resume that PauseOnScrollListener.scheduleResume posts; when run, it resumes the
 * listener's loader if one is set.
 */
package unnamed;

final class PauseRunnable implements Runnable{
    final ImageLoader.PauseOnScrollListener scrollListener;

    PauseRunnable(ImageLoader.PauseOnScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    @Override
    public final void run() {
        if (scrollListener.imageLoader != null)
            scrollListener.imageLoader.resume();
    }
}
