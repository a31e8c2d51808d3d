/*
 * Opens the image gallery when a picture in a nine-grid layout is tapped. It passes the stored URL
 * list, the tapped index and a third argument of 0 to ViewUtils.openImageGallery.
 */
package unnamed;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;

import java.util.List;

final class AttachmentClickListener implements NineGridlayout.OnItemClickListener {
    final ThreadFavoriteListAdapter adapter;
    final List urls;

    AttachmentClickListener(ThreadFavoriteListAdapter adapter, List list) {
        this.adapter = adapter;
        this.urls = list;
    }

    @Override
    public final void onItemClick(int position) {
        ViewUtils.openImageGallery(this.urls, position, 0);
    }
}
