/*
 * Renders at most the first two comments of a topic as rich-text rows inside a LinearLayout,
 * followed by an optional "show all" row. Each row holds separate links for the commenter and the
 * reply target, plus whole-row click and long-click listeners. Those helper classes receive this
 * layout and reach the CommentActionListener through getListener. emojiHelper must be set before
 * bindComments sees any comment, because every row uses it both to linkify the text and to attach
 * to the TextView.
 */
package cn.brivovia.sns.feed.topiclist.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;

import jiuyou.gx.R;

import unnamed.CommenterAvatarCallback;
import unnamed.CommenterClickCallback;
import unnamed.CommentClickListener;
import unnamed.CommentLongClickListener;
import unnamed.CommentTextFormatter;
import unnamed.ReplyToClickCallback;
import unnamed.RichTextBuilder;
import unnamed.TopicHeaderClickListener;
import unnamed.ToastUtil;

public class TopicCommentsLayout extends LinearLayout {
    /**
     * Must be non-null before bindComments runs with a non-empty comment list; parseEmoji and
     * attachTo call it without a check.
     */
    public CommentTextFormatter emojiHelper;
    public CommentActionListener listener;

    public interface CommentActionListener {
        void onCommenterClick(GuildUserInfo commenterInfo, TopicComment comment);

        void onReplyClick(TopicComment comment, TopicInfo info);

        void onCommentClick(TopicComment comment, TopicInfo info);

        void onCommentLongClick(TopicComment comment, TopicInfo info);

        void onCommentDelete(TopicComment comment, TopicInfo info);

        void onMoreClick(TopicInfo info);
    }

    /**
     * Static accessor through which the comment callback classes fetch the listener of a given
     * layout.
     */
    public static CommentActionListener getListener(TopicCommentsLayout layout) {
        return layout.listener;
    }

    public TopicCommentsLayout(Context context) {
        super(context);
    }

    public TopicCommentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicCommentsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean expanded = false;

    public final void bindComments(TopicInfo info, boolean showMore) {
        // The moments doesn't have any comment, hide this layout
        if (info == null || info.getComments() == null || info.getComments().size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        // show this layout
        setVisibility(View.VISIBLE);

        List<TopicComment> comments = info.getComments();
        final int commentsCount = comments.size();
        // Caps the rows at two. For example, 5 comments give 2 rows and 1 comment gives 1 row.
        int commentShowNum = commentsCount > 2 ? 2 : commentsCount;

        // Old rows are cleared so rebinding the same layout, for example in a recycled list item,
        // does not stack rows.
        this.removeAllViews();
        for (int i = 0; i < commentShowNum; i++) {
            TopicComment comment = comments.get(i);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every row gets a 5dp bottom margin except the last one when showMore is true. With 2
            // rows and showMore true, only the first row gets the margin; with showMore false,
            // both do.
            if (i != commentShowNum - 1 || !showMore)
                layoutParams.bottomMargin = ToastUtil.dpToPx(getContext(), 5.0F);
            TextView textView = new TextView(getContext());
            textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            textView.setTextColor(getResources().getColor(R.color.color_333333));
            textView.setLayoutParams(layoutParams);

            SpannableStringBuilder spanBuilder;
            // The reply form is used only when replyTo exists and has a non-empty name; otherwise
            // the row reads "commenter:text". A null commenter gives an empty link.
            if (comment.getReplyTo() == null || TextUtils.isEmpty(comment.getReplyTo().getName())) {
                // comment
                RichTextBuilder commentTextBuilder = new RichTextBuilder(getContext());
                CommenterAvatarCallback commentAvatarCallback = new CommenterAvatarCallback(this, comment);
                GuildUserInfo gui = comment.getCommenter();
                commentTextBuilder.setColor(R.color.guild_topic_comment_author_color)
                        .appendLink(gui == null ? "" : gui.getName(), commentAvatarCallback)
                        .append((CharSequence) ":");
                CharSequence commentTextEmoji = parseEmoji(getContext(), comment.getText());// emotion
                // Colouring is switched off before the body is appended, so the body does not take
                // the author colour.
                commentTextBuilder.colorEnabled = false;
                commentTextBuilder
                        .append(commentTextEmoji);
                spanBuilder = commentTextBuilder.text;
            } else {
                // reply
                RichTextBuilder replyTextBuilder = new RichTextBuilder(getContext());
                CommenterClickCallback commenterNameCallback = new CommenterClickCallback(this,
                        comment);
                ReplyToClickCallback replyedNameCallback = new ReplyToClickCallback(this, comment);
                // commenter name
                GuildUserInfo gui = comment.getCommenter();
                replyTextBuilder.setColor(R.color.guild_topic_comment_author_color)
                        .appendLink(gui == null ? "" : gui.getName(), commenterNameCallback)
                        .append((CharSequence) " ");
                // reply
                replyTextBuilder.setColor(R.color.color_333333).append((CharSequence) "回复");
                // replyer
                replyTextBuilder.setColor(R.color.guild_topic_comment_author_color)
                        .appendLink(comment.getReplyTo().getName(), replyedNameCallback).append((CharSequence) ":");
                // content
                CharSequence replyTextEmoji = parseEmoji(getContext(), comment.getText()); // emotion
                replyTextBuilder.colorEnabled = false;
                replyTextBuilder.append(replyTextEmoji);
                spanBuilder = replyTextBuilder.text;
            }

            textView.setText(spanBuilder);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.content_size));
            // attachTo runs after setText and setTextSize, so the helper sees the final text of
            // the row.
            emojiHelper.attachTo(textView);
            textView.setOnClickListener(new CommentClickListener(this, textView, comment, info));
            textView.setOnLongClickListener(new CommentLongClickListener(this, comment, info));
            this.addView(textView);
        }
        if (showMore) {
            TextView showAll = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ToastUtil.dpToPx(getContext(), 32.0F));
            // The count shown comes from info.getCommentCount(), not from the size of the comments
            // list.
            showAll.setText(String.format(getResources().getString(R.string.show_all_n_comments), info.getCommentCount()));
            showAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_text_size));
            showAll.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            showAll.setTextColor(getResources().getColor(R.color.guild_topic_comment_content_color));
            showAll.setLayoutParams(layoutParams);
            // The show-all listener receives the full comments list, not only the rows shown.
            TopicHeaderClickListener topicHeaderClickListener = new TopicHeaderClickListener(this, comments, info);
            showAll.setOnClickListener(topicHeaderClickListener);
            this.addView(showAll);
        }
    }

    private CharSequence parseEmoji(Context context, CharSequence text) {
        return emojiHelper.linkify(context, text);
    }
}
