/*
 * Base renderer for one favorited feed item. bind fills the parts common to all items: author name
 * and avatar, favorite time, and summary text. Subclasses supply the layout and holder and bind
 * their own media after calling super.bind. FeedViewHolder's constructor finds the common views,
 * then calls findViews so a subclass can look up its own. setClickListener and setTextFormatter
 * should be called before binding, because bind only reads the fields as they stand.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;

import java.util.Calendar;
import java.util.Date;

import jiuyou.gx.R;

public abstract class FeedItemBinder extends BaseItemRenderer<FeedFavoriteInfo> {
    protected CommentTextFormatter textFormatter;
    /**
     * The one listener goes on the name, avatar and content views, so the handler must tell them
     * apart by the view it receives.
     */
    protected View.OnClickListener clickListener;


    public final void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public final void setTextFormatter(CommentTextFormatter formatter) {
        textFormatter = formatter;
    }

    public void bind(BaseItemRenderer.BaseViewHolder holder, FeedFavoriteInfo data) {
        FeedViewHolder h = (FeedViewHolder) holder;
        TextView authorName = h.authorName;
        authorName.setText(data.authorInfo.name);
        authorName.setOnClickListener(clickListener);
        CopyMenuHelper.setupTextMenu(authorName);
        NGImageView avatar = h.avatar;
        avatar.setImageUrlWithOptions(ImageUrlBuilder.toMiddle(data.authorInfo.logoUrl), ImageOptionsRegistry.getRoundOptions6());
        avatar.setOnClickListener(clickListener);
        TextView timeView = h.typeLabel;
        long createTime = data.createTime;
        String time = null;
        try {
            // createTime is taken as milliseconds. The Calendar round trip keeps the same instant,
            // then dividing by 1000 gives seconds; e.g. 1500000 ms becomes 1500 s.
            Date d = new Date(createTime);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            time = TimeFormatter.formatShortTimestamp(c.getTimeInMillis() / 1000L);
        } catch (Exception e) {
            Logger.error(e);
        }
        // If formatting throws or gives empty text, the label is not set and keeps its earlier
        // text.
        if (!TextUtils.isEmpty(time)) {
            timeView.setText(BrivoViaClientApplication.getInstance().getString(R.string.favorite_time, time));
        }
        ExpandableTextLayout contentView = h.contentLayout;
        CharSequence content;
        // An empty summary hides the whole content block.
        if (TextUtils.isEmpty(data.summary)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            content = data.summary;
            CopyMenuHelper.setupTextMenu(contentView.expandableText);
            // Without a formatter, the summary is shown as plain text with no link handling.
            if (textFormatter != null) {
                content = textFormatter.linkify(contentView.getContext(), content);
                textFormatter.attachTo(contentView.expandableText);
            }
            contentView.setOnClickListener(clickListener);
            contentView.setText(content);
        }
    }

    abstract static class FeedViewHolder extends BaseItemRenderer.BaseViewHolder {
        protected NGImageView avatar;
        protected ImageView vipIcon;
        protected TextView authorName;
        protected ImageView genderIcon;
        protected TextView typeLabel;
        protected ExpandableTextLayout contentLayout;

        /**
         * findViews runs from this constructor, before a subclass constructor body. Subclass
         * fields it sets must therefore have no initializers, or those would overwrite the found
         * views.
         */
        public FeedViewHolder(View container) {
            this.avatar = container.findViewById(R.id.iv_topic_base_info_avatar);
            this.vipIcon = container.findViewById(R.id.iv_topic_base_info_vip_icon);
            this.authorName = container.findViewById(R.id.tv_topic_base_info_author_name);
            this.genderIcon = container.findViewById(R.id.iv_topic_base_info_gender);
            this.typeLabel = container.findViewById(R.id.tv_topic_base_info_type_label);
            this.contentLayout = container.findViewById(R.id.tv_topic_item_content);
            findViews(container);
        }

        abstract FeedItemBinder.FeedViewHolder findViews(View container);
    }
}
