/*
 * Adapter for a three-row action sheet: take photo, album and cancel. getView reuses rows through
 * a ViewHolder kept in the view tag. It fills each label with colored text built by
 * RichTextBuilder: the oringe color for the first two rows and the color_99 resource for the last.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jiuyou.gx.R;

public final class ActionSheetAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    public ActionSheetAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public final int getCount() {
        // The row count is fixed at three, and each row is chosen by position alone, not by any
        // data list.
        return 3;
    }

    @Override
    public final Object getItem(int position) {
        // Items carry no data; the position is boxed and returned as the item, and getItemId
        // returns the position as well.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return ((long)position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and stores its holder as the view tag, and a recycled row
        // reads the holder back, so the tag must always be a ViewHolder.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.ng_dialog_simple_list_item, parent, false);
            holder.label = (TextView)convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Strings come from the parent's context, while RichTextBuilder gets the context passed to
        // the constructor.
        Context context = parent.getContext();
        switch(position) {
            case 0:
            {
                RichTextBuilder builder = new RichTextBuilder(this.context);
                builder.setColor(R.color.oringe).append((CharSequence)context.getString(R.string.take_photo));
                holder.label.setText((CharSequence)builder.text);
                return convertView;

            }
            case 1:
            {
                RichTextBuilder builder = new RichTextBuilder(this.context);
                builder.setColor(R.color.oringe).append((CharSequence)context.getString(R.string.album));
                holder.label.setText((CharSequence)builder.text);
                return convertView;
            }
            // Any position other than 0 or 1 shows the cancel label; with a count of three, that
            // means position 2.
            default:
            {
                RichTextBuilder builder = new RichTextBuilder(this.context);
                builder.setColor(R.color.color_99).append((CharSequence)context.getString(R.string.cancel));
                holder.label.setText((CharSequence)builder.text);
                return convertView;
            }
        }

    }

    static final class ViewHolder {
        TextView label;
    }

}
