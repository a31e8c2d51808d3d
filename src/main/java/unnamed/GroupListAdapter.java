/*
 * Binds a list of GroupInfo to rows that show a logo and a name, and a flag picks which of two row
 * layouts is inflated. setGroups swaps the backing list and refreshes the view. getView inflates a
 * row only when none is recycled, caches its views in a ViewHolder kept in the row's tag, and then
 * fills them from the group at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

/**
 * 群组列表
 */
public final class GroupListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before setGroups runs; it is public, and assigning it
     * directly skips notifyDataSetChanged.
     */
    public List<GroupInfo> groups = Collections.emptyList();
    /**
     * Read only when a new row is inflated, so recycled rows keep the layout they were first
     * created with.
     */
    public boolean useAltLayout = false;

    public GroupListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public final void setGroups(List<GroupInfo> groups) {
        // A null list is treated as empty rather than stored.
        if (groups != null) {
            this.groups = groups;
        } else {
            this.groups = Collections.emptyList();
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            if (useAltLayout) {
                convertView = inflater.inflate(
                        R.layout.im_group_listview_list_item2, parent, false);
            } else {
                convertView = inflater.inflate(
                        R.layout.im_group_listview_list_item, parent, false);
            }
            holder.logo = (NGImageView) convertView
                    .findViewById(R.id.iv_group_logo);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        }

        // New and recycled rows both get their holder from the tag here, so every row needs one
        // set at inflation.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        final GroupInfo group = groups.get(position);
        holder.logo.setImageUrlWithOptions(group.groupLogoUrl, null);
        holder.name.setText(group.groupName);

        return convertView;
    }

    static final class ViewHolder {
        NGImageView logo;
        TextView name;
    }
}
