/*
 * Holds a row's item view and caches child lookups by id so each id is searched once.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public final class ViewHelper {

    public View itemView;

    //优化findview次数以及真正的viewcache
    private SparseArray<View> views = new SparseArray<View>();


    public final <T extends View> T findView(int id) {
        // A null from findViewById is stored too, so the next call finds null and searches again.
        T t = (T) views.get(id);
        if (t == null) {
            t = (T) itemView.findViewById(id);
            views.put(id, t);
        }
        return t;
    }

    /** 将与Text有关的TextView的赋值封装成函数SetText实现 */
    public final ViewHelper setText(int viewId, String text) {
        // The cast is unchecked, so the id must name a TextView; returning this lets calls chain.
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

}
