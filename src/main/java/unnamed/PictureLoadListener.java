/*
 * Image load callbacks for LargePictureWindow. The progress bar is shown when loading starts and
 * hidden on failure, on cancellation or on completion. On completion the loaded bitmap is also set
 * into the window's zoomable image view, before the bar is hidden.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class PictureLoadListener implements ImageLoader.LoadingListener {
    final LargePictureWindow composition;

    PictureLoadListener(LargePictureWindow composition) {
        this.composition = composition;
    }

    @Override
    public final void onLoadingStarted(String url, View view) {
        this.composition.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String url, View view) {
        this.composition.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
        this.composition.imageView.setImageDrawable(new BitmapDrawable(bitmap));
        this.composition.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingCancelled(String url, View view) {
        this.composition.progressBar.setVisibility(View.GONE);
    }

}
