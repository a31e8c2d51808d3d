/*
 * Shows a grid of local image files in which taps toggle selection, kept as an ordered list of
 * paths that the grid and its adapter share. onItemClick flips a path in selectedPaths, notifies
 * the selection listener and then any caller item listener, and refreshes the adapter. The
 * adapter's getView checks that list to tick a box or, with showSequence, show the 1-based
 * selection order. startLoading cancels a running load and runs a LoadImagesTask for this chooser.
 * Thumbnails load from file URIs through the image loader, and a recycled cell that already shows
 * the same path is not reloaded.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.ImageOptionsRegistry;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import unnamed.LoadImagesTask;

/**
 * ImageGridView
 */
public class MultiImageChooser extends GridView implements AdapterView.OnItemClickListener {
    /**
     * Never assigned in this class, yet onItemClick, deselectAt and getView read it directly.
     */
    public ImageAdapter adapter;
    /**
     * Holds the caller's listener, while the grid's own listener slot always holds this chooser.
     */
    private OnItemClickListener userItemClickListener;
    private AsyncTask<Object, Object, Object> loadTask;
    /**
     * Fixed 64dp square used as the maximum bounds for thumbnail image views.
     */
    private final ImageSize imageSize;
    public OnSelectionChangeListener selectionListener;
    public boolean showSequence;
    /**
     * Order matters: an entry's index here is the sequence number shown when showSequence is true.
     */
    public List<String> selectedPaths = new ArrayList<String>();
    public interface OnSelectionChangeListener {
        public void onSelectionChanged(int position, boolean added);
    }

    public static interface ImageListProvider {
        public List<String> getImagePaths();
    }

    public ImageListProvider selectionProvider;

    public static ImageListProvider getSelectionProvider(MultiImageChooser chooser) {
        return chooser.selectionProvider;
    }

    public static ImageAdapter getImageAdapter(MultiImageChooser chooser) {
        return chooser.adapter;
    }

    public MultiImageChooser(Context context) {
        this(context, null);
    }

    public MultiImageChooser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageChooser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super directly because the override below only stores a caller listener. Going
        // through it would leave the grid without this chooser as its listener.
        super.setOnItemClickListener(this);
        imageSize = new ImageSize(DensityUtils.dpToPx(context, 64.0F), DensityUtils.dpToPx(context, 64.0F));
        setOnScrollListener(ImageLoaderSingleton.getInstance().createScrollListener(true, null));
    }

    final class ViewHolder {
        NGImageView imageView;
        CheckBox checkBox;
        TextView sequenceText;

        public ViewHolder(View view) {
            imageView = (NGImageView) view.findViewById(R.id.image);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            sequenceText = (TextView) view.findViewById(R.id.tv_image_sequence);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A path not in the list is added and an existing one removed. For example, with [a, b],
        // tapping a gives [b] and then tapping c gives [b, c].
        String path = this.adapter.getPath(position);
        boolean added = !this.selectedPaths.contains(path);
        if (!added) {
            this.selectedPaths.remove(path);
        } else {
            this.selectedPaths.add(path);
        }
        // Listeners fire before the redraw, and added tells them which way the toggle went.
        if (this.selectionListener != null) {
            this.selectionListener.onSelectionChanged(position, added);
        }
        if (this.userItemClickListener != null) {
            this.userItemClickListener.onItemClick(parent, view, position, id);
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Replaces rather than chains: onItemClick calls only the most recent caller listener.
        this.userItemClickListener = listener;
    }

    public final void deselectAt(int position) {
        // A null path, as from an out-of-range position, leaves the selection unchanged.
        String path = this.adapter.getPath(position);
        if (path != null) {
            this.selectedPaths.remove(path);
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    public final void setSelectedPaths(List<String> paths) {
        // Ignored until an adapter with a path list exists. After that the selection is replaced
        // by the given paths in their order.
        if (this.adapter != null && this.adapter.paths != null) {
            this.selectedPaths.clear();
            for (String path : paths) {
                this.selectedPaths.add(path);
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    public final void startLoading() {
        cancelLoading();
        // Makes the first child of the empty view visible before loading starts, when the empty
        // view is a ViewGroup.
        if (getEmptyView() instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) getEmptyView();
            if (vg.getChildAt(0) != null) {
                vg.getChildAt(0).setVisibility(View.VISIBLE);
            }
        }
        loadTask = new LoadImagesTask(this);
        loadTask.execute(new Void[0]);
    }

    public final void cancelLoading() {
        // Only a task in RUNNING state is cancelled, with thread interruption allowed.
        if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    public final class ImageAdapter extends BaseAdapter {
        public List<String> paths = null;
        /**
         * Edge length in pixels for each cell's image view, separate from the chooser's 64dp
         * imageSize.
         */
        private int imageSize;
        private LayoutInflater inflater;

        public ImageAdapter(Context context, List<String> paths, int imageSize) {
            this.paths = paths;
            this.inflater = LayoutInflater.from(context);
            this.imageSize = imageSize;
        }

        @Override
        public final int getCount() {
            return this.paths != null ? this.paths.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return getPath(position);
        }

        public final String getPath(int position) {
            // Returns null for a missing list or an out-of-range position instead of throwing.
            return (this.paths == null || position < 0 || position >= this.paths.size()) ? null : this.paths.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The first inflation stores the holder as the view's tag, and recycled cells read it
            // back.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.multi_image_selector_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = adapter.getPath(position);
            boolean checked = selectedPaths.contains(path);
            holder.checkBox.setChecked(checked);
            holder.imageView.getLayoutParams().height = imageSize;
            holder.imageView.getLayoutParams().width = imageSize;

            // image sequence
            if (showSequence) {
                path = adapter.getPath(position);
                // The index of the path's first match in selectedPaths plus one is shown. For
                // example, with selectedPaths [x, y] the cell for y shows 2. An unselected path
                // leaves -1 and hides the number, and in this mode the checkbox is always hidden.
                int sequence = -1;
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String tmp = selectedPaths.get(i);
                    if (tmp.contains(path)) {
                        // Found it
                        sequence = i;
                        break;
                    }
                }
                holder.sequenceText.setText(sequence + 1 + "");
                holder.checkBox.setVisibility(View.GONE);
                holder.sequenceText.setVisibility(View.VISIBLE);
                if (sequence == -1) {
                    holder.sequenceText.setVisibility(View.GONE);
                }
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.sequenceText.setVisibility(View.GONE);
            }
            // image
            if (holder.imageView.getTag() == null || !holder.imageView.getTag().toString().equals(getPath(position))) {
                holder.imageView.setMaxHeight(MultiImageChooser.this.imageSize.getHeight());
                holder.imageView.setMaxWidth(MultiImageChooser.this.imageSize.getWidth());
                String path2 = "file://" + getPath(position);
                // The placeholder goes in first so a recycled cell does not keep showing another
                // image while loading.
                holder.imageView.setImageResource(R.drawable.default_pic);
                ImageLoader.DisplayOptions options = ImageOptionsRegistry.createOptions(R.drawable.default_pic,
                        R.drawable.default_pic, R.drawable.default_pic);
                // Load size is bounded by the adapter's cell size.
                options.setMaxSize(imageSize, imageSize);
                holder.imageView.setImageUrlWithOptions(path2, options);
            }
            // Tagged on every bind, whether or not a load was started.
            holder.imageView.setTag(getPath(position));
            return convertView;
        }
    }
}
