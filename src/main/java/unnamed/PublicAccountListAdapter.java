/*
 * List adapter for public accounts sorted by letter, also acting as a SectionIndexer so a side bar
 * can jump to a letter. A row's section is the first char of its sortLetters, and getView shows a
 * catalog header only on the first row of each section. Rows reuse their child views through a
 * holder kept in the view tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

public final class PublicAccountListAdapter<T extends PublicAccountListInfo> extends ListDataAdapter<T> implements SectionIndexer {

    /**
     * Picks the float item layout instead of the normal one when a row is inflated.
     */
    private boolean floatMode;

    public PublicAccountListAdapter(List<T> items, Context context) {
        super(items, context);
        floatMode = false;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PublicAccountItemHolder holder = null;
        View itemView = convertView;
        // Only a new view is inflated and given a holder; a recycled view already carries its
        // holder in its tag.
        if (itemView == null) {
            if (floatMode) {
                itemView = LayoutInflater.from(context).inflate(R.layout.im_float_public_account_list_item, null);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.im_public_account_list_item, null);
            }
            holder = new PublicAccountItemHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (PublicAccountItemHolder) itemView.getTag();
        }

        T userInfo = items.get(position);
        int section = getSectionForPosition(position);
        // The header shows only on the first row of its letter: for rows A, A, B, row 2 gets
        // section 'B', whose first position is 2, so it shows; row 1 maps back to 0, so it hides.
        // A row with no sortLetters gets -1, which never equals a position.
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(userInfo.sortLetters);
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        // The letter is tagged on the header whether or not the header is visible.
        holder.catalogView.setTag(userInfo.sortLetters);
        holder.nameView.setText(userInfo.name);
        holder.logoView.setImageUrlWithStyle(userInfo.logoUrl, R.drawable.default_pic);

        return itemView;
    }


    @Override
    public final Object[] getSections() {
        // Returns no section objects; lookups go by char code through the two methods below.
        return new Object[0];
    }

    @Override
    public final int getPositionForSection(int section) {
        // Linear scan for the first row whose sortLetters starts with the char whose code equals
        // section, or -1 if none; rows with null or empty sortLetters never match.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            PublicAccountListInfo info = getItem(i);
            if (info != null && !TextUtils.isEmpty(info.sortLetters) && info.sortLetters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // The section is the first char's code, e.g. 'B' gives 66; a row without sortLetters gives
        // -1.
        PublicAccountListInfo item = getItem(position);
        if (item != null && !TextUtils.isEmpty(item.sortLetters)) {
            return item.sortLetters.charAt(0);
        } else {
            return -1;
        }
    }

    /**
     * Holds one row's three child views so each bind skips the findViewById calls.
     */
    public final class PublicAccountItemHolder {

        TextView catalogView;

        TextView nameView;

        NGImageView logoView;

        PublicAccountItemHolder(View itemView) {
            catalogView = (TextView) itemView.findViewById(R.id.tv_catalog);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            logoView = (NGImageView) itemView.findViewById(R.id.iv_logo);
        }
    }

}
