/*
 * Base class for row holders shared by both adapters. Subclasses override onBindData and
 * onBindViewEvent and use the Helper to reach child views without repeated lookups. The holder
 * stores itself as the item view's tag, which ListViewAdapter uses to recycle rows, and
 * ItemViewHolderBean sets the listener right after construction.
 */
package cn.brivovia.library.component.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 条目 ViewHolder：onBindData 填数据，onBindViewEvent 绑事件；getHelper 按 id 找并缓存子视图。
 */
public class ItemViewHolder<D> extends RecyclerView.ViewHolder {

    private final Helper helper;
    /**
     * Still null while a subclass constructor runs, because createHolder assigns it only after the
     * constructor returns.
     */
    private Object listener;

    public ItemViewHolder(View itemView) {
        super(itemView);
        helper = new Helper(itemView);
        // ListViewAdapter.getView recognises reusable rows by this tag.
        itemView.setTag(this);
    }

    public Helper getHelper() {
        return helper;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Object getListener() {
        return listener;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void onBindData(D data, int position) {
    }

    public void onBindViewEvent(D data, int position) {
    }

    /** 按 id 找子视图并缓存 */
    public static class Helper {
        private final View root;
        private final SparseArray<View> views = new SparseArray<View>();

        Helper(View root) {
            this.root = root;
        }

        public View getView(int id) {
            // SparseArray.get returns null both for a missing id and for a stored null, so an id
            // absent from the layout is searched again on every call.
            View view = views.get(id);
            if (view == null) {
                view = root.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public Helper setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
            return this;
        }

        public Helper setOnClickListener(int id, View.OnClickListener listener) {
            getView(id).setOnClickListener(listener);
            return this;
        }
    }
}
