/*
 * Blocks clicks on an image view while its image loads. Clicks are turned off when loading starts
 * and turned back on when loading fails, completes or is cancelled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class ClickableImageListener implements ImageLoader.LoadingListener {
    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        // Only ImageView targets are disabled here, but each of the three end callbacks re-enables
        // any non-null view.
        if(view instanceof ImageView) {
            view.setClickable(false);
        }

    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
        if(view != null) {
            view.setClickable(true);
        }

    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if(view != null) {
            view.setClickable(true);
        }

    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        if(view != null) {
            view.setClickable(true);
        }

    }
}
