/*
 * Runnable that, when run, passes its frame to PtrFrameLayout.b.
 */
package unnamed;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class RefreshStopTask implements Runnable {

    final PtrFrameLayout frame;

    public RefreshStopTask(PtrFrameLayout layout) {
        this.frame = layout;
    }

    @Override
    public final void run() {
        PtrFrameLayout.b(this.frame);
    }
}
