/*
 * Configuration contract for a list-based dialog body. In ListDialogView the background values are
 * read only by createView, while addHeader and addFooter act on the list that createView builds,
 * so call order matters.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ListDialogContent {

    /**
     * 添加Header
     */
    void addHeader(View header);

    /**
     * 添加Footer
     */
    void addFooter(View footer);

    /**
     * 设置ListView Backgrond
     */
    void setBackgroundResource(int resId);

    /**
     * 设置ListView BackgrondColorRes
     */
    void setBackgroundColorRes(int colorRes);

    /**
     * 设置ListView KeyListener
     */
    void setKeyListener(View.OnKeyListener keyListener);

    /**
     * 创建List Adapter视图
     */
    View createView(LayoutInflater inflater, ViewGroup parent);

}
