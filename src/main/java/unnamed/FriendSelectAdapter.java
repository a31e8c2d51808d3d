/*
 * Backs a friend list whose rows can be checked and unchecked, grouped by the first char of each
 * entry's sortLetters. A row shows a letter header only when it is the first row with that letter,
 * along with the name, avatar and a check icon. Rows whose ucid was in the initial selection are
 * drawn disabled and take no taps. Taps on other rows go to FriendItemClickListener, which edits
 * selectedUcids, notifies selectionListener and redraws. Headers group correctly only when the
 * list is sorted by that letter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class FriendSelectAdapter<T extends FriendInfo> extends ListDataAdapter<T> implements SectionIndexer {
    /**
     * Ucids picked before this list was shown; they are drawn disabled. getView allows this list
     * to be null.
     */
    private List<Long> initialSelected;
    /**
     * Public so FriendItemClickListener can call it; it may stay null.
     */
    public SelectionListener selectionListener;
    /**
     * Ucids toggled in this list. It starts empty and FriendItemClickListener changes it in place.
     */
    public List<Long> selectedUcids;

    public interface SelectionListener {
        void onSelectionChanged(List<Long> selectedUcids);
    }

    private FriendSelectAdapter(List<T> list, Context context) {
        super(list, context);
        this.initialSelected = new ArrayList<>();
        this.selectedUcids = new ArrayList<>();
    }

    public FriendSelectAdapter(List<T> list, List<Long> selected, Context context) {
        this(list, context);
        // Keeps the caller's list itself as the initial selection, replacing the empty list set by
        // the private constructor.
        this.initialSelected = selected;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        ItemViewHolder holder;
        // Only a fresh row is inflated and given a holder; recycled rows reuse the holder stored
        // in their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.im_choose_friend_list_item, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        final FriendInfo info = this.items.get(position);
        // The header shows when this row is the first with its letter. For sort letters A, A, B:
        // row 2 maps to section 66 ('B'), whose first row is 2, so B shows; row 1 maps to 65,
        // whose first row is 0, so no header.
        if (position == this.getPositionForSection(this.getSectionForPosition(position))) {
            holder.categoryLabel.setVisibility(View.VISIBLE);
            holder.categoryLabel.setText(info.sortLetters);
        } else {
            holder.categoryLabel.setVisibility(View.GONE);
        }
        FriendInfo nextInfo = getItem(position + 1);
        // The divider shows when nextInfo is null or shares this row's letter, and is hidden on
        // the last row of a letter group.
        if (nextInfo == null || nextInfo.sortLetters.equals(info.sortLetters)) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        holder.categoryLabel.setTag(info.sortLetters);
        holder.nameText.setText(((FriendInfo) getItem(position)).name);
        holder.logoView.setAvatarUrl(info.logoUrl);
        if (this.selectedUcids.contains(info.getUcid()))
            holder.checkIcon.setImageResource(R.drawable.checkbox_press);
        else
            holder.checkIcon.setImageResource(R.drawable.checkbox);
        // Initial selections override the check icon with the disabled one. The click listener is
        // cleared because a recycled view may still carry one from an earlier row.
        if (this.initialSelected != null && this.initialSelected.contains(info.getUcid())) {
            holder.checkIcon.setImageResource(R.drawable.checkbox_dis);
            view.setOnClickListener(null);
        } else {
            view.setOnClickListener(new FriendItemClickListener(this, info));
        }
        return view;
    }

    @Override
    public final Object[] getSections() {
        // No section labels are supplied; sections are known only by the char codes used below.
        return new Object[0];
    }

    @Override
    public final int getPositionForSection(int section) {
        // Scans from the top and returns the first row whose first sort char equals the section,
        // or -1 if none; getView calls this for every row it draws.
        for (int i = 0; i < this.getCount(); i++) {
            if (((FriendInfo) getItem(i)).sortLetters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // The section number is the char code of the first sort letter, for example 67 for 'C', so
        // sortLetters must be non-empty.
        return ((FriendInfo) getItem(position)).sortLetters.charAt(0);
    }

    public final class ItemViewHolder {
        TextView categoryLabel;
        TextView nameText;
        NGImageView logoView;
        ImageView checkIcon;
        View divider;

        ItemViewHolder(View view) {
            categoryLabel = (TextView) view.findViewById(R.id.tv_catalog);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            logoView = (NGImageView) view.findViewById(R.id.iv_logo);
            checkIcon = (ImageView) view.findViewById(R.id.iv_choose_state);
            divider = view.findViewById(R.id.divider);
        }
    }
}
