/*
 * Base list adapter that tracks which items are selected: in single-choice mode by one position,
 * and in multi-choice mode by a per-item byte array where 1 means selected, plus a second array
 * where 1 means selectable. setItemList installs data and rebuilds the arrays. onItemToggle flips
 * an item through setItemSelected, which enforces selectability and the maximum count, then tells
 * the listener. isSelected reads whichever state the current mode uses. choiceMode starts at 1, so
 * it must be changed before setItemList for multi-choice states to be built and kept.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectAdapter<T> extends BaseAdapter implements SelectionCallbacks {
    /** 标记列表项是否被选中 */
    public Byte[] selectionStates;
    /** 标记列表项是否可选中 */
    public Byte[] validStates;
    /** 当前列表项 */
    public List<T> items = null;
    /** 上下文 */
    public Context context = null;

    /** 当前已选中的项数量 */
    public int selectedCount;
    /** 点击回调对象 */
    public SelectListener listener;
    /** 选择模式，1 表示单选 */
    public int choiceMode;
    /** 当前List的最大可选项 */
    public int maxSelectCount;
    /** 当前List的单选选中项位置 */
    public int selectedPosition;
    /** 当前List的单选选中项的值 */
    public long selectedId;

    /**
     * Starts in single choice with nothing selected and no items. The state arrays stay null until
     * setItemList runs.
     */
    public BaseSelectAdapter(Context context) {
        listener = null;
        choiceMode = 1;
        selectedCount = 0;
        maxSelectCount = 1;
        selectedPosition = -1;
        selectedId = -1L;
        this.context = context;
        items = null;
    }

    /**
     * Rebuilds both state arrays to the list size: every item unselected and selectable. The
     * single-choice position and selectedCount are cleared too.
     */
    private void resetStates(List<T> list) {
        int listSize = sizeOf(list);
        selectionStates = new Byte[listSize];
        validStates = new Byte[listSize];
        for (int i = 0; i < listSize; i++) {
            selectionStates[i] = (byte) 0;
            validStates[i] = (byte) 1;
        }

        selectedPosition = -1;
        selectedCount = 0;
    }

    /**
     * Treats a null list as empty, so the state arrays get length 0.
     */
    private static int sizeOf(List list) {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * In single choice the states are always rebuilt. In multi choice, earlier flags are kept at
     * the same indices when the old and new lists are both non-empty and the new list is at least
     * as long as the state arrays; otherwise everything resets.
     */
    public final void setItemList(List list) {
        if (isSingleChoice()) {
            resetStates(list);
            setMaxSelect(1);
        } else {
            // Example: with arrays of length 3, a new list of 5 keeps the three old flags, while a
            // new list of 2 resets them.
            boolean canNeat = items != null && list != null && getCount() != 0 && sizeOf(list) != 0 && selectionStates.length <= sizeOf(list);
            if (canNeat) {
                // The old arrays and count are saved first, because resetStates replaces the
                // arrays and zeroes selectedCount.
                Byte[] currentSelectionStates = selectionStates;
                Byte[] currentValidStates = validStates;
                int currentSelectedCount = selectedCount;
                resetStates(list);
                if (currentSelectionStates.length <= selectionStates.length) {
                    // The copy length is the old length, capped at the new length. Example:
                    // old 3, new 5 copies 3 entries; old 3, new 3 copies 3.
                    int len = currentSelectionStates.length;
                    if (len > selectionStates.length) {
                        len = selectionStates.length;
                    }
                    System.arraycopy(currentSelectionStates, 0, selectionStates, 0, len);
                    System.arraycopy(currentValidStates, 0, validStates, 0, len);
                    // The count is restored because the copied flags keep the same selected
                    // entries as before.
                    selectedCount = currentSelectedCount;
                }
            } else {
                resetStates(list);
            }
        }
        
        // After this call items is never null, so getCount and the loop in setSelectedId can rely
        // on a list.
        items = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public final void setMaxSelect(int i) {
        if (!isSingleChoice())
            maxSelectCount = i;
    }

    /**
     * Only acts in single choice and needs setItemList to have run. It selects the first item
     * whose hashCode equals that of the id's decimal string; if nothing matches, the position
     * becomes -1 and the selection clears. Example: id 42 matches an item whose hashCode equals
     * "42".hashCode().
     */
    public final void setSelectedId(long id) {
        if (isSingleChoice()) {
            selectedId = id;
            int target = String.valueOf(id).hashCode();
            int position = -1;
            for (T e: items) {
                if (target == e.hashCode()) {
                    position = items.indexOf(e);
                    break;
                }
            }
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Listeners get the item's new state in both single and multi choice.
     */
    public final void onItemToggle(int position, View view) {
        if (isSelected(position))
            setItemSelected(position, false);
        else
            setItemSelected(position, true);

        if (listener != null) {
            if (isSingleChoice()) {
                listener.onSelected(view, position, isSelected(position));
            } else {
                listener.onSelected(view, position, isSelected(position));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取当前被选中项
     */
    public final Parcelable getSelectedItem() {
        // Yields null for out-of-range positions, including -1 when nothing is selected. Any
        // non-null item must be Parcelable for the cast.
        return (Parcelable)getItem(selectedPosition);
    }

    /**
     * 检查指定项是否选中
     */
    public final boolean isSelected(int position) {
        // In multi choice the position must lie within selectionStates, or an array index
        // exception is thrown.
        if (isSingleChoice())
            return selectedPosition == position;
        else
            return toBoolean(selectionStates[position]).booleanValue();
    }

    /**
     * 检查当前是否单选
     */
    public final boolean isSingleChoice() {
        return choiceMode == 1;
    }

    /**
     * Does nothing for positions outside the list or the validity array, or for items whose
     * validity flag is not 1.
     */
    private void setItemSelected(int position, boolean isSelect) {
        boolean isValid = false;

        if (position < getCount() && position >= 0) {
            if (validStates != null && position < validStates.length)
                isValid = toBoolean(validStates[position]).booleanValue();
        }

        if (!isValid)
            return;

        if (isSingleChoice()) {
            if (isSelect) {
                selectedPosition = position;
                selectedCount = 1;
            }
        } else {
            // Selecting is refused once the count has reached maxSelectCount, and an
            // OverFlowListener is told the rejected position. Example: with a maximum of 3 and 3
            // already selected, a fourth is rejected. Deselecting is never blocked.
            if (selectedCount >= maxSelectCount && isSelect) {
                if(listener != null && (listener instanceof SelectionCallbacks.OverFlowListener))
                    ((SelectionCallbacks.OverFlowListener)listener).onSelectedOverFlow(position);
                return;
            }
            // The count changes without checking the previous flag, so it stays accurate only when
            // callers pass the opposite of the current state, as onItemToggle does.
            if (isSelect)
                selectedCount++;
            else
                selectedCount--;
            selectionStates[position] = (byte) (isSelect ? 1 : 0);
        }

        notifyDataSetChanged();
    }

    /**
     * Only the byte value 1 counts as true; 0 and every other value are false.
     */
    public static Boolean toBoolean(byte value) {
        return Boolean.valueOf(value == 1);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 获取指定项
     */
    @Override
    public T getItem(int position) {
        int size = getCount();
        if(position < size && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    /**
     * 获取指定项的id
     */
    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }
}
