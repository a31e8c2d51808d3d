/*
 * Reports RecyclerView scroll direction to subclasses. Each onScrolled call whose vertical delta
 * exceeds scrollThreshold fires onScrollDown for positive dy and onScrollUp otherwise.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public abstract class RecyclerScrollDirectionListener extends RecyclerView.OnScrollListener {

    /**
     * Defaults to 0, so any nonzero dy fires a callback.
     */
    public int scrollThreshold;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean thresholdReached = Math.abs(dy) > this.scrollThreshold;
        if (thresholdReached) {
            if (0 < dy) {
                this.onScrollDown();
            } else {
                this.onScrollUp();
            }
        }
    }

    public abstract void onScrollUp();

    public abstract void onScrollDown();
}
