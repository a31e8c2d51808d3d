/*
 * Feeds a ListView from a ListDataModel by inflating one layout per row and binding it through an
 * ItemViewHolder subclass that ItemViewHolderBean builds. The adapter subscribes to the model when
 * it is constructed, so every notifyObservers from the model becomes a full notifyDataSetChanged.
 * getView reuses the holder stored as the row view's tag, which ItemViewHolder's constructor sets.
 */
package cn.brivovia.library.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.component.mvc.core.Observable;
import cn.brivovia.library.component.mvc.core.Observer;

/**
 * ListView 适配器：条目来自 ListDataModel，每行用同一个布局和 ViewHolder 类；数据变化时自动刷新。
 */
public class ListViewAdapter<T> extends BaseAdapter implements Observer {

    private final Context context;
    private final ListDataModel<T> model;
    /**
     * One bean serves every row, so the model's per-type beans and getItemViewType are not
     * consulted here.
     */
    private final ItemViewHolderBean bean;

    public ListViewAdapter(Context context, ListDataModel<T> model, int layoutId,
            Class<? extends ItemViewHolder> holderClass, Object listener) {
        this.context = context;
        this.model = model;
        this.bean = new ItemViewHolderBean(layoutId, holderClass, listener);
        // Subscribes before any row is shown, so every later change made through the model's
        // methods refreshes the list.
        model.addObserver(this);
    }

    @Override
    public <D> void update(Observable observable, D data, Object... args) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return model.getCount();
    }

    @Override
    public Object getItem(int position) {
        return model.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so after an insert an id follows its row index, not its item.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Every view this adapter inflates carries its holder as its tag. A recycled view without
        // one is inflated afresh instead of being cast.
        if (convertView == null || !(convertView.getTag() instanceof ItemViewHolder)) {
            View itemView = LayoutInflater.from(context).inflate(bean.layoutId, parent, false);
            holder = bean.createHolder(itemView);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Holders get the whole model and the position and look up their own item. Data is bound
        // before events on every call, including for reused rows.
        holder.onBindData(model, position);
        holder.onBindViewEvent(model, position);
        return holder.itemView;
    }
}
