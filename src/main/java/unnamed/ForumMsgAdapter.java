/*
 * Adapter that shows forum message rows in a list. addItems appends objects to a shared list.
 * getView inflates each row once and stores two holders on it, one for the message part and one
 * for the draft part. Rows are then reused through those tags: for each ForumMsgListObj the
 * message part is filled and shown and the draft part is hidden. Entries of any other type leave a
 * reused row as it was.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;
import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;

import jiuyou.gx.R;

public final class ForumMsgAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and typed as Object, so callers can add anything; only ForumMsgListObj entries are
     * bound in getView.
     */
    public ArrayList<Object> items = new ArrayList();
    private LayoutInflater inflater;
    /**
     * Starts as "" so that the equals call in setKeyword has a non-null receiver on its first use.
     */
    private String keyword = "";

    public ForumMsgAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final void setKeyword(String keyword) {
        if (!this.keyword.equals(keyword)) {
            this.keyword = keyword;
        }
    }

    /**
     * Appends without calling notifyDataSetChanged, so the list redraws only when that is
     * triggered elsewhere.
     */
    public final void addItems(ArrayList<ForumMsgListObj> items) {
        this.items.addAll(items);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        // Returns null for out-of-range positions, while getView indexes items directly.
        return position < this.getCount() && position >= 0 ? this.items.get(position) : null;
    }

    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout params from the row's root in XML are not
            // applied.
            convertView = this.inflater.inflate(R.layout.forum_native_msg_list_item, null);
            PostViewHolder holder = new PostViewHolder();
            holder.msgLayout = convertView.findViewById(R.id.rl_forum_msg);
            holder.authorView = ((HorizontalPostAuthorView) convertView.findViewById(R.id.header_view));
            // Text size, top margin and color are set only when the row is created; reused rows
            // keep these settings.
            holder.authorView.contentText.setTextSize(14F);
            ((ViewGroup.MarginLayoutParams) holder.authorView.contentText.getLayoutParams()).topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.margin_5dp);
            holder.authorView.contentText.setTextColor(this.context.getResources().getColor(R.color.forum_list_reply_context_color));
            holder.imageView = ((NGImageView) convertView.findViewById(R.id.img_pic));
            holder.subjectView = ((TextView) convertView.findViewById(R.id.tv_subject));
            // Holders are stored with setTag(int, Object), keyed by resource ids as Android
            // requires, so the two holders can share one view.
            convertView.setTag(R.id.rl_forum_msg, holder);

            DraftViewHolder dh = new DraftViewHolder();
            dh.layout = convertView.findViewById(R.id.ll_post_draft);
            dh.title = ((TextView) convertView.findViewById(R.id.tv_post_draft_title));
            convertView.setTag(R.id.ll_post_draft, dh);
        }

        final PostViewHolder meHolder = (PostViewHolder) convertView.getTag(R.id.rl_forum_msg);
        DraftViewHolder deHolder = (DraftViewHolder) convertView.getTag(R.id.ll_post_draft);
        Object item = this.items.get(position);
        // Non-message items skip binding, so a reused row keeps whatever it showed before.
        if (meHolder != null && deHolder != null && item != null && item instanceof ForumMsgListObj) {
            ForumMsgListObj postsObj = (ForumMsgListObj) item;
            // The draft part is hidden for message rows.
            meHolder.msgLayout.setVisibility(View.VISIBLE);
            deHolder.layout.setVisibility(View.GONE);
            // The relative time comes from the post's dateLine measured against the serverTime
            // sent with it, not the device clock.
            String timeAgo = TimeFormatter.formatTimeAgo(postsObj.dateLine, postsObj.serverTime);
            // An empty avatar URL stays "", otherwise the uid is appended as a query, e.g. "a.png"
            // with ucId 42 gives "a.png?uid=42".
            meHolder.authorView.bind(TextUtils.isEmpty(postsObj.avatarUrl) ? "" : postsObj.avatarUrl + "?uid=" + postsObj.ucId, postsObj.username, null, timeAgo, postsObj.text, false);
            meHolder.subjectView.setText(postsObj.subject);
            // The image view is hidden again when there is no URL, because a reused row may still
            // be showing an earlier picture.
            if (!TextUtils.isEmpty(postsObj.imageUrl)) {
                meHolder.imageView.setVisibility(View.VISIBLE);
                meHolder.imageView.setImageUrlWithStyle(postsObj.imageUrl, R.drawable.default_img_130);
            } else {
                meHolder.imageView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    /**
     * Views of the message part, found once per inflated row.
     */
    final class PostViewHolder {
        NGImageView imageView;
        TextView subjectView;
        View msgLayout;
        HorizontalPostAuthorView authorView;
    }
    /**
     * Views of the draft part; for message rows only its visibility is changed.
     */
    final class DraftViewHolder {
        View layout;
        TextView title;
    }
}
