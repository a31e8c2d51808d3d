/*
 * Base for detail-page holders: each keeps its root view and a data value of type T, and gets
 * updates as an Observer.
 */
package unnamed;

import android.view.View;

/**
 * 帖子详情页Holder
 */
public abstract class AbstractFeedHolder<T> implements ItemObserver {
    public View view;
    T data;

    public AbstractFeedHolder(View view) {
        this.view = view;
    }

    public void setData(T data) {
        this.data = data;
    }
}
