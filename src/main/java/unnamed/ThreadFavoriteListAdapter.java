/*
 * Binds favorite forum threads to list rows. getView reuses a ThreadViewHolder stored as the row's
 * tag, then fills the avatar and author, a cleaned and linkified title, a time and board label,
 * and up to three images. Every branch sets visibility both ways, because a recycled row keeps the
 * state of its previous item. Clicks go to small listener objects built on each bind from this
 * adapter and the thread, and enterUserHome is the static entry for opening a user's page.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jiuyou.gx.R;

/**
 * Favorite forum threads adapter; getItem reads the list directly, so an index out of range
 * throws.
 */
public final class ThreadFavoriteListAdapter extends ListDataAdapter {
    /**
     * Context used for the emoticon lookup; the constructor sets it to the same context the base
     * adapter receives.
     */
    private Context emoticonContext;
    /**
     * A fresh CommentTextFormatter is always assigned here, so the null checks below only matter
     * if the field is changed later.
     */
    private CommentTextFormatter tracker = new CommentTextFormatter(SchemeLinkSpan.class);

    @Override
    public final Object getItem(int position) {
        // The cast only narrows the declared type; an element of another type would fail here with
        // a ClassCastException.
        return (MyFavoriteThread) this.items.get(position);
    }

    public ThreadFavoriteListAdapter(Context context) {
        super(context);
        this.emoticonContext = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ThreadViewHolder holder;
        // A new row is inflated only when there is no view to recycle, and its holder is stored as
        // the tag so later binds skip findViewById.
        if (convertView == null) {
            // Inflating with a null root means the layout params of the layout's root are not
            // applied at this point.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.favorite_feed_item_view_normal, null);
            holder = new ThreadViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThreadViewHolder) convertView.getTag();
        }
        MyFavoriteThread thread = (MyFavoriteThread) this.items.get(position);
        // The avatar URL is converted to its middle size and shown with the round image options.
        holder.avatar.setImageUrlWithOptions(ImageUrlBuilder.toMiddle(thread.avatarUrl), ImageOptionsRegistry.getRoundOptions6());
        // One listener instance serves both the avatar and the author name.
        ThreadAvatarClickListener avatarClickListener = new ThreadAvatarClickListener(this, thread);
        holder.avatar.setOnClickListener(avatarClickListener);
        holder.authorName.setText(thread.authorName);
        holder.authorName.setOnClickListener(avatarClickListener);
        ExpandableTextLayout contentLayout = holder.content;
        // An empty title hides the content block; otherwise the title is cleaned of HTML, BBCode
        // and newlines before emoticons are added.
        if (TextUtils.isEmpty(thread.title)) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            // The cleaning order is HTML tags first, then BBCode tags, then newlines.
            String plainTitle = ForumUtils.removeNewlines(ForumUtils.removeBbcodeTags(ForumUtils.stripHtmlTags(thread.title)));
            SpannableString spannableString = new SpannableString(plainTitle);
            // The cast assumes the emoticon helper returns a SpannableString.
            CharSequence withEmoticons = (SpannableString) EmoticonSpanner.replaceDefaultEmoticons(this.emoticonContext, spannableString);
            // The copy menu is set up on the inner text view, the same view the formatter is
            // attached to below.
            CopyMenuHelper.setupTextMenu(contentLayout.expandableText);
            // linkify runs on the text that already has emoticons, so links are added on top of
            // the emoticon spans; the formatter is then attached to the inner text view.
            CharSequence linkedText = this.tracker != null ? this.tracker.linkify(contentLayout.getContext(), withEmoticons) : withEmoticons;
            if (this.tracker != null) {
                this.tracker.attachTo(contentLayout.expandableText);
            }
            contentLayout.setText(linkedText);
            // A new content click listener is set on every bind, so a recycled row points to the
            // current thread.
            contentLayout.setOnClickListener(new ThreadContentClickListener(this, thread));
        }
        TextView typeLabel = holder.typeLabel;
        String timeText;
        try {
            // createTime is in seconds; after going through Calendar it is turned back into
            // seconds before formatting.
            Date date = new Date(thread.createTime * 1000L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            long seconds = calendar.getTimeInMillis() / 1000L;
            // Any exception while building the text is logged, and timeText is left null.
            timeText = BrivoViaClientApplication.getInstance().getString(R.string.favorite_time, TimeFormatter.formatShortTimestamp(seconds));
        } catch (Exception e) {
            Logger.logWarning(e);
            timeText = null;
        }
        // With a board name, the label is the time text, three spaces, then the localized
        // from-text; without one, it is the time text alone.
        typeLabel.setText(!TextUtils.isEmpty(thread.boardName)
                ? timeText + "   " + BrivoViaClientApplication.getInstance().getString(R.string.sns_from, thread.boardName) : timeText);
        ArrayList<Attachment> attachments = thread.attachmentList;
        NineGridlayout imageGrid = holder.imageGrid;
        TextView picsCountText = holder.picsCount;
        // With no attachments, both the grid and the count are hidden, so a recycled row drops its
        // old images.
        if (attachments == null || attachments.size() == 0) {
            imageGrid.setVisibility(View.GONE);
            picsCountText.setVisibility(View.GONE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            // The gallery receives every attachment URL, while the grid shows at most three.
            List urls = new ArrayList(attachments.size());
            for (Attachment attachment : attachments) {
                urls.add(attachment.asurl);
            }
            // imageCount is the smaller of size and 3, and it only chooses between the
            // single-image branch and the multi-image branch.
            int imageCount = 3;
            if (attachments.size() < 3) {
                imageCount = attachments.size();
            }
            List<ImageItemInfo> images = new ArrayList<>(imageCount);
            // A single image uses the larger 360 size; two or three use the standard large size.
            if (imageCount == 1) {
                images.add(new ImageItemInfo(ImageUrlBuilder.toLarge360(attachments.get(0).asurl)));
            } else {
                // The loop bounds itself by both size and 3: two attachments add two large URLs,
                // and seven add only the first three.
                for (int index = 0; index < attachments.size() && index < 3; index++) {
                    String url = attachments.get(index).asurl;
                    images.add(new ImageItemInfo(ImageUrlBuilder.toLarge(url)));
                }
            }
            imageGrid.setImages(images);
            // The listener is assigned on every bind, so the grid never keeps the URL list of a
            // previous thread.
            imageGrid.listener = new AttachmentClickListener(this, urls);
            // With more than three attachments a total count is shown, for example 5 pictures
            // gives the count tip for 5.
            if (attachments.size() > 3) {
                picsCountText.setText(BrivoViaClientApplication.getInstance().getString(R.string.pic_total_count_tips, new Object[]{Integer.valueOf(attachments.size())}));
                picsCountText.setVisibility(View.VISIBLE);
            } else {
                // With three or fewer attachments the count is hidden, which clears any tip left
                // on a recycled row.
                picsCountText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Opens the user's home page and records a statistics event only when the id belongs to the
     * logged-in user.
     */
    public static void enterUserHome(long ucId) {
        // 7 and the two nulls are passed straight to ActivityRouter.openHomePage, and the page
        // opens for any ucId.
        ActivityRouter.openHomePage(ucId, 7, null, null);
        AccountState.getInstance().getAccountInfo();
        // The comparison uses the session ucid as read at the moment of the call.
        if (UserSession.getUcid() == ucId) {
            StatManager.getInstance().recordEventFull("detail_myhome", "wdzy_all_grzx_wdsc", "", "");
        }
    }

    /**
     * Caches the row's child views, each looked up once by id from the inflated layout.
     */
    static final class ThreadViewHolder {
        protected NGImageView avatar;
        protected TextView authorName;
        protected ExpandableTextLayout content;
        protected ImageView genderIcon;
        protected NineGridlayout imageGrid;
        protected TextView picsCount;
        protected TextView typeLabel;
        protected ImageView vipIcon;

        public ThreadViewHolder(View view) {
            this.avatar = (NGImageView) view.findViewById(R.id.iv_topic_base_info_avatar);
            this.vipIcon = (ImageView) view.findViewById(R.id.iv_topic_base_info_vip_icon);
            this.authorName = (TextView) view.findViewById(R.id.tv_topic_base_info_author_name);
            this.genderIcon = (ImageView) view.findViewById(R.id.iv_topic_base_info_gender);
            this.typeLabel = (TextView) view.findViewById(R.id.tv_topic_base_info_type_label);
            this.content = (ExpandableTextLayout) view.findViewById(R.id.tv_topic_item_content);
            this.imageGrid = (NineGridlayout) view.findViewById(R.id.gv_topic_item_images);
            this.picsCount = (TextView) view.findViewById(R.id.pics_num);
        }
    }
}
