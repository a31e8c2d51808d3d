/*
 * Holds the items behind the adapters and a SparseArray of holder beans keyed by view type. Every
 * mutating method ends with notifyObservers, which the adapters turn into a full refresh.
 * Subclasses can override getItemViewType to choose a type per position.
 */
package cn.brivovia.library.component.adapter.model;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.component.mvc.core.Observable;

/**
 * 列表数据：一组条目，变化时通知观察者（适配器据此刷新）；按条目类型登记各自的布局和 ViewHolder。
 */
public class ListDataModel<T> extends Observable {

    private List<T> dataList;
    private final SparseArray<ItemViewHolderBean> holderBeans = new SparseArray<ItemViewHolderBean>();

    public ListDataModel() {
        this(new ArrayList<T>());
    }

    public ListDataModel(List<T> dataList) {
        // The given list is kept, not copied, so changes the caller later makes to it show up
        // without a notification.
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
    }

    public List<T> getDataList() {
        // Returns the live list; editing it directly skips notifyObservers.
        return dataList;
    }

    public void setDataList(List<T> list) {
        dataList = list != null ? list : new ArrayList<T>();
        notifyObservers();
    }

    public int getCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public void insertItem(int position, T item) {
        // position may equal getCount() to append. A larger or negative position makes the list
        // throw before any notification is sent.
        dataList.add(position, item);
        notifyObservers();
    }

    public void clearData() {
        dataList.clear();
        notifyObservers();
    }

    /** 条目类型，默认都是 0 */
    public int getItemViewType(int position) {
        return 0;
    }

    public void addItemViewHolderBean(int viewType, ItemViewHolderBean bean) {
        // Replaces any bean already stored for the same type and sends no notification.
        holderBeans.put(viewType, bean);
    }

    public ItemViewHolderBean getItemViewHolderBean(int viewType) {
        return holderBeans.get(viewType);
    }

    public int getViewTypeCount() {
        // Returns at least 1 even when no bean is registered; two registered types give 2.
        return Math.max(1, holderBeans.size());
    }
}
