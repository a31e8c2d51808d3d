/*
 * Ties image loading to RecyclerView scroll state: onScrollStateChanged maps each new state to a
 * pause or a resume of the shared loader.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * The RecyclerView counterpart of ImageLoader.PauseOnScrollListener: image loading pauses while
 * the list is dragged or settles after a fling, and resumes when it comes to rest.
 */
public final class ExposureScrollListener extends RecyclerView.OnScrollListener {

    private final ImageLoader imageLoader;

    public ExposureScrollListener(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // An idle list always resumes, even if nothing was paused, so the loader does not
                // stay paused once scrolling ends.
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                // Only an enabled loader is paused; any other state value falls through the switch
                // unchanged.
                if (imageLoader.isEnabled()) {
                    imageLoader.pause();
                }
                break;
        }
    }
}
