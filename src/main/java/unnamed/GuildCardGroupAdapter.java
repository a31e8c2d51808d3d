/*
 * List adapter that binds GuildGroupInfo rows to an inflated item layout and reuses rows through a
 * ViewHolder stored as the view's tag. Each row shows the group logo loaded from its URL, the
 * group name and the owner name. Both text views get the copy menu.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

/**
 * Shows guild groups; the list passed in is kept as given and must not be null, because getCount
 * does not guard it.
 */
public final class GuildCardGroupAdapter extends BaseAdapter {

    private Context context;

    /**
     * Kept by reference, so the adapter sees the caller's list itself rather than a copy.
     */
    private List<GuildGroupInfo> groups;

    public GuildCardGroupAdapter(Context context, List<GuildGroupInfo> groups) {
        super();
        this.context = context;
        this.groups = groups;
    }

    @Override
    public final int getCount() {
        // Throws if the adapter was built with a null list.
        return groups.size();
    }

    /**
     * Plain index lookup; a position outside 0 to getCount()-1 throws IndexOutOfBoundsException
     * from the list.
     */
    public final GuildGroupInfo getGroup(int position) {
        return groups.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so stable ids cannot tell items apart.
        return 0;
    }

    /**
     * Holds the three child views found once per inflated row, so later binds skip findViewById.
     */
    final class ViewHolder {
        public NGImageView logo;
        public TextView name;
        public TextView memberCount;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so layout params from the item's root element are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.guild_business_card_group_item, null);

            viewHolder.logo = (NGImageView) convertView.findViewById(R.id.guild_group_item_logo);
            viewHolder.name = (TextView) convertView.findViewById(R.id.guild_group_item_name);
            viewHolder.memberCount = (TextView) convertView.findViewById(R.id.guild_group_item_member_count);

            convertView.setTag(viewHolder);
        } else {
            // Recycled rows come from this adapter's own inflation above, so their tag is a
            // ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GuildGroupInfo group = getGroup(position);

        viewHolder.logo.setImageUrlWithOptions(group.logoUrl, null);
        viewHolder.name.setText(group.name);
        // The memberCount view actually shows the group's ownerName, not a count.
        viewHolder.memberCount.setText(group.ownerName);

        // The copy menu is set up on every bind, including recycled rows, so it is applied again
        // each time a row is reused.
        CopyMenuHelper.setupTextMenu(viewHolder.name);
        CopyMenuHelper.setupTextMenu(viewHolder.memberCount);

        return convertView;
    }
}
