/*
 * Two-step setup of the crop screen. First it waits until the activity's handler has recentered
 * the image; then it posts CropViewInitRunnable to build the highlight.
 */
package unnamed;

import cn.brivovia.library.component.crop.CropImageActivity;

import java.util.concurrent.CountDownLatch;

public final class CropSetupRunnable implements Runnable {
    final CropImageActivity activity;
    public CropSetupRunnable(final CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The latch makes this thread wait for CropLatchRunnable, so running this on the handler's
        // own thread would deadlock.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CropImageActivity.getHandler(this.activity).post(new CropLatchRunnable(this, countDownLatch));
        try {
            countDownLatch.await();
        }
        catch(InterruptedException e) {
            // Interruption is rethrown unchecked, which means the highlight step is never posted.
            throw new RuntimeException(e);
        }

        CropImageActivity.HighlightSetup setup = activity.new HighlightSetup();
        CropImageActivity.getHandler(setup.activity).post(new CropViewInitRunnable(setup));
    }
}
