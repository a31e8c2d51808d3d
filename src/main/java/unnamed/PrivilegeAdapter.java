/*
 * Binds PrivilegeInfo rows on the position settings screen using the guild_position_setting_item
 * layout. Each row shows the privilege name and an icon the fragment picks from the privilege
 * code. It then shows one of three states chosen by the fragment's level: level 1 a green default
 * tip, level 3 a gray no-setting tip, and any other level a switch image reflecting isEnabled.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

import java.util.List;

import jiuyou.gx.R;

public final class PrivilegeAdapter extends ViewHolderAdapter {
    final GuildPositionSettingFragment fragment;

    public PrivilegeAdapter(GuildPositionSettingFragment fragment, Context context, List list) {
        super(context, list, R.layout.guild_position_setting_item);
        this.fragment = fragment;
    }

    @Override
    protected final void bindView(InflatedViewHolder viewHolder, Object item, int position) {
        PrivilegeInfo privilegeInfo = (PrivilegeInfo) item;
        TextView textView = (TextView) viewHolder.findView(R.id.tv_default_tips);
        ImageView imageView = (ImageView) viewHolder.findView(R.id.menu_check_switch);
        // The tip is reset first so recycled rows do not keep it.
        textView.setVisibility(View.GONE);
        Drawable iconForValue = GuildPositionSettingFragment.getIconForValue(this.fragment, privilegeInfo.code);
        ((ImageView) viewHolder.findView(R.id.menu_icon)).setImageDrawable(iconForValue);
        viewHolder.setText(R.id.menu_text, privilegeInfo.name);
        // The level is read each time a row is bound, so a level change shows only after rows are
        // rebound.
        if (GuildPositionSettingFragment.getLevel(this.fragment) == 1) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(GuildPositionSettingFragment.getAppContext(this.fragment).getString(R.string.default_tips));
            textView.setBackgroundResource(R.drawable.guild_bg_green);
        } else if (GuildPositionSettingFragment.getLevel(this.fragment) == 3) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(GuildPositionSettingFragment.getAppInstance(this.fragment).getString(R.string.no_setting_tips));
            textView.setBackgroundResource(R.drawable.guild_bg_gray);
        } else {
            // Both views are set in every branch because rows are reused. For example, a row last
            // bound at level 1 must hide the tip and show the switch again.
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The switch image only displays isEnabled, and nothing here toggles it.
            if (privilegeInfo.isEnabled) {
                imageView.setImageResource(R.drawable.switch_blue_btn);
            } else {
                imageView.setImageResource(R.drawable.switch_gray_btn);
            }
        }
    }
}
