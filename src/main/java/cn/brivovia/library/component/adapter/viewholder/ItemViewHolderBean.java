/*
 * Describes one kind of row and builds its holder by reflection: it passes the item view to the
 * holder's public View constructor, then hands the new holder the listener.
 */
package cn.brivovia.library.component.adapter.viewholder;

/**
 * 一种条目的布局、ViewHolder 类和交给 ViewHolder 的监听器。
 */
public class ItemViewHolderBean {
    public final int layoutId;
    public final Class<? extends ItemViewHolder> holderClass;
    public final Object listener;

    public ItemViewHolderBean(int layoutId, Class<? extends ItemViewHolder> holderClass, Object listener) {
        this.layoutId = layoutId;
        this.holderClass = holderClass;
        this.listener = listener;
    }

    /** 用条目视图构造这一类的 ViewHolder（它要有一个 View 参数的构造函数） */
    public ItemViewHolder createHolder(android.view.View itemView) {
        try {
            // getConstructor finds only public constructors, so a holder whose View constructor is
            // not public, or a non-static inner holder class, fails here.
            ItemViewHolder holder = holderClass.getConstructor(android.view.View.class).newInstance(itemView);
            holder.setListener(listener);
            return holder;
        } catch (Exception e) {
            // Every reflection failure, including an exception thrown inside the holder's
            // constructor, becomes this unchecked exception naming the class.
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }
}
