/*
 * Adapter that shows option strings as rows, each labelled by ResolutionUtils.getResolutionLabel,
 * with the divider hidden on the final row. Rows are recycled through a ViewHolder kept in the
 * view's tag, so findViewById runs only when a row is first inflated.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jiuyou.gx.R;

public final class VideoOptionsAdapter extends BaseAdapter
{
    private ResolutionUtils formatter;
    public String[]        options;
    private Context        context;

    static final class ViewHolder
    {
        ImageView divider;
        TextView  optionText;

        ViewHolder()
        {
        }
    }

    public VideoOptionsAdapter(Context context, String[] options)
    {
        this.context = context;
        this.options = options;
        this.formatter = new ResolutionUtils();
    }

    @Override
    public final int getCount()
    {
        // A null options array gives a count of 0.
        return this.options != null ? this.options.length : 0;
    }

    @Override
    public final Object getItem(int position)
    {
        // position must lie within the array, or the access throws.
        return this.options[position];
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // With a null parent, the item root's layout attributes are not resolved against the
            // list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.video_options_item_view, (ViewGroup) null);
            holder = new ViewHolder();
            holder.optionText = (TextView) convertView.findViewById(R.id.options_tv);
            holder.divider = (ImageView) convertView.findViewById(R.id.divider_iv);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();
        // Text and divider visibility are set on every call so that recycled rows carry no stale
        // state. For example, with 3 options only row 2 hides its divider.
        holder.optionText.setText(ResolutionUtils.getResolutionLabel(this.options[position]));
        // The last row hides its divider with INVISIBLE, keeping its space; other rows use
        // VISIBLE.
        if (position == getCount() - 1)
            holder.divider.setVisibility(View.INVISIBLE);
        else
            holder.divider.setVisibility(View.VISIBLE);
        return convertView;
    }
}
