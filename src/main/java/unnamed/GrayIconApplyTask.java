/*
 * Runnable that turns a GrayIconTask's drawable grayscale and sets it as the task's image view
 * background.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

final class GrayIconApplyTask implements Runnable {
    final GrayIconTask task;

    GrayIconApplyTask(GrayIconTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Mutating first keeps the color filter from spreading to other drawables that share the
        // same constant state.
        task.drawable.mutate();
        ColorMatrix grayscale = new ColorMatrix();
        // Saturation 0 removes all color, leaving gray tones only.
        grayscale.setSaturation(0);
        ColorMatrixColorFilter ma = new ColorMatrixColorFilter(grayscale);
        task.drawable.setColorFilter(ma);
        task.imageView.setBackgroundDrawable(task.drawable);
    }
}
