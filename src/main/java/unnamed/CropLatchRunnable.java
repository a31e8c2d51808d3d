/*
 * Main-thread half of CropSetupRunnable's handshake: it recenters the image view when it is still
 * unscaled, then releases the thread waiting on the latch.
 */
package unnamed;

import cn.brivovia.library.component.crop.CropImageActivity;

import java.util.concurrent.CountDownLatch;

final class CropLatchRunnable implements Runnable {
    final CropSetupRunnable parent;
    final CountDownLatch latch;
    CropLatchRunnable(final CropSetupRunnable parent, final CountDownLatch latch) {
        this.parent = parent;
        this.latch = latch;
    }

    @Override
    public final void run() {
        if(CropImageActivity.getImageView(parent.activity).getScale() == 1f) {
            CropImageActivity.getImageView(parent.activity).center();
        }

        // countDown runs on every path; if it were skipped, the setup thread would block forever
        // in await().
        latch.countDown();
    }
}
