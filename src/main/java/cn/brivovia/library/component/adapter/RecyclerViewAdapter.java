package cn.brivovia.library.component.adapter;

public class RecyclerViewAdapter<T> extends android.support.v7.widget.RecyclerView.Adapter<cn.brivovia.library.component.adapter.viewholder.ItemViewHolder> {
    public int getItemCount() { return 0; }
    public cn.brivovia.library.component.adapter.viewholder.ItemViewHolder onCreateViewHolder(android.view.ViewGroup g, int t) { return null; }
    public void onBindViewHolder(cn.brivovia.library.component.adapter.viewholder.ItemViewHolder h, int p) { }
}
