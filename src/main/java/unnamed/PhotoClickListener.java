/*
 * Forwards a tap on a photo grid cell to the holder's action listener, along with the topic's full
 * photo list and the tapped index. Nothing happens while the holder's data is unset.
 */
package unnamed;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class PhotoClickListener implements NineGridlayout.OnItemClickListener {
    final TopicContentHolder owner;
    final TopicInfo info;

    PhotoClickListener(TopicContentHolder owner, TopicInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onItemClick(int position) {
        if (this.owner.data != null) {
            ((TopicDetailActionListener) this.owner.data).onPhotoClick(info.getPhotos(), position);
        }

    }
}
