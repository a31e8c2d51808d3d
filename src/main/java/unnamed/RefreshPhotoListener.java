/*
 * Retry click on a card's retry area. It loads the same logo url again with the adapter's logo
 * options and the card's existing CardImageLoadListener, so a success hides the area again, and
 * then records a btn_refreshphoto statistic.
 */
package unnamed;

import android.view.View;

final class RefreshPhotoListener implements android.view.View.OnClickListener {
    final HobbyCardAdapter owner;
    final HobbyCardAdapter.CardViewHolder holder;
    final String logoUrl;
    final ImageLoader.LoadingListener loaderListener;

    RefreshPhotoListener(HobbyCardAdapter owner, HobbyCardAdapter.CardViewHolder vh, String logoUrl, ImageLoader.LoadingListener loaderListener) {
        this.owner = owner;
        this.holder = vh;
        this.logoUrl = logoUrl;
        this.loaderListener = loaderListener;
    }

    public final void onClick(View view) {
        this.holder.logoView.setImageUrlWithListener(this.logoUrl, this.owner.logoOptions, this.loaderListener);

        // Uses the same prefix and suffix rule as the exposure statistic in
        // HobbyCardAdapter.onCardExposed.
        String pageStatValue = HobbyCardAdapter.getPageType(this.owner) == 24 ? "wdzy_wdxq"
                : "grzy_tdxq";
        pageStatValue += "-";
        pageStatValue += HobbyCardAdapter.isMine(this.owner) ? "sbkk"
                : "gtxq";
        StatManager.getInstance().recordEventFull("btn_refreshphoto",
                pageStatValue, "", "");
    }
}
