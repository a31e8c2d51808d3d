/*
 * Maps a photo tap in a normal feed row to the adapter's action listener. It passes the row item's
 * photo list and the tapped photo's index. A missing item gives a null list, and a null listener
 * drops the tap.
 */
package unnamed;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;

final class PhotoGridClickListener implements NineGridlayout.OnItemClickListener {
    final FeedFavoriteAdapter adapter;
    final int position;

    PhotoGridClickListener(FeedFavoriteAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public final void onItemClick(int i) {
        FeedFavoriteInfo item = this.adapter.getItem(this.position);
        if (this.adapter.actionListener != null) {
            this.adapter.actionListener.onPhotoClick(item == null ? null : item.photos, i);
        }
    }
}
