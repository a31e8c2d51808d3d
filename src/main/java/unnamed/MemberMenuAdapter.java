/*
 * List adapter that renders MemberMenuItem entries as rows with a title and a divider. getView
 * reuses recycled rows through a ViewHolder kept in the view tag, sets the item text, and hides
 * the divider on the last row only.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jiuyou.gx.R;

public final class MemberMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MemberMenuItem> items;

    @Override
    public final Object getItem(int i) {
        return getMenuItem(i);
    }

    public MemberMenuAdapter(Context context, List<MemberMenuItem> list) {
        inflater = LayoutInflater.from(context);
        items = list;
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows.
        return items != null ? items.size() : 0;
    }

    public final MemberMenuItem getMenuItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once; recycled rows get the same views
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.guild_member_menu_list_item, parent, false);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MemberMenuItem item = getMenuItem(position);
        viewHolder.title.setText(item.text);
        // Example: with 3 items, rows 0 and 1 show a divider and row 2 does not.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's title and divider views.
     */
    final class ViewHolder {
        TextView title;
        View divider;
    }
}
