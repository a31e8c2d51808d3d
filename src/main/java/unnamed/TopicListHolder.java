/*
 * Builds and fills the topic list section in two passes. createViews adds one TopicItemView per
 * topic with a divider between neighbors, and bindData later finds those views by index, so both
 * must see the same topicList. Each row shows a title, a summary led by an icon chosen from the
 * topic's tag, and an image. A click on a row goes to a per-topic listener, and the title click
 * goes to MoreTopicsClickListener.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexTopicData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.Topic;

import jiuyou.gx.R;

public final class TopicListHolder extends BaseIndexHolder {
    public TopicListHolder(View view) {
        super(view);
    }

    @Override
    public final void createViews() {
        super.createViews();
        // The cast requires data.data to be an IndexTopicData; a null topicList adds no rows.
        IndexTopicData indexTopicData = (IndexTopicData) this.data.data;
        if (indexTopicData.topicList != null) {
            int size = indexTopicData.topicList.size();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < size; i++) {
                TopicItemView topicItemView = new TopicItemView(this.context);
                topicItemView.setLayoutParams(layoutParams);
                this.contentContainer.addView(topicItemView);
                // Dividers go only between items, so n topics give 2n-1 children with the items at
                // even indexes. For example, 3 topics give item, divider, item, divider, item.
                if (i != size - 1) {
                    this.contentContainer.addView(CommonViewHelper.createDividerWithId(this.context));
                }
            }
        }
    }

    @Override
    public final void bindData() {
        String str;
        IndexTopicData indexTopicData = (IndexTopicData) this.data.data;
        // A null or empty list binds nothing.
        if (indexTopicData.topicList != null && indexTopicData.topicList.size() > 0) {
            int size = indexTopicData.topicList.size();
            for (int i = 0; i < size; i++) {
                Topic topic = indexTopicData.topicList.get(i);
                // Falls back to logourl when imgUrl is null or empty.
                if (TextUtils.isEmpty(topic.imgUrl)) {
                    str = topic.logourl;
                } else {
                    str = topic.imgUrl;
                }
                // Item views alternate with dividers in the container
                TopicItemView topicItemView = (TopicItemView) this.contentContainer.getChildAt(i * 2);
                String title = topic.title;
                String summary = topic.summary;
                String tag = topic.tag;
                topicItemView.titleView.setText(title);
                TextView summaryView = topicItemView.summaryView;
                StringBuilder builder = new StringBuilder();
                // The placeholder and two spaces lead the text so an image span can cover its
                // first ICON_PLACEHOLDER.length() characters. formatSummary must keep the
                // placeholder at position 0 for the icon to land on it.
                builder.append(TopicItemView.ICON_PLACEHOLDER).append("  ").append(summary);
                String summaryText = TopicItemView.formatSummary(builder.toString());
                SpannableString spannable = new SpannableString(summaryText);
                Drawable drawable;
                // "video" selects icon_video and "album" selects icon_topic; "pic", any other tag,
                // and null all select icon_pic.
                if (!"pic".equals(tag)) {
                    if ("video".equals(tag)) {
                        drawable = topicItemView.getResources().getDrawable(R.drawable.icon_video);
                    } else if ("album".equals(tag)) {
                        drawable = topicItemView.getResources().getDrawable(R.drawable.icon_topic);
                    } else {
                        drawable = topicItemView.getResources().getDrawable(R.drawable.icon_pic);
                    }
                } else {
                    drawable = topicItemView.getResources().getDrawable(R.drawable.icon_pic);
                }
                // Bounds are set from the item's icon size so ImageSpan draws the icon at that
                // size.
                drawable.setBounds(0, 0, topicItemView.iconWidth, topicItemView.iconHeight);
                // The tag icon replaces the placeholder at the start of the summary
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, TopicItemView.ICON_PLACEHOLDER.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                summaryView.setText(spannable);
                topicItemView.imageView.setImageUrlWithOptions(str, topicItemView.imageOptions);
                // The listener receives the topic and its list index, not its child index.
                topicItemView.setOnClickListener(new TopicListItemClickListener(this, topic, i));
            }
        }
    }

    @Override
    protected final View.OnClickListener createTitleClickListener() {
        // Supplies the listener the base holder attaches to the section title.
        return new MoreTopicsClickListener(this);
    }
}
