/*
 * Stores one type's emoticons twice: in insertion order, for paging by index, and in a map keyed
 * by type plus code hash, for lookup by code text.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类表情组
 */
public final class EmoticonGroup {

	public final int type;
	public final String name;
	public final String content;

	private SparseArray<EmoticonSource> itemsByHash = new SparseArray<EmoticonSource>();
	private List<String> codes = new ArrayList<String>();

	public EmoticonGroup(int type, String name, String content) {
		this.type = type;
		this.name = name;
		this.content = content;
	}

	public final void addItem(EmoticonSource item) {
		codes.add(item.code);
		// The key is type + code.hashCode(). A repeated code is listed twice but maps to the
		// latest item.
		int hashCode = type + item.code.hashCode();
		itemsByHash.put(hashCode, item);
	}

	public final EmoticonSource getItemByCode(String code) {
		int hashCode = type + code.hashCode();
		return itemsByHash.get(hashCode);
	}

	/**
	 * index must be below getCount().
	 */
	public final EmoticonSource getItemAt(int index) {
		return getItemByCode(codes.get(index));
	}

	public final int getCount() {
		return codes.size();
	}
}
