/*
 * Binds star rank entries to recycled StarItemView rows, filling the avatar, name, follow button,
 * rank badge and flower count for each position. The click listener is given to a row only when
 * the row is first inflated. It must therefore be set before the list draws its first rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;
import cn.brivovia.sns.rank.star.widget.StarItemView;

import jiuyou.gx.R;

public final class StarRankAdapter extends ListDataAdapter<StarRankInfo> {

    /**
     * Read only when a new row is inflated; a reused row keeps the listener it received then.
     */
    public StarRankItemListener<StarRankInfo> itemClickListener;
    private Context inflaterContext;

    public StarRankAdapter(Context context) {
        super(context);
        this.inflaterContext = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StarItemView itemView;
        if (convertView == null) {
            // The row is inflated without a parent, so the layout params on the XML root are not
            // applied.
            itemView = (StarItemView) LayoutInflater.from(inflaterContext).inflate(R.layout.star_rank_item_view, null);
            itemView.followListener = itemClickListener;
            convertView = itemView;
        } else {
            itemView = (StarItemView) convertView;
        }
        StarRankInfo info = this.items.get(position);
        // Every field is rebound on each call because a reused view still holds the previous
        // entry's values.
        itemView.position = position;
        itemView.rankInfo = info;
        String photoUrl = info.photoUrl;
        itemView.avatarView.setImageUrlWithOptions(photoUrl, ImageOptionsRegistry.getRoundAvatarOptions(itemView.getResources().getDimensionPixelOffset(R.dimen.default_corner_radius)));
        String userName = info.userName;
        itemView.nameText.setText(userName);
        int followStatus = info.followStatus;
        // A follow status of 0 or 2 shows the follow styling. Any other value, for example 1,
        // shows the orange send-flower button.
        if (followStatus == 0 || followStatus == 2) {
            itemView.followButton.setBackgroundResource(R.drawable.btn_follow);
            itemView.followButton.setText(R.string.follow);
            itemView.followButton.setTextColor(itemView.getResources().getColor(R.color.btn_follow_color));
        } else {
            itemView.followButton.setBackgroundResource(R.drawable.text_bg_orange_selector);
            itemView.followButton.setText(R.string.send_flower);
            itemView.followButton.setTextColor(itemView.getResources().getColor(R.color.white));
        }
        // The first three positions show a top-three image; for example, position 0 gets the
        // first-place icon. From position 3 on, the number position + 1 is shown as text, so the
        // fourth row reads 4.
        if (position == 0) {
            itemView.showRankImage(R.drawable.xingying_icon_top1);
        } else if (position == 1) {
            itemView.showRankImage(R.drawable.xingying_icon_top2);
        } else if (position == 2) {
            itemView.showRankImage(R.drawable.xingying_icon_top3);
        } else {
            // A reused row that showed an icon has it hidden
            // here.
            itemView.rankImage.setVisibility(View.GONE);
            itemView.rankText.setVisibility(View.VISIBLE);
            itemView.rankText.setText(String.valueOf(position + 1));
        }
        int trend = info.trend;
        int flowerCount = info.flowerCount;
        itemView.roseCountText.setTextColor(itemView.getResources().getColor(R.color.dark_gray));
        itemView.roseCountText.setText(String.valueOf(flowerCount));
        return convertView;
    }
}
