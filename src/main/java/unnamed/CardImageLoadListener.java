/*
 * One listener is made for each card bind in HobbyCardAdapter.createView and also given to that
 * card's RefreshPhotoListener, so a retry reports to the same holder through the same callbacks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Changes logo visibility as a load runs; INVISIBLE keeps the layout
 * space. The reload area is hidden once a load succeeds.
 */
final class CardImageLoadListener implements ImageLoader.LoadingListener {
    final HobbyCardAdapter owner;
    final HobbyCardAdapter.CardViewHolder holder;

    CardImageLoadListener(HobbyCardAdapter owner, HobbyCardAdapter.CardViewHolder vh) {
        this.owner = owner;
        this.holder = vh;
    }

    public final void onLoadingStarted(String imageUri, View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public final void onLoadingFailed(String imageUri, View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // Runs even when view is null, so every successful load hides the retry area.
        this.holder.reloadLayout.setVisibility(View.GONE);
    }

    public final void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load hides the logo only while the retry area is showing; otherwise the logo
        // keeps its visibility.
        if (this.holder.reloadLayout != null && this.holder.reloadLayout.getVisibility() == View.VISIBLE && view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
