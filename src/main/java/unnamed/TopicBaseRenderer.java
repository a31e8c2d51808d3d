/*
 * Binds the views every topic row shares, such as author details, time and source line, distance,
 * comment and like buttons, and the inline comment list. Subclasses call bind first and then fill
 * their own views. The adapter supplies the click, comment and text helpers through the setters
 * before binding. TopicViewHolder finds the shared views and then lets each subclass find its own
 * through initViews.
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
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;
import cn.brivovia.sns.feed.ui.LikeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jiuyou.gx.R;

public abstract class TopicBaseRenderer extends BaseItemRenderer<TopicInfo> {

    /**
     * One listener serves all clickable views of a row; the receiver tells them apart by view id.
     */
    protected View.OnClickListener itemClickListener;

    /**
     * Handed to the comment list on each bind, so a change takes effect from the next bind.
     */
    protected TopicCommentsLayout.CommentActionListener commentListener;

    /**
     * Optional. The subclasses skip text formatting when it is null, and it is passed to the
     * comment list as given.
     */
    protected CommentTextFormatter textHelper;

    public final void setItemClickListener(View.OnClickListener k) {
        itemClickListener = k;
    }

    public final void setCommentListener(final TopicCommentsLayout.CommentActionListener l) {
        commentListener = l;
    }

    public final void setTextHelper(CommentTextFormatter h) {
        textHelper = h;
    }

    /**
     * Sets every shared view on each call, so a recycled row keeps nothing from its previous
     * topic; the item and its author must be non-null.
     */
    public void bind(BaseViewHolder holder, final TopicInfo item) {
        long currentTimeMillis;
        String time = null;

        final TopicViewHolder viewHolder = (TopicViewHolder) holder;

        // 顶置标识
        viewHolder.pinLabel.setVisibility(item.isPinned() ? View.VISIBLE : View.GONE);

        // 昵称
        TextView authorName = viewHolder.authorName;
        authorName.setText(item.getAuthor().getName());
        authorName.setOnClickListener(itemClickListener);
        CopyMenuHelper.setupTextMenu(authorName);

        // 头像
        NGImageView headImg = viewHolder.avatar;
        String headUrl = item.getAuthor().getAvatar();
        // The default icon is set before the URL request, so a recycled row drops the previous
        // author's avatar.
        headImg.setImageResource(R.drawable.default_icon_9u);
        headImg.setImageUrlWithOptions(ImageUrlBuilder.toMiddle(headUrl), ImageOptionsRegistry.getRoundOptions6());
        headImg.setOnClickListener(itemClickListener);

        // 会员标识
        ImageView biggieImg = viewHolder.vipIcon;
        // Only a biggie flag of exactly 1 shows the VIP badge.
        int visibility = item.getAuthor().getBiggieFlag() == 1 ? View.VISIBLE : View.GONE;
        biggieImg.setVisibility(visibility);

        // 时间和来自哪里
        TextView typeLabel = viewHolder.typeLabel;
        String date = item.getCreateTime();
        int fromType = item.getFromType();
        // Created on each bind; the create time is parsed as year-month-day hour:minute:second in
        // the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = null;
        // A parse failure is swallowed and leaves format null.
        try {
            Date parse = simpleDateFormat.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(parse);
            // The parsed time in milliseconds is divided by 1000, so 1,500,000,000,123 ms becomes
            // 1,500,000,000 seconds for the formatter.
            currentTimeMillis = c.getTimeInMillis();
            format = TimeFormatter.formatShortTimestamp(currentTimeMillis / 1000);
        } catch (ParseException e) {
        }
        Resources res = typeLabel.getContext().getResources();
        // Source types 1 to 4 pick a source label; any other value leaves time null, so only the
        // timestamp is shown.
        switch (fromType) {
            case 1:
                time = res.getString(R.string.sns_attention_people);
                break;
            case 2:
                time = res.getString(R.string.sns_guild_ring);
                break;
            case 3:
                time = res.getString(R.string.sns_people_nearby);
                break;
            case 4:
                time = res.getString(R.string.sns_recommend);
                break;
        }
        if (TextUtils.isEmpty(time)) {
            typeLabel.setText(format);
        } else {
            // The pattern receives the formatted time first and the source label second.
            typeLabel.setText(String.format(
                    typeLabel.getContext().getResources().getString(R.string.when_send_from_where), format, time));
        }

        // 距离
        TextView location = viewHolder.location;
        String spacingDistance = item.getSpacingDistance();
        // An empty distance clears the text instead of leaving a value from a recycled row.
        if (!TextUtils.isEmpty(spacingDistance)) {
            location.setText(String.format(
                    location.getContext().getResources().getString(R.string.sns_spacing_distance), spacingDistance));
        } else {
            location.setText("");
        }

        // 性别
        ImageView genderIv = viewHolder.genderIcon;
        // Gender 0 shows the women icon, 1 the men icon, and any other value hides the icon.
        switch (item.getAuthor().getGender()) {
            case 0:
                genderIv.setVisibility(View.VISIBLE);
                genderIv.setImageResource(R.drawable.icon_dynamic_women);
                break;
            case 1:
                genderIv.setVisibility(View.VISIBLE);
                genderIv.setImageResource(R.drawable.icon_dynamic_men);
                break;
            default:
                genderIv.setVisibility(View.GONE);
                break;
        }

        // 评论按钮
        TextView commentCountView = viewHolder.commentCount;
        LinearLayout commentButton = viewHolder.commentButton;
        int commentCount = item.getCommentCount();
        // Zero comments shows a fixed label in place of the count.
        if (commentCount == 0) {
            commentCountView.setText(R.string.comment_guild_fedd);
        } else {
            commentCountView.setText(ViewUtils.formatCount(commentCount));
        }
        commentButton.setOnClickListener(itemClickListener);

        // 点赞按钮
        CheckedTextView likeCountView = viewHolder.likeCountView;
        LikeView likeView = viewHolder.likeView;
        LinearLayout likeButton = viewHolder.likeButton;
        int likeCount = item.getLikeCount();
        // A count of zero or less shows a fixed label. The liked state is set on both the icon and
        // the count text so the two match.
        likeCountView.setText(likeCount > 0 ? ViewUtils.formatCount(likeCount) : "赞");
        likeView.setChecked(item.isLiked());
        likeCountView.setChecked(item.isLiked());
        // A new listener on each bind captures this item and its like views, so taps act on the
        // topic the row now shows.
        likeButton.setOnClickListener(new TopicRendererLikeClickListener(this, likeView, item, likeCountView));

        // 评论列表
        TopicCommentsLayout commentsLayout = viewHolder.commentsLayout;
        // True only above two comments: 3 gives true, 2 gives false.
        boolean b = item.getCommentCount() > 2;
        // The listener and helper are assigned before bindComments so that binding uses the
        // current ones.
        commentsLayout.listener = commentListener;
        commentsLayout.emojiHelper = textHelper;
        commentsLayout.bindComments(item, b);
    }

    /**
     * Holds the shared views; subclasses add their own fields and fill them in initViews.
     */
    static abstract class TopicViewHolder extends BaseViewHolder {
        protected TextView pinLabel;
        protected NGImageView avatar;
        protected ImageView vipIcon;
        protected TextView authorName;
        protected ImageView genderIcon;
        protected TextView typeLabel;
        protected TextView location;
        protected LinearLayout commentButton;
        protected TextView commentCount;
        protected LinearLayout likeButton;
        protected LikeView likeView;
        protected CheckedTextView likeCountView;
        protected TopicCommentsLayout commentsLayout;

        public TopicViewHolder(View holder) {
            this.pinLabel = (TextView) holder.findViewById(R.id.tv_topic_base_info_pin_label);
            this.avatar = (NGImageView) holder.findViewById(R.id.iv_topic_base_info_avatar);
            this.vipIcon = (ImageView) holder.findViewById(R.id.iv_topic_base_info_vip_icon);
            this.authorName = (TextView) holder.findViewById(R.id.tv_topic_base_info_author_name);
            this.genderIcon = (ImageView) holder.findViewById(R.id.iv_topic_base_info_gender);
            this.typeLabel = (TextView) holder.findViewById(R.id.tv_topic_base_info_type_label);
            this.location = (TextView) holder.findViewById(R.id.tv_topic_base_info_location);
            this.commentButton = (LinearLayout) holder.findViewById(R.id.ll_comments);
            this.commentCount = (TextView) holder.findViewById(R.id.tv_topic_item_comment_count);
            this.likeButton = (LinearLayout) holder.findViewById(R.id.ll_like);
            this.likeView = (LikeView) holder.findViewById(R.id.iv_liked);
            this.likeCountView = (CheckedTextView) holder.findViewById(R.id.tv_topic_item_like_count);
            this.commentsLayout = (TopicCommentsLayout) holder.findViewById(R.id.ll_topic_item_comments);
            // Runs inside the base constructor, before subclass field initializers, so subclass
            // view fields must have no initializers or these assignments would be overwritten.
            initViews(holder);
        }

        abstract TopicViewHolder initViews(View holder);
    }
}
