/*
 * Keeps ConversationInfo items in an observable list sorted by a comparator, newest timestamp
 * first by default. Alongside the list, a ConcurrentHashMap keyed by 31 * targetId + bizType
 * allows lookup without scanning. Every add, remove and clear override updates that map before or
 * after delegating to ObservableList, so the map mirrors the list's contents. After an item's sort
 * field changes, callers use resortAndNotify to reorder the list and tell the listener where the
 * item moved.
 */
package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话列表（ConversationInfo）。
 * <p>
 * 按比较器排序，并用 ConcurrentHashMap 以 bizType 和 targetId 为键建立索引。
 */
public class SortedConversationList extends ObservableList {

    public static final Comparator<ConversationInfo> DEFAULT_COMPARATOR = new TimestampComparator();

    public static class TimestampComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByTimestamp((ConversationInfo) lhs, (ConversationInfo) rhs);
        }

        /**
         * Newer comes first: timestamps 200 and 100 give -1, so 200 sorts ahead. Equal timestamps
         * give 0, and because Collections.sort is stable, such items keep their relative order.
         */
        public int compareByTimestamp(ConversationInfo lhs, ConversationInfo rhs) {
            if (lhs.getTimestamp() > rhs.getTimestamp()) {
                return -1;
            } else {
                if (lhs.getTimestamp() < rhs.getTimestamp()) {
                    return 1;
                }
            }
            return 0;
        }
    }

    public int[] indexes;

    private ConcurrentHashMap<Long, ConversationInfo> keyMap;

    private Comparator<ConversationInfo> comparator;

    /**
     * Routed to insertAt so that positional adds also update keyMap.
     */
    @Override
    public void add(int index, Object element) {
        insertAt(index, (ConversationInfo) element);
    }

    @Override
    public boolean add(Object element) {
        // The key is added before the element; null items are still passed to the list but never
        // indexed.
        final ConversationInfo item = (ConversationInfo) element;
        if (item != null) {
            keyMap.put(buildKey(item), item);
        }
        return super.add(item);
    }

    @Override
    public Object remove(int index) {
        // Removes the key only for the item actually taken out at that position.
        final ConversationInfo removedItem = (ConversationInfo) super.remove(index);
        if (removedItem != null) {
            keyMap.remove(buildKey(removedItem));
        }
        return removedItem;
    }

    public SortedConversationList(List<ConversationInfo> delegate, int[] indexes) {
        this(delegate, indexes, DEFAULT_COMPARATOR);
    }

    public SortedConversationList(List<ConversationInfo> delegate, int[] indexes, Comparator<ConversationInfo> comparator) {
        super(delegate);
        this.indexes = indexes;
        // Map capacity is half again the starting size plus 2; for example, 10 items give 17.
        int capacity = (int) (delegate.size() * 1.5f) + 2;
        keyMap = new ConcurrentHashMap<Long, ConversationInfo>(capacity);
        // Keys do not depend on position, so sorting after indexing leaves them valid.
        for (ConversationInfo item : delegate) {
            keyMap.put(buildKey(item), item);
        }
        this.comparator = comparator;
        // Sorting is skipped for zero or one element, and when there is no comparator.
        if ((this.comparator != null) && delegate.size() > 1) {
            Collections.sort(this.delegate, this.comparator);
        }
    }

    /**
     * 对当前的内部列表重新排序并且触发notifyItemChange事件
     */
    public final void resortAndNotify(ConversationInfo modifiedItem) {
        if (comparator != null) {
            //如果有多个,先排序,再通知
            if (size() > 1) {
                // With several elements the list is re-sorted first, so indexOf returns the item's
                // new position for onElementMoved; the return then skips the other notifications.
                Collections.sort(this.delegate, comparator);
                if (this.listener != null) {
                    listener.onElementMoved(modifiedItem, this.delegate.indexOf(modifiedItem));
                }
                return;
            }
            //如果只有一个,直接通知
            else if (size() == 1 && get(0) == modifiedItem) {
                notifyElementRemoved(modifiedItem);
            }
        } else {
            notifyElementRemoved(modifiedItem);
        }
    }

    @Override
    public boolean addAll(Collection collection) {
        // Keys are put before the elements are added, and null items are skipped.
        Iterator<ConversationInfo> iter = collection.iterator();
        while (iter.hasNext()) {
            ConversationInfo item = iter.next();
            if (item != null) {
                keyMap.put(buildKey(item), item);
            }
        }
        return super.addAll(collection);
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        Iterator<ConversationInfo> iter = collection.iterator();
        while (iter.hasNext()) {
            ConversationInfo item = iter.next();
            if (item != null) {
                keyMap.put(buildKey(item), item);
            }
        }
        return super.addAll(index, collection);
    }

    public final void insertAt(int location, ConversationInfo item) {
        if (item != null) {
            keyMap.put(buildKey(item), item);
        }
        super.add(location, item);
    }

    @Override
    public boolean remove(Object object) {
        if (object != null) {
            ConversationInfo item = (ConversationInfo) object;
            keyMap.remove(buildKey(item));
        }
        return super.remove(object);
    }

    @Override
    public boolean removeAll(Collection collection) {
        Iterator<ConversationInfo> iter = collection.iterator();
        while (iter.hasNext()) {
            ConversationInfo item = iter.next();
            if (item != null) {
                keyMap.remove(buildKey(item));
            }
        }
        return super.removeAll(collection);
    }

    @Override
    public void clear() {
        // Clears the list first and then the map, so both end up empty.
        super.clear();
        keyMap.clear();
    }

    public final ConversationInfo getByKey(int bizType, long targetId) {
        // Must use the same formula as buildKey; for example, bizType 2 and targetId 100 give key
        // 3102.
        return keyMap.get(31L * targetId + bizType);
    }

    /**
     * 根据当前的delegate数据重建索引
     */
    public final void rebuildIndex() {
        // Keys are computed when an item enters the list, so call this after the delegate was
        // changed directly or after an element's targetId or bizType changed.
        keyMap.clear();
        Iterator<ConversationInfo> iter = delegate.iterator();
        while (iter.hasNext()) {
            ConversationInfo item = iter.next();
            if (item != null) {
                keyMap.put(buildKey(item), item);
            }
        }
    }

    private static long buildKey(ConversationInfo item) {
        // Combines both ids into one long key as 31 * targetId + bizType.
        return 31L * item.getTargetId() + item.getBizType();
    }

    public static SortedConversationList ofIndexes(final int[] indexes) {
        // Starts with an empty delegate, so neither the index loop nor the sort in the constructor
        // does any work.
        List<ConversationInfo> delegate = Collections.emptyList();
        return new SortedConversationList(delegate, indexes);
    }

}
