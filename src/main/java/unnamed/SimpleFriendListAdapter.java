/*
 * ListDataAdapter for BaseUserInfo rows. It inflates one item layout, keeps its three views in a
 * ViewHolder stored as the view's tag, and fills name, avatar and follow badge in each getView.
 * findByUcid searches the same items list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

/**
 * Shows friends with name, avatar and a mutual-follow badge.
 */
public class SimpleFriendListAdapter extends ListDataAdapter<BaseUserInfo> {

    public SimpleFriendListAdapter(Context context) {
        super(context);
    }

    /**
     * For a null item nothing is set, so a recycled row keeps what it last showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the item's root layout parameters are not applied.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.im_simple_friend_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The tag was set when this view was inflated in the branch above, so the cast holds
            // for views this adapter created.
            holder = (ViewHolder) convertView.getTag();
        }
        BaseUserInfo contact = this.getItem(position);
        if (contact != null) {
            holder.nameView.setText(contact.getName());
            holder.logoView.setImageUrlWithOptions(contact.getLogoUrl(), null);
            // Status 3 marks mutual follow. Any other status hides the badge, which also clears it
            // on recycled rows.
            if (contact.getFollowStatus() == 3) {
                holder.remarkView.setImageResource(R.drawable.im_remark_follow_each_other);
                holder.remarkView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same width whether or not
                // the badge shows.
                holder.remarkView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Keeps the three child views so that findViewById runs once per inflated row rather than on
     * every bind.
     */
    final static class ViewHolder {

        protected NGImageView logoView;
        protected TextView nameView;
        protected ImageView remarkView;

        ViewHolder(View v) {
            this.nameView = (TextView) v.findViewById(R.id.tv_name);
            this.logoView = (NGImageView) v.findViewById(R.id.iv_logo);
            this.remarkView = (ImageView) v.findViewById(R.id.iv_remark);
        }
    }

    /**
     * Returns the first item whose ucid matches, or null when none match or the list is empty or
     * null.
     */
    public final BaseUserInfo findByUcid(long uucid) {
        // Scans in list order, so with duplicate ucids the earliest match wins: for items with
        // ucids 5, 7, 7 and uucid 7, the second item is returned.
        if ((this.items != null) && (!this.items.isEmpty())) {
            for (BaseUserInfo u : this.items) {
                if (u.getUcid() == uucid) {
                    return u;
                }
            }
        }
        return null;
    }
}
