/*
 * Holds the state of an album picker: the image source, the view that is shown and hidden, the
 * selection listener, the list adapter and the loading task. Other classes work on these public
 * fields directly. The load task fills adapter.items and checkStates, the item click listener
 * rewrites checkStates and calls hide, and the adapter draws each bucket with a check mark taken
 * from the same flags. checkStates is kept parallel to items, one flag per position.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

/**
 * 相册选择视图
 */
public final class AlbumMenu {

    /**
     * Source that the load task queries through listBuckets.
     */
    public LocalImageSource album;

    /**
     * View that hide sets to GONE; when it is null, hide does nothing.
     */
    public View anchorView;

    /**
     * Notified with a bucket id and display name when a bucket row is tapped; may be null.
     */
    public AlbumSelectListener listener;

    public AlbumMenuAdapter adapter;

    public AsyncTask<Void, Void, List<LocalImageSource.ImageBucket>> loadTask;

    public static interface AlbumSelectListener {
        /**
         * bucketId is null for the combined first entry built by the load task.
         */
        public void onAlbumSelected(String bucketId, String displayName);
    }

    public final class AlbumMenuAdapter extends BaseAdapter {
        /**
         * Buckets in display order, set by the load task. The list is null until the task
         * finishes, and getCount reports 0 in that case.
         */
        List<LocalImageSource.ImageBucket> items;

        /**
         * One flag per item. getView treats a null or shorter list as unchecked instead of
         * failing.
         */
        List<Boolean> checkStates;

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            int size = 0;
            if (items == null) {
                size = 0;
            } else {
                size = items.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so callers work by position, as the click listener does.
            return 0;
        }

        public AlbumMenuAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and recycled. The holder caches the child lookups, so
            // rebinding only sets data.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_local_album_menu_item, null);
                holder = new ViewHolder();
                holder.thumb = (NGImageView) convertView.findViewById(R.id.iv_thumb);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
                holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);

                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();

            // items is not null-checked here because getView is only reached for positions below
            // getCount, which needs a non-null list.
            LocalImageSource.ImageBucket imageInfo = items.get(position);
            if (holder.thumb != null) {
                // The bucket's image path is prefixed with the file scheme to form the image URI.
                holder.thumb.setImageUrlWithOptions("file://" + imageInfo.imagePath, null);
            }
            holder.nameView.setText(imageInfo.displayName);
            // The image count is formatted into the image_count string resource.
            holder.sizeView.setText(BrivoViaClientApplication.getInstance().getString(R.string.image_count, imageInfo.count));
            if (holder.checkView != null) {
                // For example, checkStates with two entries and position 3 gives an unchecked row.
                boolean checked = checkStates != null && position < checkStates.size()
                        && Boolean.TRUE.equals(checkStates.get(position));
                // INVISIBLE keeps the row's layout the same whether or not it is checked.
                holder.checkView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            }

            return convertView;
        }

        final class ViewHolder {
            NGImageView thumb;

            TextView nameView;

            TextView sizeView;

            ImageView checkView;
        }

    }

    public final void hide() {
        if (anchorView != null) {
            anchorView.setVisibility(View.GONE);
        }
    }
}
