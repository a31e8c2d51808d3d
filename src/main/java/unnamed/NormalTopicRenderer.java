/*
 * Binds rows for normal and video topics. The base class binds the shared header and footer first;
 * this renderer then fills an expandable text block and a media area holding a photo grid and, for
 * video topics, a sized play icon. The adapter sets the click, photo and text helper fields before
 * bind runs, and bind only reads them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class NormalTopicRenderer extends TopicBaseRenderer {

    public NineGridlayout.OnItemClickListener photoClickListener;

    public NormalTopicRenderer() {
    }

    public final BaseViewHolder createHolder(View convertView) {
        return new NormalViewHolder(convertView);
    }

    public final int getLayoutId() {
        return R.layout.topic_item_view_normal;
    }

    public final void bind(BaseViewHolder holder, final TopicInfo topic) {
        super.bind(holder, topic);

        final NormalViewHolder viewHolder = (NormalViewHolder) holder;

        // 文本
        final ExpandableTextLayout contentView = viewHolder.contentView;
        // Empty or null text hides the whole text block and skips the text steps below.
        if (TextUtils.isEmpty(topic.getText())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            CharSequence text = topic.getText();
            CopyMenuHelper.setupTextMenu(contentView.expandableText);
            // The helper is optional; without it the topic text is passed on as it is.
            if (textHelper != null) {
                text = textHelper.linkify(contentView.getContext(), text);
                textHelper.attachTo(contentView.expandableText);
            }

            contentView.setOnClickListener(itemClickListener);
            // The saved expandState is passed in, and the new listener writes later toggles back
            // to the same topic, which keeps the state across recycling.
            contentView.setTextWithListener(text, topic.expandState, new NormalExpandStateListener(this, topic));
        }

        // 图片和视频
        FrameLayout mediaLayout = viewHolder.mediaLayout;
        NineGridlayout imageGrid = viewHolder.imageGrid;
        ImageView playIcon = viewHolder.playIcon;
        List<String> images = topic.getPhotos();
        int type = topic.getPublishType();
        // No photos hides the media area, the grid and the play icon together.
        if (images == null || images.size() == 0) {
            mediaLayout.setVisibility(View.GONE);
            imageGrid.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
        } else {
            mediaLayout.setVisibility(View.VISIBLE);
            List<ImageItemInfo> list = new ArrayList(images.size());
            // A single photo uses the toLarge360 URL, while several photos each use toLarge.
            if (images.size() == 1) {
                list.add(new ImageItemInfo(ImageUrlBuilder.toLarge360(images.get(0))));
            } else {
                for (String image : images) {
                    list.add(new ImageItemInfo(ImageUrlBuilder.toLarge(image)));
                }
            }
            imageGrid.setImages(list);
            // Publish type 2 marks a video topic; the adapter sends types 1 and 2 to this
            // renderer.
            if (type == 2) {
                playIcon.setVisibility(View.VISIBLE);
                Context context = playIcon.getContext();
                // Integer math truncates. If getScreenWidth gives 1080 and dpToPx gives 330 for
                // 110, then (1080 - 330) * 2 / 3 = 500; with 480 for 160, the cap below yields
                // 480.
                final int width = (ToastUtil.getScreenWidth(context) - ToastUtil.dpToPx(context, 110.0F)) * 2 / 3;
                final int maxWidth = ToastUtil.dpToPx(context, 160.0F);
                int imageWidth = width > maxWidth ? maxWidth : width;
                FrameLayout.LayoutParams playIconParams = (FrameLayout.LayoutParams) playIcon.getLayoutParams();
                playIconParams.width = imageWidth;
                playIconParams.height = imageWidth;

                // Video rows route taps to the item listener. The photo listener is bound only for
                // non-video rows, so a recycled grid drops an old one.
                mediaLayout.setOnClickListener(itemClickListener);
                playIcon.setOnClickListener(itemClickListener);
                imageGrid.listener = null;
            } else {
                // Non-video rows hide the icon and let the grid report photo taps through
                // photoClickListener.
                playIcon.setVisibility(View.GONE);
                imageGrid.listener = photoClickListener;
            }
        }

    }

    /**
     * Adds the text and media views to the shared topic views; initViews fills them during the
     * base constructor.
     */
    final static class NormalViewHolder extends TopicBaseRenderer.TopicViewHolder {
        protected ExpandableTextLayout contentView;
        protected FrameLayout mediaLayout;
        protected NineGridlayout imageGrid;
        protected ImageView playIcon;

        public NormalViewHolder(View holder) {
            super(holder);
        }

        @Override
        public final TopicViewHolder initViews(View holder) {
            this.contentView = (ExpandableTextLayout) holder.findViewById(R.id.tv_topic_item_content);
            this.imageGrid = (NineGridlayout) holder.findViewById(R.id.gv_topic_item_images);
            this.mediaLayout = (FrameLayout) holder.findViewById(R.id.fl_topic_item_media);
            // The play icon is looked up inside mediaLayout, so mediaLayout must be found first.
            this.playIcon = (ImageView) this.mediaLayout.findViewById(R.id.iv_topic_item_video_play_icon);
            return this;
        }

    }

}
