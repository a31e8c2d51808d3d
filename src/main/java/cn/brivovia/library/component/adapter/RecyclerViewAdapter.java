/*
 * Feeds a RecyclerView from a ListDataModel, choosing the layout and holder class for each item
 * from the beans registered on the model by view type. It subscribes to the model in the
 * constructor, and any model change rebinds the whole list. Creation looks up the bean for the
 * type, and binding hands the whole model and the position to the holder.
 */
package cn.brivovia.library.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.component.mvc.core.Observable;
import cn.brivovia.library.component.mvc.core.Observer;

/**
 * RecyclerView 适配器：条目来自 ListDataModel，每种条目类型用模型里登记的布局和 ViewHolder；数据变化时自动刷新。
 */
public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> implements Observer {

    private final Context context;
    private final ListDataModel<T> model;

    public RecyclerViewAdapter(Context context, ListDataModel<T> model) {
        this.context = context;
        this.model = model;
        model.addObserver(this);
    }

    @Override
    public <D> void update(Observable observable, D data, Object... args) {
        // The model's notification carries no positions, so only a full refresh is possible.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return model.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return model.getItemViewType(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type that model.getItemViewType returns must be registered with
        // addItemViewHolderBean first; otherwise the bean is null and inflating fails. With the
        // default model every item is type 0, so a bean for 0 is required.
        ItemViewHolderBean bean = model.getItemViewHolderBean(viewType);
        View itemView = LayoutInflater.from(context).inflate(bean.layoutId, parent, false);
        return bean.createHolder(itemView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Data is bound before events, and both run again each time a recycled holder is rebound.
        holder.onBindData(model, position);
        holder.onBindViewEvent(model, position);
    }
}
