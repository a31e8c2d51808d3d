/*
 * Lists the sections of a multi-item public account message; each row shows an image and a title,
 * and a tap opens the section's URL. items starts as an empty immutable list and is replaced from
 * outside, and getCount and getView read it directly. Rows are recycled through a ViewHolder kept
 * in the row's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

public final class MultiInnerItemAdapter extends BaseAdapter {
    public List<PublicAccountMultiMessage.PublicAccountSection> items = Collections.emptyList();
    ImageLoader.DisplayOptions imageOptions;
    private LayoutInflater inflater;

    public MultiInnerItemAdapter(Context context) {
        ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions();
        // Memory caching, clearing the view before loading so a recycled row does not keep its old
        // image, RGB_565 at two bytes per pixel, and power-of-two downsampling.
        imageOptions.cacheInMemory = true;
        imageOptions.resetViewBeforeLoading = true;
        imageOptions = imageOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        imageOptions.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_POWER_OF_2;
        this.imageOptions = imageOptions;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.im_chat_pa_multi_inner_item, parent, false);
            viewHolder.imageView = (NGImageView) convertView.findViewById(R.id.iv_inner_item);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_inner_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PublicAccountMultiMessage.PublicAccountSection item = this.items.get(position);
        viewHolder.imageView.setImageUrlWithOptions(item.imageUrl, this.imageOptions);
        viewHolder.textView.setText(item.title);
        // Listeners are set on every bind, so a recycled row opens its current section rather than
        // the one it showed before.
        convertView.setOnClickListener(new InnerItemClickListener(this, item));
        convertView.setOnLongClickListener(new InnerItemLongClickListener(this));
        return convertView;
    }

    static final class ViewHolder {
        NGImageView imageView;
        TextView textView;
    }
}
