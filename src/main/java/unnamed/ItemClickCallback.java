/*
 * Callback for a click on a list dialog item.
 */
package unnamed;

import android.view.View;

/**
 * 列表弹窗内容的条目点击回调：条目数据、条目视图和去掉列表头后的位置。
 */
public interface ItemClickCallback {
    void onItemClick(Object item, View view, int position);
}
