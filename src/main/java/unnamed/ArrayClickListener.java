/*
 * Opens the image viewer on items at the position stored as an Integer in the clicked view's tag,
 * and does nothing while items is null.
 */
package unnamed;

import android.view.View;

/**
 * 图片预览的OnClickListener
 */
public final class ArrayClickListener implements View.OnClickListener {

    public String[] items;

    @Override
    public final void onClick(View v) {
        int position = (Integer) v.getTag();
        if (items != null) {
            ViewUtils.openImageViewer(items, position);
        }
    }
}
