/*
 * Runnable that, when run, passes its frame to PtrFrameLayout.a.
 */
package unnamed;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class RefreshStartTask implements Runnable {

    final PtrFrameLayout frame;

    public RefreshStartTask(PtrFrameLayout layout) {
        this.frame = layout;
    }

    @Override
    public final void run() {
        PtrFrameLayout.a(this.frame);
    }
}
