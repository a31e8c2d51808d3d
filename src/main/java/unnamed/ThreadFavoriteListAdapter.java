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
    private Context localContext;
    /**
     * A fresh CommentTextFormatter is always assigned here, so the null checks below only matter
     * if the field is changed later.
     */
    private CommentTextFormatter tracker = new CommentTextFormatter(SchemeLinkSpan.class);

    @Override
    public final Object getItem(int position) {
        return (MyFavoriteThread) this.items.get(position);
    }

    public ThreadFavoriteListAdapter(Context context) {
        super(context);
        this.localContext = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ThreadViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.favorite_feed_item_view_normal, null);
            holder = new ThreadViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThreadViewHolder) convertView.getTag();
        }
        MyFavoriteThread thread = (MyFavoriteThread) this.items.get(position);
        holder.avatar.setImageUrlWithOptions(ImageUrlBuilder.toMiddle(thread.avatarUrl), ImageOptionsRegistry.getRoundOptions6());
        // One listener instance serves both the avatar and the author name.
        ThreadAvatarClickListener avatarClickListener = new ThreadAvatarClickListener(this, thread);
        holder.avatar.setOnClickListener(avatarClickListener);
        holder.authorName.setText(thread.authorName);
        holder.authorName.setOnClickListener(avatarClickListener);
        ExpandableTextLayout expandableTextLayout = holder.content;
        // An empty title hides the content block; otherwise the title is cleaned of HTML, BBCode
        // and newlines before emoticons are added.
        if (TextUtils.isEmpty(thread.title)) {
            expandableTextLayout.setVisibility(View.GONE);
        } else {
            expandableTextLayout.setVisibility(View.VISIBLE);
            String plainTitle = ForumUtils.removeNewlines(ForumUtils.removeBbcodeTags(ForumUtils.stripHtmlTags(thread.title)));
            SpannableString spannableString = new SpannableString(plainTitle);
            // The cast assumes the emoticon helper returns a SpannableString.
            CharSequence withEmoticons = (SpannableString) EmoticonSpanner.replaceDefaultEmoticons(this.localContext, spannableString);
            CopyMenuHelper.setupTextMenu(expandableTextLayout.expandableText);
            CharSequence format = this.tracker != null ? this.tracker.linkify(expandableTextLayout.getContext(), withEmoticons) : withEmoticons;
            if (this.tracker != null) {
                this.tracker.attachTo(expandableTextLayout.expandableText);
            }
            expandableTextLayout.setText(format);
            expandableTextLayout.setOnClickListener(new ThreadContentClickListener(this, thread));
        }
        TextView textView = holder.typeLabel;
        String timeText;
        try {
            // createTime is in seconds; after going through Calendar it is turned back into
            // seconds before formatting.
            Date date = new Date(thread.createTime * 1000L);
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            long seconds = instance.getTimeInMillis() / 1000L;
            timeText = BrivoViaClientApplication.getInstance().getString(R.string.favorite_time, TimeFormatter.formatShortTimestamp(seconds));
        } catch (Exception e) {
            Logger.logWarning(e);
            timeText = null;
        }
        textView.setText(!TextUtils.isEmpty(thread.boardName)
                ? timeText + "   " + BrivoViaClientApplication.getInstance().getString(R.string.sns_from, thread.boardName) : timeText);
        ArrayList<Attachment> arrayList = thread.attachmentList;
        NineGridlayout nineGridlayout = holder.imageGrid;
        TextView textView2 = holder.picsCount;
        if (arrayList == null || arrayList.size() == 0) {
            nineGridlayout.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
        } else {
            nineGridlayout.setVisibility(View.VISIBLE);
            // The gallery receives every attachment URL, while the grid shows at most three.
            List urls = new ArrayList(arrayList.size());
            for (Attachment attachment : arrayList) {
                urls.add(attachment.asurl);
            }
            int i = 3;
            if (arrayList.size() < 3) {
                i = arrayList.size();
            }
            List<ImageItemInfo> arrayList2 = new ArrayList<>(i);
            // A single image uses the larger 360 size; two or three use the standard large size.
            if (i == 1) {
                arrayList2.add(new ImageItemInfo(ImageUrlBuilder.toLarge360(arrayList.get(0).asurl)));
            } else {
                for (int i2 = 0; i2 < arrayList.size() && i2 < 3; i2++) {
                    String asurl = arrayList.get(i2).asurl;
                    arrayList2.add(new ImageItemInfo(ImageUrlBuilder.toLarge(asurl)));
                }
            }
            nineGridlayout.setImages(arrayList2);
            nineGridlayout.listener = new AttachmentClickListener(this, urls);
            // With more than three attachments a total count is shown, for example 5 pictures
            // gives the count tip for 5.
            if (arrayList.size() > 3) {
                textView2.setText(BrivoViaClientApplication.getInstance().getString(R.string.pic_total_count_tips, new Object[]{Integer.valueOf(arrayList.size())}));
                textView2.setVisibility(View.VISIBLE);
            } else {
                textView2.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Opens the user's home page and records a statistics event only when the id belongs to the
     * logged-in user.
     */
    public static void enterUserHome(long ucId) {
        ActivityRouter.openHomePage(ucId, 7, null, null);
        AccountState.getInstance().getAccountInfo();
        if (UserSession.getUcid() == ucId) {
            StatManager.getInstance().recordEventFull("detail_myhome", "wdzy_all_grzx_wdsc", "", "");
        }
    }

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
