/*
 * Forwards a photo grid tap on a non-video topic to the holder's action listener, with the topic's
 * photos and the tapped index. The bound data must be a TopicInfo, and nothing happens while the
 * holder's data is unset.
 */
package unnamed;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class VideoPhotoClickListener implements NineGridlayout.OnItemClickListener {
    final VideoContentHolder owner;
    final Object data;

    VideoPhotoClickListener(VideoContentHolder owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onItemClick(int position) {
        if (this.owner.data != null) {
            ((TopicDetailActionListener) this.owner.data).onPhotoClick(((TopicInfo) this.data).getPhotos(), position);
        }

    }
}
