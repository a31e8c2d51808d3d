/*
 * Passes a NineGridlayout tap on to the adapter's callback. The row position is fixed at
 * construction, and the index of the tapped photo comes with each click.
 */
package unnamed;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

/**
 * Forwards taps on grid photos with the tapped index. It passes a null photo list if no item
 * exists at the captured position.
 */
final class TopicListPhotoClickListener implements NineGridlayout.OnItemClickListener {
    final TopicListAdapter adapter;
    final int position;

    TopicListPhotoClickListener(TopicListAdapter adapterx, int p) {
        this.adapter = adapterx;
        this.position = p;
    }

    @Override
    public final void onItemClick(int location) {
        // The item is looked up when the tap happens, so it reflects the adapter's data at that
        // moment; with no callback set the tap is ignored.
        final TopicInfo topicItem = adapter.getItem(position);
        if (adapter.callback != null) {
            adapter.callback.onPhotoClick(topicItem == null ? null : topicItem.getPhotos(), location);
        }
    }

}
