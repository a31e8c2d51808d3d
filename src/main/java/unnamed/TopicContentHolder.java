/*
 * Shows a topic's photos in a nine-cell grid inside a media container and routes photo taps to the
 * action listener. On a TopicInfo update it renders the photo list. Unless the topic is a video,
 * it also installs a PhotoClickListener for that topic. Subclasses override showPhotos to add
 * their own steps.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import jiuyou.gx.R;

/**
 * 信息展示区域
 */
public class TopicContentHolder extends AbstractFeedHolder<TopicDetailActionListener<TopicInfo>> {
    private TopicContentViews views;

    public TopicContentHolder(View view) {
        super(view);
        this.views = new TopicContentViews(view);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TopicInfo) {
            TopicInfo topic = (TopicInfo) data;
            showPhotos(topic.getPhotos());
            // For video topics the grid listener is left as it was before this update.
            if (topic.getPublishType() != TopicInfo.TYPE_VIDEO) {
                this.views.photoGrid.listener = new PhotoClickListener(this, topic);
            }
        }
    }

    protected void showPhotos(List<String> urlList) {
        // Null or empty lists hide both the media container and the grid.
        if (urlList == null || urlList.size() == 0) {
            this.views.mediaContainer.setVisibility(View.GONE);
            this.views.photoGrid.setVisibility(View.GONE);
        } else {
            this.views.mediaContainer.setVisibility(View.VISIBLE);
            List<ImageItemInfo> itemInfoList = new ArrayList<ImageItemInfo>(urlList.size());
            // A single photo is built with toLarge360, and several photos are each built with
            // toLarge. Example: one URL gives one item from toLarge360, while three URLs give
            // three toLarge items in order.
            if (urlList.size() == 1) {
                itemInfoList.add(new ImageItemInfo(ImageUrlBuilder.toLarge360(urlList.get(0))));
            } else {
                for (String url : urlList) {
                    itemInfoList.add(new ImageItemInfo(ImageUrlBuilder.toLarge(url)));
                }
            }
            this.views.photoGrid.setImages(itemInfoList);
        }
    }

    /**
     * Not final, so CommentCountViews and VideoContentViews reuse its lookups.
     */
    static class TopicContentViews {
        NineGridlayout photoGrid;
        View mediaContainer;

        public TopicContentViews(View view) {
            this.photoGrid = (NineGridlayout) view.findViewById(R.id.gv_topic_item_images);
            this.mediaContainer = view.findViewById(R.id.fl_topic_item_media);
        }
    }
}
