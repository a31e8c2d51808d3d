/*
 * String list adapter: each row inflates spinner_list_item once, caches its label in a
 * SpinnerItemHolder stored as the view tag, and shows the string at its position.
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

public final class SpinnerStringAdapter extends BaseAdapter {

    /**
     * Set directly by callers; null makes getCount return 0.
     */
    public List<String> items;
    private Context context;

    public SpinnerStringAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int index) {
        // With no list, getItem returns Integer 0 rather than a String, so a caller that casts to
        // String must allow for it.
        return items == null ? Integer.valueOf(0) : items.get(index);
    }

    @Override
    public final long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SpinnerItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_list_item, null);
            holder = new SpinnerItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder from the tag instead of calling findViewById again.
            holder = (SpinnerItemHolder) convertView.getTag();
        }
        holder.label.setText(items.get(position));
        return convertView;
    }

    /**
     * Holds the label found by the about_item_label id inside the inflated row.
     */
    final class SpinnerItemHolder {

        public TextView label;

        public SpinnerItemHolder(View view) {
            label = (TextView) view.findViewById(R.id.about_item_label);
        }
    }
}
