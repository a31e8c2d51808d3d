/*
 * List adapter that binds SnsNotifyInfo entries to recycled SnsNotifyItemView rows. getView
 * inflates a row only when none is recycled, registers this adapter as the row's listener and
 * stamps the position on it. Clicks come back as positions, which are mapped through getItem and
 * forwarded to itemListener. Each bind sets the avatar, the name, a summary chosen by content
 * type, a relative time, and an excerpt chosen by publish type.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;
import cn.brivovia.sns.feed.notify.pojo.SnsNotifyInfo;
import cn.brivovia.sns.feed.notify.widget.SnsNotifyItemView;

import jiuyou.gx.R;

public final class SnsNotifyListAdapter extends ListDataAdapter<SnsNotifyInfo> implements SnsNotifyItemView.ItemListener {

    /**
     * Must be set before any row is clicked: both click callbacks call it without a null check.
     */
    public NotifyItemListener itemListener;

    public SnsNotifyListAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup group) {
        SnsNotifyItemView item;
        if (convertView == null) {
            item = (SnsNotifyItemView) inflater.inflate(R.layout.guild_topic_social_notify_list_item, null);
            // The listener is attached only at inflation; recycled rows keep it from then on.
            item.listener = this;
            convertView = item;
        } else {
            item = (SnsNotifyItemView) convertView;
        }
        // Reset on every bind, because a recycled row may have shown another position before.
        item.position = pos;
        SnsNotifyInfo notifyInfo = getItem(pos); // 该项数据

        // When userInfo is null, both the avatar and the title get null.
        String avatar = notifyInfo.userInfo != null ? notifyInfo.userInfo.getAvatar() : null;
        item.avatarView.setImageUrlWithOptions(avatar, ImageOptionsRegistry.getIconRoundOptions());

        String title = notifyInfo.userInfo != null ? notifyInfo.userInfo.getName() : null;
        item.titleView.setText(title);

        // 摘要
        int contentType = notifyInfo.contentType;
        CharSequence summary = notifyInfo.text;
        int resId = 0;
        // Type 0 shows linkified text with no icon. Type 1 clears the text and shows the like
        // icon. Any other type sets no text here.
        if (contentType == 0) {
            item.summaryView.setText(summary);
            ViewUtils.linkifyText(item.summaryView);
        } else if (contentType == 1) {
            summary = null;
            item.summaryView.setText(summary);
            resId = R.drawable.guild_icon_like_press;
        }
        // resId stays 0 except for type 1, so the left icon is cleared on rows that previously
        // showed it.
        item.summaryView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);

        // 时间
        long timestamp = ToastUtil.parseTime(notifyInfo.createTime);
        // The creation time is parsed to a timestamp and formatted relative to the current clock.
        String timeStr = TimeFormatter.formatTimeAgoShort(timestamp, System.currentTimeMillis());
        item.timeView.setText(timeStr);

        CharSequence excerptInfo = null;
        int publishType = notifyInfo.publishType;
        String topText = notifyInfo.topicText;
        String[] photos = notifyInfo.topicPhotos;
        TopicShareInfo shareInfo = notifyInfo.shareInfo;

        // The first photo, or null when the array is null or empty.
        String firstPhoto = photos != null && photos.length > 0 ? photos[0] : null;
        switch (publishType) {
            case 1:
            case 2:
                // Publish types 1 and 2 show the topic text when there is no usable first photo,
                // and otherwise show that photo instead.
                if (TextUtils.isEmpty(firstPhoto)) {
                    item.excerptText.setVisibility(View.VISIBLE);
                    item.excerptImage.setVisibility(View.GONE);
                    excerptInfo = topText;
                    item.excerptText.setText(excerptInfo);
                    ViewUtils.linkifyText(item.excerptText);
                    // The hidden image is reset to the default icon, so it does not keep a photo
                    // from an earlier row.
                    item.excerptImage.setImageResource(R.drawable.default_icon_9u);
                } else {
                    item.excerptText.setVisibility(View.GONE);
                    item.excerptImage.setVisibility(View.VISIBLE);
                    item.excerptText.setText(null);
                    item.excerptImage.setImageUrlWithOptions(firstPhoto, SnsNotifyItemView.IMAGE_OPTIONS);
                }
                break;
            // Type 3 always shows text: the share title, or null when there is no share info.
            case 3:
                item.excerptText.setVisibility(View.VISIBLE);
                item.excerptImage.setVisibility(View.GONE);
                excerptInfo = shareInfo != null ? shareInfo.getShareTitle() : null;
                item.excerptText.setText(excerptInfo);
                ViewUtils.linkifyText(item.excerptText);
                item.excerptImage.setImageResource(R.drawable.default_icon_9u);
                break;
            // Other publish types change neither excerpt view.
            default:
                break;
        }
        return convertView;
    }

    @Override
    public final void onExcerptClick(int pos) {
        SnsNotifyInfo notifyInfo = getItem(pos);
        // Passes the whole photo array, which may be null, not only the first photo.
        itemListener.onPhotosClick(notifyInfo.topicPhotos);
    }

    @Override
    public final void onItemClick(int pos) {
        SnsNotifyInfo notifyInfo = getItem(pos);
        itemListener.onItemClick(notifyInfo);
    }

    public interface NotifyItemListener {
        void onItemClick(SnsNotifyInfo notifyInfo);

        void onPhotosClick(String[] photos);
    }
}
