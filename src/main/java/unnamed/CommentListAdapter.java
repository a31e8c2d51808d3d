/*
 * Binds TopicComment items into list rows and can present them in reverse order. getView reuses a
 * ViewHolder per row and formats the creation time. It fills the content either with a reply
 * prefix, whose name span links to nameClickListener, or with plain text that a LinkifyTask
 * formats on a thread pool. Pending formatting futures are kept in the formatter's pendingTasks
 * map, keyed by the content view's hashCode, so rebinding a view cancels the earlier task for it.
 * Name and avatar clicks go to replyListener, and notifyDataObserver pushes the adapter to
 * dataObserver.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observer;
import java.util.concurrent.Future;

import jiuyou.gx.R;

public final class CommentListAdapter extends ListDataAdapter<TopicComment> {

    /**
     * When true, getCommentAt maps position p to items.size()-1-p; with 3 items, position 0 shows
     * index 2.
     */
    private boolean reversed = false;

    /**
     * One formatter is shared by every row, so its pendingTasks map and touchListener serve all
     * content views this adapter binds.
     */
    private CommentTextFormatter textFormatter = new CommentTextFormatter(SchemeLinkSpan.class);
    public Observer dataObserver;
    /**
     * Receives name and avatar clicks through ReplyClickListener and AvatarClickListener; while it
     * is null, those clicks have no effect.
     */
    public LinkSpan.Callback<TopicComment> replyListener;

    /**
     * Attached as the link on the reply-target name inside reply content.
     */
    public LinkSpan.Callback<TopicComment> nameClickListener;

    public CommentListAdapter(Context context) {
        super(context);
    }

    /**
     * Snapshot of a tapped row, passed to TopicCommentPresenter.applyReply; a viewHeight of 0
     * makes the presenter measure the row itself.
     */
    public static final class ItemClickInfo {
        public int viewHeight, position;
        public String userName;
        public String commentId;
        public TopicModel.CacheEntry replyTarget;
    }

    public static final class ViewHolder {

        NGImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;

        public ViewHolder(View view) {
            avatarView = (NGImageView) view.findViewById(R.id.iv_icon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            contentView = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.feed_comment_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The range check runs before any item is read, so a position outside 0..size-1 returns
        // the inflated row unfilled; items must be non-null at this point.
        if (position < 0 || position > items.size() - 1) {
            return convertView;
        }

        final TopicComment item = getCommentAt(position);
        if (item == null)
            return convertView;
        holder.nameView.setText(item.getCommenter() == null ? "" : item.getCommenter().getName());
        holder.nameView.setOnClickListener(new ReplyClickListener(this, item));

        String createTime = item.getCreateTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeText = null;
        try {
            // On a ParseException timeText stays null, so setText clears the time field;
            // TimeFormatter takes seconds, hence the division by 1000.
            Date date = format.parse(createTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            timeText = TimeFormatter.formatTimestamp(calendar.getTimeInMillis() / 1000L);
        } catch (ParseException e) {
            // 解析失败时时间显示为空
        }
        holder.timeView.setText(timeText);
        if (holder.contentView != null) {
            // 取消该控件上未完成的解析任务
            // Tasks are keyed by the view's hashCode, so a recycled row cancels the earlier item's
            // formatting before it could overwrite the new text, whichever branch shows it.
            int pendingKey = holder.contentView.hashCode();
            Future pending = textFormatter.pendingTasks.get(pendingKey);
            if (pending != null) {
                pending.cancel(true);
                textFormatter.pendingTasks.remove(Integer.valueOf(pendingKey));
            }
        }
        // The reply layout is used only when the reply target has a positive ucid; a target with
        // ucid 0 or less falls through to plain text.
        if (item.getReplyTo() != null
                && item.getReplyTo().getUcid() > 0) {
            String replyUserName = item.getReplyTo().getName();
            String prefix = String.format(context.getString(R.string.guild_topic_comment_content), "",
                    replyUserName);
            CharSequence content = textFormatter.linkify(context, item.getText());

            RichTextBuilder contentBuilder = new RichTextBuilder(context)
                    .append(prefix)
                    .setColor(R.color.guild_topic_comment_author_color);
            // 名字部分设置点击链接
            int start = 3, end = (replyUserName == null ? 0 : replyUserName.length()) + start;
            // The link spans from the fixed offset 3 for the length of the reply name, and is set
            // only when the builder already holds at least end characters; e.g. a 4-character name
            // gives span 3..7 and needs position >= 7.
            if (contentBuilder.position - start >= end - start) {
                contentBuilder.setLink(start, end, nameClickListener,
                        new Object[] {item});
            }
            contentBuilder.colorEnabled = false;

            // The reply branch sets its text at once and hands the view to attachTo, while the
            // plain branch below submits a background task.
            holder.contentView.setText(contentBuilder.append(content).text);
            // 需要解析表情
            textFormatter.attachTo(holder.contentView);
        } else {
            CommentTextFormatter formatter = textFormatter;
            TextView contentView = holder.contentView;
            String text = item.getText();
            if (contentView != null) {
                if (TextUtils.isEmpty(text)) {
                    contentView.setText(text);
                } else {
                    // Plain text is shown at once and then reformatted by a LinkifyTask; the
                    // future is stored under the view's hashCode so the next bind of the same view
                    // can cancel it.
                    int hashCode = contentView.hashCode();
                    contentView.setText(text);
                    Future task = ThreadPools.submit(new LinkifyTask(formatter, contentView, hashCode));
                    formatter.pendingTasks.put(hashCode, task);
                    contentView.setOnTouchListener(formatter.touchListener);
                }
            }
        }

        // The placeholder is set before the URL load, so a recycled row does not keep the previous
        // commenter's avatar; a null commenter loads an empty URL.
        holder.avatarView.setImageResource(R.drawable.default_icon_9u);
        holder.avatarView.setOnClickListener(new AvatarClickListener(this, item));
        if (item.getCommenter() != null) {
            holder.avatarView.setImageUrlWithOptions(ImageUrlBuilder.toMiddle(item.getCommenter().getAvatar()),
                    ImageOptionsRegistry.getIconRoundOptions());
        } else {
            holder.avatarView.setImageUrlWithOptions("", ImageOptionsRegistry.getIconRoundOptions());
        }

        return convertView;
    }

    @Override
    public TopicComment getItem(int position) {
        return getCommentAt(position);
    }

    /**
     * getView and getItem both look items up here, so they agree on the reversed ordering.
     */
    private TopicComment getCommentAt(int position) {
        if (reversed) {
            return super.getItem(items.size() - 1 - position);
        } else {
            return super.getItem(position);
        }
    }

    public final void notifyDataObserver() {
        if (dataObserver != null) {
            // The adapter is passed as the update argument, with null as the Observable.
            dataObserver.update(null, this);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
