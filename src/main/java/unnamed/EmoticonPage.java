/*
 * Holds one page of an emoticon panel. It copies the group's type, name and content (as icon) and
 * records the page's place in the set and its grid size. Its item list starts empty and
 * EmoticonPageBuilder fills it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个表情面板中的一页
 */
public final class EmoticonPage {
	public final int type;
	public final String name;
	public final String icon;

	/**
	 * 当前页号
	 */
	public final int pageIndex;

	/**
	 * 每页最多包含几个元素
	 */
	public final int itemsPerPage;

	/**
	 * 共几页
	 */
	public final int pageCount;
	public final List<EmoticonItem> items;
	public final int columns;
	public final int rows;

	public EmoticonPage(EmoticonGroup group, int pageIndex, int itemsPerPage, int pageCount, int columns, int rows) {
		this.type = group.type;
		this.name = group.name;
		this.icon = group.content;
		this.pageIndex = pageIndex;
		this.itemsPerPage = itemsPerPage;
		this.pageCount = pageCount;
		// The capacity is only a sizing hint; the list stays empty here.
		this.items = new ArrayList<EmoticonItem>(itemsPerPage);
		this.columns = columns;
		this.rows = rows;
	}

}
