/*
 * Adds adapter and item-click wiring to ListDialogContent; ListDialogView implements both.
 */
package unnamed;

import android.widget.BaseAdapter;

public interface ListDialogAdapterContent extends ListDialogContent {

    /**
     * 给DialogView设置Adapter
     */
    void setAdapter(BaseAdapter adapter);

    /**
     * 设置点击回调
     */
    void setItemClickCallback(ItemClickCallback callback);

}
