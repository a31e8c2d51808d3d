/*
 * getView creates an InflatedViewHolder for the configured layout when no view is being recycled,
 * and otherwise takes the holder from the recycled view's tag. It then passes the holder and the
 * item at that position to bindView. ListItemType pairs named row styles with layout resources.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jiuyou.gx.R;

/**
 * Adapter that builds rows through InflatedViewHolder from a single layout and leaves binding to
 * subclasses.
 */
public abstract class ViewHolderAdapter<T> extends ListDataAdapter<T> {
    /**
     * The one layout resource used for every row, so all rows share a single view type.
     */
    private int itemLayoutRes;

    public ViewHolderAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    public ViewHolderAdapter(Context context, List<T> list, int layoutId) {
        super(list, context);
        this.itemLayoutRes = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = this.context;
        int layoutId = itemLayoutRes;
        InflatedViewHolder holder;
        // A recycled view must carry its InflatedViewHolder as its tag, or the cast fails.
        if (convertView == null) {//如果为空，则再去创建新的，进行重用
            holder = new InflatedViewHolder(context,layoutId, position);
        } else {
            holder = (InflatedViewHolder) convertView.getTag();
        }

        // getItem returns null for positions outside the list, so bindView must accept a null
        // item.
        final T item = getItem(position);
        /***********************需要重写的*************************************/
        bindView(holder, item, position);

        return holder.itemView;
    }

    public enum ListItemType {
        LIST_ITEM_IMAGE_WITH_MULTI_TEXT(R.layout.commom_simple_list_item_1),
        LIST_ITEM_SINGLE_TEXT(R.layout.commom_simple_list_item_2),
        LIST_ITEM_SMALL_SINGLE_TEXT(R.layout.commom_simple_list_item_4),
        LIST_ITEM_IMAGE_WITH_SINGLE_TEXT(R.layout.commom_simple_list_item_3),
        LIST_ITEM_IMAGE_WITH_MULTI_TEXT_CHECK(R.layout.commom_simple_list_item_checked_1),
        LIST_ITEM_IMAGE_WITH_SINGLE_TEXT_CHECK(R.layout.commom_simple_list_item_checked_2);

        /**
         * The layout resource tied to each constant.
         */
        public int layoutResId;

        private ListItemType(int resId) {
            layoutResId = resId;
        }

    }

    /**
     * Called on every getView, for new and recycled holders alike, so it must set every field it
     * uses rather than rely on state left from an earlier row.
     */
    protected abstract void bindView(InflatedViewHolder viewHolder, T item, int position);

}
