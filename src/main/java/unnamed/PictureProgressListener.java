/*
 * Turns image download progress into a whole-number percentage on LargePictureWindow's progress
 * bar.
 */
package unnamed;

import android.view.View;

final class PictureProgressListener implements ImageLoader.ProgressListener {
    final LargePictureWindow composition;

    PictureProgressListener(LargePictureWindow window) {
        this.composition = window;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Example: 300 of 1200 gives 300 * 100 / 1200 = 25. The integer division rounds down.
        this.composition.progressBar.setProgress(current * 100 / total);
    }
}
