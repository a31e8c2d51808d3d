/*
 * Grid adapter for the images attached to a topic post, using ImageListAdapter's extra trailing
 * cell. Image cells load their source into an NGImageView. The trailing cell shows an add icon, or
 * is hidden when it sits at position 9.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

public class TopicImageAdapter extends ImageListAdapter<ImageInfo> {
    private static final String TAG = TopicImageAdapter.class.getSimpleName();

    final class ViewHolder {
        NGImageView icon;
    }

    public TopicImageAdapter(Context context) {
        super(context);
    }

    /**
     * Appends to the shared item list and notifies the grid, so callers do not have to call
     * notifyDataSetChanged themselves.
     */
    public final void addItems(List<ImageInfo> newItems) {
        this.getItems().addAll(newItems);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled views keep their ViewHolder in the tag, and new ones are inflated without a
        // parent.
        if(convertView != null) {
            viewHolder = (ViewHolder)convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.guild_topic_post_grid_view_item, null);
            viewHolder.icon = (NGImageView)convertView.findViewById(R.id.iv_icon);
            convertView.setTag(viewHolder);
        }
        // A position equal to the item count is the trailing cell. With 2 images, positions 0 and
        // 1 show images and position 2 shows the add icon.
        if(this.getItems().size() > 0 && position != this.getItems().size()) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            ImageInfo url = this.getItems().get(position);
            if(url != null) {
                if(url.source.toString().startsWith("http")) {
                    viewHolder.icon.setImageUrlWithOptions(url.source.toString(), ImageOptionsRegistry.createOptions(0, R.drawable.default_icon_9u, R.drawable.default_icon_9u));
                } else {
                    viewHolder.icon.setImageUrlWithOptions("file://" + url.source.getPath(), ImageOptionsRegistry.createOptions(0, R.drawable.default_icon_9u, R.drawable.default_icon_9u));
                }
            }
        } else if(position == 9) {
            viewHolder.icon.setVisibility(View.GONE);
        } else {
            // The add cell uses guild_icon_img as both its placeholder and its error drawable.
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageUrlWithOptions("", ImageOptionsRegistry.createOptions(0, R.drawable.guild_icon_img, R.drawable.guild_icon_img));
        }
        return convertView;
    }
}
