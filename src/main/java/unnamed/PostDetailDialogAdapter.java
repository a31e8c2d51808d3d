/*
 * Fills a dialog's action list with one TextView row per ActionMenuItem, showing its text. An
 * item's enabled flag sets both the text colour and whether the list treats the row as enabled.
 * Each row's background selector depends on its place in the list: alone, top, middle or bottom.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jiuyou.gx.R;

public final class PostDetailDialogAdapter extends BaseAdapter {

    private LayoutInflater inflater;// 用于导入布局

    private Context context = null;;
    // items填充ListView的数据，adapter是连接items和ListView的纽带
    private ArrayList<ActionMenuItem> items;

    public PostDetailDialogAdapter(Context context, ArrayList<ActionMenuItem> list) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = list;
    }

    /**
     * A null list counts as empty.
     */
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A position past the end gives null instead of an exception.
     */
    public final Object getItem(int position) {
        return items != null && items.size() > position ? items.get(position)
                : null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.post_detail_dialog_item,
                    null);
        }
        // The row is the TextView, and its tag is the items list (below), so the holder isn't kept.
        holder.textView = (TextView) convertView;
        holder.textView.setText(items.get(position).text);
        // The tag is the whole items list, not this row's item.
        holder.textView.setTag(items);
        // Disabled items get the dimmer colour, matching isEnabled, so the list also does not
        // treat them as clickable.
        if(items.get(position).enabled) {  
            holder.textView.setTextColor(context.getResources().getColor(
                    R.color.home_page_720p_text_color_1));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(
                    R.color.home_page_720p_text_color_5));
        }
        // One item uses the single-row background; two use top and bottom; more use top, middle
        // for inner rows, and bottom, so 4 items give up, middle, middle, down.
        if (items.size() == 1) {
            holder.textView.setBackgroundResource(R.drawable.system_bg_selector);
        } else if (items.size() == 2) {
            if (position == 0) {
                holder.textView
                        .setBackgroundResource(R.drawable.system_bg_up_selector);
            } else {
                holder.textView
                        .setBackgroundResource(R.drawable.system_bg_down_selector);
            }
        } else {
            if (position == 0) {
                holder.textView
                        .setBackgroundResource(R.drawable.system_bg_up_selector);
            } else if (position == items.size() - 1) {
                holder.textView
                        .setBackgroundResource(R.drawable.system_bg_down_selector);
            } else {
                holder.textView
                        .setBackgroundResource(R.drawable.system_bg_middle_selector);
            }
        }

        // Padding is set after the background, because a background drawable with its own padding
        // can replace the view's padding.
        int paddingH = (int) context.getResources().getDimension(R.dimen.size_15);
        int paddingV = (int) context.getResources().getDimension(R.dimen.size_16);
        holder.textView.setPadding(paddingH, paddingV, 0, paddingV);
        return convertView;
    }
    
    /**
     * Follows the item's enabled flag; a null list or a null item falls back to BaseAdapter's
     * default.
     */
    @Override
    public final boolean isEnabled(int position) {
        return  items != null && items.get(position) != null ? items.get(position).enabled : super.isEnabled(position);
    }

    public final static class ViewHolder {
        TextView textView;
    }
}
