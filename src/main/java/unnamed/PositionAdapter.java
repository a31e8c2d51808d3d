/*
 * Adapter for a selectable list of positions, where each row shows a position name and enabled
 * entries are highlighted. Row clicks go to PositionClickListener, which toggles the tapped entry,
 * disables all the others, refreshes the list and calls listener. getEnabledPosition then returns
 * the selection. getCount treats a null positions list as empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

public final class PositionAdapter extends BaseAdapter {

    /**
     * Optional. PositionClickListener checks it for null before calling onSelected.
     */
    public SelectionListener listener;
    public List<PositionInfo> positions;
    private Context context;

    public PositionAdapter(Context context) {
        positions = new ArrayList<>();
        this.context = context;
    }

    public final int getCount() {
        return positions != null ? positions.size() : 0;
    }

    public final PositionInfo getPosition(int position) {
        // Out-of-range positions, such as -1 or getCount(), return null instead of throwing.
        if (position < getCount() && position >= 0) {
            return positions.get(position);
        } else {
            return null;
        }
    }

    public final Object getItem(int position) {
        return getPosition(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        PositionViewHolder holder;
        if (convertView == null) {
            holder = new PositionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.postion_item, null);
            holder.titleLayout = convertView.findViewById(R.id.layout_title);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }
        // The click listener is rebound on every call because a recycled row may now show a
        // different position.
        convertView.setOnClickListener(new PositionClickListener(this, position));
        PositionInfo positioninfo = getPosition(position);
        if (positioninfo != null) {
            holder.titleText.setText(positioninfo.getPositionName());
            // Enabled rows get orange text and the pressed background, while the other rows get
            // the default text color and background.
            holder.titleText.setTextColor(positioninfo.isEnabled() ? BrivoViaClientApplication.getInstance().getResources().getColor(R.color.orange_text) : BrivoViaClientApplication.getInstance().getResources().getColor(R.color.nav_title_text_color_3));
            holder.titleLayout.setBackgroundResource(positioninfo.isEnabled() ? R.drawable.ic_dailog_bg_press : R.drawable.ic_dailog_bg_default);
        }
        return convertView;
    }

    /**
     * Returns the first enabled entry, or null when none is enabled.
     */
    public final PositionInfo getEnabledPosition() {
        for (Iterator iterator = positions.iterator(); iterator.hasNext();) {
            PositionInfo positioninfo = (PositionInfo) iterator.next();
            if (positioninfo.isEnabled()) {
                return positioninfo;
            }
        }

        return null;
    }

    final class PositionViewHolder {

        public View titleLayout;
        public TextView titleText;
    }


    public static interface SelectionListener<T> {

        public abstract void onSelected();
    }

}
