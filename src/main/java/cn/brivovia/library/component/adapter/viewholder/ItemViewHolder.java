package cn.brivovia.library.component.adapter.viewholder;

public class ItemViewHolder<T> extends android.support.v7.widget.RecyclerView.ViewHolder {
    public ItemViewHolder(android.view.View v) { super(v); }
}
