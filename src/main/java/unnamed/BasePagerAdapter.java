/*
 * PagerAdapter base for pages whose key object is the page View itself. destroyItem removes such
 * views from the container and ignores keys of any other type.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面即视图的 PagerAdapter 基类：销毁页面时把它的视图从容器里移除。
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}
