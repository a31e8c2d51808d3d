/*
 * Binds a topic's header row (author, avatar, badges, time, source label, gender, like control,
 * text and distance) each time the observed model reports a change. update ignores data that is
 * not a TopicInfo or has no author, leaving the views as they were. Each pass creates fresh
 * LikeClickListener and AuthorClickListener instances holding this holder and the topic, and those
 * read the holder's action listener and authorClickListener only when clicked.
 */
package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.ui.LikeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;

import jiuyou.gx.R;

public final class TopicInfoViewHolder extends AbstractFeedHolder<TopicDetailActionListener<TopicInfo>> {

    /**
     * Callback for author clicks; may stay null, in which case AuthorClickListener ignores the
     * click.
     */
    public LinkSpan.Callback<GuildUserInfo> authorClickListener;
    ViewHolder views;

    public TopicInfoViewHolder(View itemView) {
        super(itemView);
        this.views = new ViewHolder(itemView);
    }

    @Override
    public final void update(Observable observable, Object data) {
        String typeText = null;
        if ((data instanceof TopicInfo) && ((TopicInfo) data).getAuthor() != null) {
            TopicInfo topicInfo = (TopicInfo) data;
            // The pin label shows only when the static sourceType from the last parsed
            // TopicArguments is 2 and the topic is pinned.
            views.pinLabel.setVisibility((TopicArguments.sourceType == 2 && topicInfo.isPinned()) ? View.VISIBLE : View.GONE);
            TextView authorName = this.views.authorName;
            authorName.setText(topicInfo.getAuthor().getName());
            CopyMenuHelper.setupTextMenu(authorName);
            this.views.avatar.setImageUrlWithOptions(ImageUrlBuilder.toMiddle(topicInfo.getAuthor().getAvatar()), ImageOptionsRegistry.getRoundOptions6());
            // biggieFlag 1 shows the icon; any other value hides it.
            this.views.vipIcon.setVisibility((topicInfo.getAuthor().getBiggieFlag() == 1) ? View.VISIBLE : View.GONE);
            TextView timeText = this.views.timeText;
            String createTime = topicInfo.getCreateTime();
            // createTime is parsed as local time in this fixed pattern, turned into epoch seconds
            // and formatted; a string that does not match leaves time null, so the text view is
            // cleared.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = null;
            try {
                Date date = format.parse(createTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                time = TimeFormatter.formatShortTimestamp(calendar.getTimeInMillis() / 1000L);
            } catch (ParseException e) {
            }
            timeText.setText(time);
            TextView typeLabel = this.views.typeLabel;
            int fromType = topicInfo.getFromType();
            // A fromType of 0 leaves the label's current text untouched; 1 to 4 pick a string
            // resource and any other value sets null text, clearing it.
            if (fromType != 0) {
                Resources resources = typeLabel.getContext().getResources();
                switch (fromType) {
                    case 1:
                        typeText = resources.getString(R.string.sns_attention_people);
                        break;
                    case 2:
                        typeText = resources.getString(R.string.sns_guild_ring);
                        break;
                    case 3:
                        typeText = resources.getString(R.string.sns_people_nearby);
                        break;
                    case 4:
                        typeText = resources.getString(R.string.sns_recommend);
                        break;
                    default:
                        break;
                }
                typeLabel.setText(typeText);
            }
            ImageView icon = this.views.genderIcon;
            // Gender 0 and 1 pick the two icons; any other value hides the icon.
            switch (topicInfo.getAuthor().getGender()) {
                case 0:
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.icon_dynamic_women);
                    break;
                case 1:
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.icon_dynamic_men);
                    break;
                default:
                    icon.setVisibility(View.GONE);
                    break;
            }
            int likeCount = topicInfo.getLikeCount();
            CheckedTextView likeCountText = this.views.likeCountText;
            LikeView likeView = this.views.likeView;
            LinearLayout likeLayout = this.views.likeLayout;
            // Counts above zero are shown through formatCount; zero or below shows a fixed word
            // instead.
            likeCountText.setText(likeCount > 0 ? ViewUtils.formatCount(likeCount) : "赞");
            // Both the icon and the text take the liked state so they stay in step.
            likeView.setChecked(topicInfo.isLiked());
            likeCountText.setChecked(topicInfo.isLiked());
            // A new click listener per pass binds the topic given in this update.
            likeLayout.setOnClickListener(new LikeClickListener(this, likeView, topicInfo));
            ExpandableTextLayout content = this.views.content;
            // Empty or missing text hides the whole content block.
            if (TextUtils.isEmpty(topicInfo.getText())) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                String text = topicInfo.getText();
                CopyMenuHelper.setupTextMenu(content.expandableText);
                // The text is linkified with SchemeLinkSpan spans, and the formatter is attached
                // to the inner text view before the text is set.
                CommentTextFormatter commentTextFormatter = new CommentTextFormatter(SchemeLinkSpan.class);
                CharSequence formattedText = commentTextFormatter.linkify(content.getContext(), text);
                commentTextFormatter.attachTo(content.expandableText);
                // Line limits are lifted to Integer.MAX_VALUE and state is set to 1 both directly
                // and through setState, all before setText.
                content.state = 1;
                content.expandableText.setLimits(Integer.MAX_VALUE, Integer.MAX_VALUE);
                content.expandableText.setMaxLines(Integer.MAX_VALUE);
                content.setState(1);
                content.setText(formattedText);
            }

            TextView locationText = this.views.location;
            // topicInfo is never null at this point. An empty distance leaves the old text in place.
            if (topicInfo != null) {
                String spacingDistance = topicInfo.getSpacingDistance();
                if (!TextUtils.isEmpty(spacingDistance)) {
                    locationText.setText(spacingDistance);
                }
            }

            // The comment block of this row is hidden on every pass.
            this.views.commentsLayout.setVisibility(View.GONE);

            // One listener serves both avatar and name.
            AuthorClickListener authorClickListener = new AuthorClickListener(this, topicInfo);
            this.views.avatar.setOnClickListener(authorClickListener);
            this.views.authorName.setOnClickListener(authorClickListener);
        }
    }

    /**
     * Caches the row's subviews once per item view, so update does no view lookups.
     */
    static final class ViewHolder {
        protected TextView authorName;
        protected NGImageView avatar;
        protected TextView commentCountText;
        protected LinearLayout commentsLayout;
        protected ExpandableTextLayout content;
        protected ImageView genderIcon;
        protected TextView location;
        protected LinearLayout likeLayout;
        protected LikeView likeView;
        protected CheckedTextView likeCountText;

        protected TextView pinLabel;
        protected TextView timeText;
        protected TextView typeLabel;
        protected ImageView vipIcon;


        public ViewHolder(View itemView) {
            // Each view is cast to the type its id is expected to have; a layout without one of
            // these ids leaves that field null.
            this.pinLabel = (TextView) itemView.findViewById(R.id.tv_topic_base_info_pin_label);
            this.avatar = (NGImageView) itemView.findViewById(R.id.iv_topic_base_info_avatar);

            this.vipIcon = (ImageView) itemView.findViewById(R.id.iv_topic_base_info_vip_icon);
            this.authorName = (TextView) itemView.findViewById(R.id.tv_topic_base_info_author_name);

            this.genderIcon = (ImageView) itemView.findViewById(R.id.iv_topic_base_info_gender);
            this.typeLabel = (TextView) itemView.findViewById(R.id.tv_topic_base_info_type_label);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_send_topic_time);
            this.location = (TextView) itemView.findViewById(R.id.tv_topic_base_info_location);

            this.commentsLayout = (LinearLayout) itemView.findViewById(R.id.ll_comments);
            this.commentCountText = (TextView) itemView.findViewById(R.id.tv_topic_item_comment_count);
            this.likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
            this.likeView = (LikeView) itemView.findViewById(R.id.iv_liked);
            this.likeCountText = (CheckedTextView) itemView.findViewById(R.id.tv_topic_item_like_count);
            this.content = (ExpandableTextLayout) itemView.findViewById(R.id.tv_topic_item_content);
        }
    }

}
