/*
 * Backs a list of forum moderation choices whose labels come from one of two string-array
 * resources, picked by mode. Each label becomes a MenuItem holding its text, a checked flag, and a
 * duration in seconds taken from a few known labels. getView renders a checked item with a visible
 * icon and orange text, and an unchecked one with a hidden icon and the other color. Because items
 * is public, the checked flags it renders can be changed from outside the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jiuyou.gx.R;

public final class ForumAuthorityAdapter extends BaseAdapter {
    private int mode = 0;
    private LayoutInflater inflater;
    public Context context;
    public ArrayList<MenuItem> items = new ArrayList<MenuItem>();

    public ForumAuthorityAdapter(Context context, int mode) {
        this.mode = mode;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Mode 0 loads the time labels and mode 1 the ban-item labels. Any other mode keeps the
        // empty list from the field initializer, so the adapter reports zero rows.
        switch (this.mode) {
        case 0:
            items = createItems(this.context.getResources().getStringArray(R.array.forum_authority_management_time));
            break;
        case 1:
            items = createItems(this.context.getResources().getStringArray(R.array.forum_authority_management_ban_item));
            break;
        default:
            break;
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The row position doubles as its id, so ids do not follow an item if items is reordered.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A new row is inflated, and its two child views cached in a ViewHolder
        // tag, only when no convertView is offered; a recycled row reuses its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.forum_menu_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_forum_menu_item);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_forum_menu_item_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // set data
        MenuItem item = items.get(position);
        holder.text.setText(item.text);
        // INVISIBLE rather than GONE keeps the icon's space reserved in the row.
        holder.icon.setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);
        holder.text.setTextColor(item.checked
            ? context.getResources().getColor(R.color.color_fb7217) : context.getResources().getColor(R.color.color_33));
        return convertView;
    }

    public static final class MenuItem {
        public String text;
        public boolean checked;
        public int durationSeconds;
    }

    public static final class ViewHolder {
        TextView text;
        ImageView icon;
    }

    /**
     * Builds unchecked items in label order; a null array yields an empty list. Only the four
     * exact labels below get a duration: for example, "7 天" gives 7 × 24 × 60 × 60 = 604800
     * seconds. Every other label, including one with different spacing, gets 0.
     */
    public static ArrayList<MenuItem> createItems(String[] objects) {
        ArrayList<MenuItem> items = new ArrayList<ForumAuthorityAdapter.MenuItem>();
        if (objects != null) {
            for (String text : objects) {
                MenuItem item = new MenuItem();
                item.text = text;
                item.checked = false;
                if ("1 天".equals(item.text)) {
                    item.durationSeconds = 24 * 60 * 60;
                } else if ("7 天".equals(item.text)) {
                    item.durationSeconds = 7 * 24 * 60 * 60;
                } else if ("30 天".equals(item.text)) {
                    item.durationSeconds = 30 * 24 * 60 * 60;
                } else if ("1 小时".equals(item.text)) {
                    item.durationSeconds = 60 * 60;
                } else {
                    item.durationSeconds = 0;
                }
                items.add(item);
            }
        }
        return items;
    }
}
