/*
 * Backs the discovery list by binding each DiscoveryItemModel to a recycled row with an icon, a
 * name, a badge and a summary line. Rows are grouped by the model's group code.
 * getSectionForPosition and getPositionForSection map a row to the first row of its group, and
 * getView uses that pair to show a catalog header only on each group's first row. The items list
 * is public and is read directly on each call, so getCount and getView reflect its current
 * contents.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.discovery.DiscoveryItemModel;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

public final class DiscoveryAdapter extends BaseAdapter implements SectionIndexer {
    private LayoutInflater inflater;
    public List<DiscoveryItemModel> items;
    /**
     * Icon width and height in pixels, read once from a dimension resource and used to size the
     * rounded image options.
     */
    private int iconSize;

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public final class ViewHolder {
        View catalogView;
        View itemLayout;
        NGImageView iconView;
        TextView nameView;
        TextView flagNumView;
        NGImageView flagPointView;
        ImageView flagNewView;
        TextView guideTextView;
        ImageView gotoIconView;
    }

    public DiscoveryAdapter(Context context, List<DiscoveryItemModel> list) {
        this.iconSize = 0;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.discovery_icon_size);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated and its holder is stored as its tag; a recycled convertView brings
        // back the holder that was set on it earlier.
        if (convertView == null) {
            holder = new ViewHolder();
            view = this.inflater.inflate(R.layout.discovery_page_item, null);
            holder.catalogView = view.findViewById(R.id.viewCatalog);
            holder.itemLayout = view.findViewById(R.id.rlItem);
            holder.iconView = (NGImageView) view.findViewById(R.id.tvIcon);
            holder.nameView = (TextView) view.findViewById(R.id.tvName);
            holder.flagNumView = (TextView) view.findViewById(R.id.tvFlagNum);
            holder.flagPointView = (NGImageView) view.findViewById(R.id.imgFlagPoint);
            holder.flagNewView = (ImageView) view.findViewById(R.id.imgFlagNew);
            holder.guideTextView = (TextView) view.findViewById(R.id.tvGuideText);
            holder.gotoIconView = (ImageView) view.findViewById(R.id.ivGoto);
            view.setTag(holder);
            view.setClickable(false);
            view.setFocusable(false);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Only the first item of each group shows the catalog header
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.itemLayout.setBackgroundResource(R.drawable.discovery_page_item_bg_selector);
        } else {
            holder.catalogView.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundResource(R.drawable.discovery_page_item_bg_blank_top_selector);
        }
        DiscoveryItemModel model = this.items.get(position);
        String iconUrl = model.getIconUrl();
        ImageLoader.DisplayOptions options = ImageOptionsRegistry.getSizedRoundOptions(this.iconSize, this.iconSize, 0);
        holder.iconView.setImageUrlWithOptions(iconUrl, options);
        String name = model.getName();
        holder.nameView.setText(name);
        int flagType = model.getFlagType();
        int flagNum = model.getFlagNum();
        String numText;
        // Every branch sets all three badge views, because a recycled row still carries the
        // previous item's visibilities.
        switch (flagType) {
            case 1:
                holder.flagPointView.setVisibility(View.GONE);
                // Counts over 99 are shown as 99, so 150 displays as 99 and 42 displays as 42.
                if (flagNum > 99) {
                    numText = "99";
                } else {
                    numText = String.valueOf(flagNum);
                }
                if (flagNum > 0) {
                    holder.flagNumView.setVisibility(View.VISIBLE);
                    holder.flagNewView.setVisibility(View.GONE);
                    holder.flagNumView.setText(numText);
                } else if (!"feed".equals(model.getCode()) || model.isClicked()) {
                    holder.flagNumView.setVisibility(View.GONE);
                    holder.flagNewView.setVisibility(View.GONE);
                } else {
                    holder.flagNewView.setVisibility(View.VISIBLE);
                    holder.flagNumView.setVisibility(View.GONE);
                }
                break;
            // Type 2 shows only a dot, and only while the count is positive; type 3 always shows
            // the new marker; any other type hides all badges.
            case 2:
                if (flagNum > 0) {
                    holder.flagNumView.setVisibility(View.GONE);
                    holder.flagNewView.setVisibility(View.GONE);
                    holder.flagPointView.setVisibility(View.VISIBLE);
                } else {
                    holder.flagNumView.setVisibility(View.GONE);
                    holder.flagNewView.setVisibility(View.GONE);
                    holder.flagPointView.setVisibility(View.GONE);
                }
                break;
            case 3:
                holder.flagNewView.setVisibility(View.VISIBLE);
                holder.flagNumView.setVisibility(View.GONE);
                holder.flagPointView.setVisibility(View.GONE);
                break;
            default:
                holder.flagNumView.setVisibility(View.GONE);
                holder.flagPointView.setVisibility(View.GONE);
                holder.flagNewView.setVisibility(View.GONE);
                break;
        }
        // The guide text is hidden for a null or empty summary, so it takes no space.
        if (TextUtils.isEmpty(model.getSummary())) {
            holder.guideTextView.setVisibility(View.GONE);
        } else {
            numText = model.getSummary();
            holder.guideTextView.setText(numText);
            holder.guideTextView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public final Object[] getSections() {
        return new Object[0];
    }

    /**
     * The hashCode of the group code serves as the section number; getSections returns an empty
     * array, so these numbers are not indexes into it.
     */
    @Override
    public final int getSectionForPosition(int position) {
        return this.items.get(position).getGroupCode().hashCode();
    }

    /**
     * Scans from the top for the first row whose group code has the given hash, and returns -1 if
     * none matches; each call is linear in the item count, and getView calls it once per row.
     */
    @Override
    public final int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (this.items.get(i).getGroupCode().hashCode() == section) {
                return i;
            }
        }
        return -1;
    }
}
