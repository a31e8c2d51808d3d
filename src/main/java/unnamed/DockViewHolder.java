/*
 * Recording indicator backed by the float dock: start and stop only flip the started flag and the
 * dock's selected state, and every other indicator call does nothing.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * The float dock as the recording indicator of a voice message recorded by long-pressing it: the
 * dock is shown selected while recording. Volume and remaining time have no view on the dock.
 */
public final class DockViewHolder extends RecordIndicatorBase {

    public DockViewHolder(ViewGroup dockView) {
        super(dockView);
    }

    @Override
    public final void setVolume(int level) {
    }

    @Override
    public final void setRemainTime(long remainMilliseconds) {
    }

    @Override
    public final void start() {
        started = true;
        container.setSelected(true);
    }

    @Override
    public final void stop() {
        started = false;
        container.setSelected(false);
    }

    /**
     * The dock view is never added or removed by this indicator; the given container is ignored.
     */
    @Override
    public final void attach(ViewGroup container) {
    }

    @Override
    public final void detach(ViewGroup container) {
    }
}
