/*
 * Adapter for the guild management menu. Each PrivilegeInfo becomes a row with an icon chosen by
 * its code, its name as the title, and a red dot driven by a parallel byte array. Callers assign
 * items and checkedFlags directly. setItemChecked changes flags by code and does not notify the
 * list, so the caller must refresh it to show the change.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

import java.util.List;

import jiuyou.gx.R;

public final class GuildMenuAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    public List<PrivilegeInfo> items;
    /**
     * Indexed by item position: 1 shows the red dot, any other value hides it. It needs at least
     * as many entries as items before rows are drawn.
     */
    public byte[] checkedFlags;

    public GuildMenuAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        // Null items count as an empty list, so no rows are asked for until items are set.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getPrivilegeInfo(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MenuItemHolder holder;
        if (convertView == null) {
            // With a null parent, the layout params of the XML root are not applied.
            convertView = inflater.inflate(R.layout.guild_manager_menu_item, null);
            holder = new MenuItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.menu_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.menu_icon);
            holder.redDotView = (ImageView) convertView.findViewById(R.id.red_point);
            // The holder is stored as the tag, so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }

        PrivilegeInfo privilegeInfo = getPrivilegeInfo(position);
        String code = privilegeInfo.code;
        Drawable menuDrawable = null;
        // Codes are matched against string resources. A code that matches none of the ten leaves
        // menuDrawable null, which also clears an icon left on a recycled row.
        if (context.getString(R.string.value_member).equals(code)) {
            menuDrawable = context.getResources().getDrawable(R.drawable.guild_icon_home_members);
        } else if (context.getString(R.string.value_group).equals(code)) {
            menuDrawable = context.getResources().getDrawable(R.drawable.guild_icon_home_legion);
        } else if (context.getString(R.string.value_storage).equals(code)) {
            menuDrawable = context.getResources().getDrawable(R.drawable.guild_icon_home_warehouse);
        } else if (context.getString(R.string.value_announcement).equals(code)) {
            menuDrawable = context.getResources().getDrawable(R.drawable.guild_icon_home_notice);
        } else if (context.getString(R.string.value_trumpet).equals(code)) {
            menuDrawable = context.getResources().getDrawable(R.drawable.guild_icon_home_horn);
        } else if (context.getString(R.string.value_settle).equals(code)) {
            menuDrawable = context.getResources().getDrawable(R.drawable.guild_icon_home_game);
        } else if (context.getString(R.string.value_bind_star).equals(code)) {
            menuDrawable = context.getResources().getDrawable(R.drawable.guild_icon_home_bindstar);
        } else if (context.getString(R.string.value_todo).equals(code)) {
            menuDrawable = context.getResources().getDrawable(R.drawable.guild_icon_home_backlog);
        } else if (context.getString(R.string.value_decoration).equals(code)) {
            menuDrawable = context.getResources().getDrawable(R.drawable.guild_icon_home_beautify);
        } else if (context.getString(R.string.value_setting).equals(code)) {
            menuDrawable = context.getResources().getDrawable(R.drawable.guild_icon_home_set);
        }
        holder.iconView.setImageDrawable(menuDrawable);
        holder.titleView.setText(privilegeInfo.name);
        // Example: checkedFlags {0, 1} shows the dot only on the second row. INVISIBLE keeps the
        // dot's space, so titles stay aligned.
        holder.redDotView.setVisibility(checkedFlags[position] == 1 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public final PrivilegeInfo getPrivilegeInfo(int position) {
        // Needs items set and position within its size, as List.get requires.
        return items.get(position);
    }

    public final void setItemChecked(String itemCode, boolean checked) {
        // A null or empty code changes nothing. Every item with a matching code is updated, so
        // duplicate codes always share one state.
        if (!TextUtils.isEmpty(itemCode)) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                if (itemCode.equals(items.get(i).code)) {
                    checkedFlags[i] = (byte) (checked ? 1 : 0);
                }
            }
        }
    }

    /**
     * Caches a row's three child views.
     */
    final class MenuItemHolder {
        TextView titleView;
        ImageView iconView;
        ImageView redDotView;
    }
}
