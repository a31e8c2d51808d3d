/*
 * Receives image load results for the header's attachment pictures and, on success, resizes the
 * picture to dimensions computed from the bitmap. Started, failed and cancelled events do nothing,
 * so a failed picture keeps its wrap-content params.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.framework.BrivoViaClientApplication;

final class PostImageLoadListener implements ImageLoader.LoadingListener {

    final ForumPostsHeader header;

    PostImageLoadListener(ForumPostsHeader header) {
        this.header = header;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The index check skips views that have left the container, for example after a rebind
        // called removeAllViews while a load was pending. updateViewLayout accepts only a current
        // child of the container.
        if (loadedImage != null && header.picContainer.indexOfChild(view) >= 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(//
                    PostImageGetter.calcWidth(loadedImage, BrivoViaClientApplication.getInstance()),//
                    PostImageGetter.calcHeight(loadedImage, BrivoViaClientApplication.getInstance()));
            header.picContainer.updateViewLayout(view, lp);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
