/*
 * List adapter for the guild privilege dialog. Each row inflates privilege_item once, keeps its
 * checkbox, icon and label in a tagged holder, and binds the PrivilegeInfo at its position. The
 * icon comes from the privilege code, and the checkbox mirrors isEnabled. A fresh
 * PrivilegeClickListener carrying this adapter and the position is set on every bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

import java.util.List;

import jiuyou.gx.R;

/**
 * Shows a fixed grid of six guild privileges with an icon, a label and a checkbox each.
 */
public final class PrivilegeDialogAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public, and read by position in getView, so replacing it or changing its entries shows up on
     * the next getView.
     */
    public List<PrivilegeInfo> privileges;

    public PrivilegeDialogAdapter(Context context, List<PrivilegeInfo> list) {
        this.context = context;
        privileges = list;
    }

    /**
     * Item and id are unused here; rows read privileges directly by position.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    /**
     * Always six rows, so privileges must hold at least six entries or getView throws on get.
     */
    public final int getCount() {
        return 6;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        PrivilegeViewHolder holder;
        if (convertView == null) {
            holder = new PrivilegeViewHolder();
            // Inflating with a null parent does not attach the row, which is what an adapter row
            // needs; the row is returned to the list instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.privilege_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.privilege_item_cb);
            holder.iconView = (ImageView) convertView.findViewById(R.id.privilege_item_iv);
            holder.labelView = (TextView) convertView.findViewById(R.id.privilege_item_tv);
            // Storing the holder as the tag lets a recycled row skip findViewById on later binds.
            convertView.setTag(holder);
        } else {
            holder = (PrivilegeViewHolder) convertView.getTag();
        }
        // Rebound each time because a recycled view holds a listener for its old position.
        convertView.setOnClickListener(new PrivilegeClickListener(this, position));
        // Position runs from 0 to 5 because getCount is fixed at six.
        PrivilegeInfo privilegeinfo = privileges.get(position);
        holder.labelView.setText(privilegeinfo.name);
        ImageView iconView = holder.iconView;
        // Picks the icon from the privilege code; unknown codes get 0, which clears the image.
        String code = privilegeinfo.code;
        // This initial value is overwritten by every branch below.
        int iconRes = R.drawable.guild_icon_popup_warehouse;
        if (StringUtil.equalsSafe("member", code)) {
            iconRes = R.drawable.guild_icon_popup_member;
        } else if (StringUtil.equalsSafe("group", code)) {
            // Codes are compared with StringUtil.equalsSafe, so a null code falls through to the
            // final branch and gets no icon.
            iconRes = R.drawable.guild_icon_popup_group;
        } else if (StringUtil.equalsSafe("storage", code)) {
            iconRes = R.drawable.guild_icon_popup_warehouse;
        } else if (StringUtil.equalsSafe("storage", code)) {
            iconRes = R.drawable.guild_icon_popup_warehouse;
        } else if (StringUtil.equalsSafe("trumpet", code)) {
            iconRes = R.drawable.guild_icon_popup_speak;
        } else if (StringUtil.equalsSafe("settle", code)) {
            iconRes = R.drawable.guild_icon_popup_settlegame;
        } else if (StringUtil.equalsSafe("decoration", code)) {
            iconRes = R.drawable.guild_icon_popup_draw;
        } else {
            iconRes = 0;
        }
        iconView.setImageResource(iconRes);
        // Checkbox mirrors isEnabled; clicks go through the row listener, which flips the flag.
        holder.checkBox.setChecked(privilegeinfo.isEnabled);
        return convertView;
    }

    final class PrivilegeViewHolder {

        public CheckBox checkBox;
        public ImageView iconView;
        public TextView labelView;
    }

}
