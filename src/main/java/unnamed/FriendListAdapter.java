/*
 * Shows friends in a list grouped by the first character of each friend's sortLetters. Rows are
 * recycled through a view holder stored as the view's tag. A section is the char code of that
 * first character, and getPositionForSection finds its first row with a linear scan. getView uses
 * this pair to show the catalog letter only on the first row of each group. SideBarLetterListener
 * uses the same scan to jump to a letter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

public final class FriendListAdapter<T extends FriendInfo> extends ListDataAdapter<T> implements SectionIndexer {
    /**
     * Picks the row layout only when a new row view is inflated. Rows recycled after the flag
     * changes keep the layout they were created with.
     */
    public boolean showFloating;

    public FriendListAdapter(List<T> data, Context context) {
        super(data, context);
        showFloating = false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FriendListViewHolder holder = null;
        if (convertView == null) {
            if (showFloating)
                convertView = LayoutInflater.from(context).inflate(R.layout.im_float_friend_list_item, null);
            else
                convertView = LayoutInflater.from(context).inflate(R.layout.im_friend_list_item, null);
            // The holder finds the child views once, and later recycled rows reuse it through the
            // tag.
            holder = new FriendListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendListViewHolder) convertView.getTag();
        }

        T friendInfo = items.get(position);
        // the catalog letter is shown only on the first item of its section
        int section = getSectionForPosition(position);
        // Example with sortLetters A, A, B: position 1 has section 65, whose first row is 0, so
        // its header is hidden. Position 2 has section 66, whose first row is 2, so its header is
        // shown. A row with empty sortLetters gets section -1, which no row matches.
        // getPositionForSection returns -1 for it, which never equals a position, so the header
        // stays hidden.
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(friendInfo.sortLetters);
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        // The letter is kept as a tag even when the header is hidden, so code reading the tag sees
        // it on every row.
        holder.catalogView.setTag(friendInfo.sortLetters);
        holder.nameView.setText(friendInfo.name);
        holder.logoView.setImageUrlWithOptions(friendInfo.logoUrl, null);

        return convertView;
    }

    @Override
    public final Object[] getSections() {
        // No section labels are provided. Sections are only used through the two lookups below.
        return new Object[0];
    }

    @Override
    public final int getPositionForSection(int section) {
        // Each call scans from the top, so getView costs time proportional to the list length per
        // row.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            FriendInfo friend = getItem(i);
            if (friend != null && !TextUtils.isEmpty(friend.sortLetters)) {
                // The int section is compared with the char, so callers pass a character code,
                // such as 'B' (66).
                if (friend.sortLetters.charAt(0) == section) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        FriendInfo friend = getItem(position);
        if (friend != null && !TextUtils.isEmpty(friend.sortLetters)) {
            return (int) friend.sortLetters.charAt(0);
        }
        // Null items and empty sortLetters both map to -1.
        return -1;
    }

    /**
     * Caches the catalog, name and logo views of one row so that getView avoids repeated
     * findViewById calls.
     */
    public final class FriendListViewHolder {
        TextView catalogView;
        TextView nameView;
        NGImageView logoView;

        FriendListViewHolder(View theView) {
            catalogView = (TextView) theView.findViewById(R.id.tv_catalog);
            nameView = (TextView) theView.findViewById(R.id.tv_name);
            logoView = (NGImageView) theView.findViewById(R.id.iv_logo);
        }
    }
}
