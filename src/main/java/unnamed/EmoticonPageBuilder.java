/*
 * Splits a repository group into pages of columns × rows slots. Every page ends with a "[delete]"
 * slot, and leftover slots on the last page are padded with "!###!" placeholders.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class EmoticonPageBuilder {

	public int columns = 3;
	public int rows = 7;

	/**
	 * create pages from given type
	 * @param context context
	 * @param type type
	 * @return pages
	 */
	@SuppressWarnings("boxing")
	public final List<EmoticonPage> buildPages(Context context, EmoticonType type) {
		EmoticonGroup group = EmoticonRepository.getInstance().getGroup(context, type);
		// Stays null when the repository has no group for this type.
		List<EmoticonPage> result = null;
		if (group != null) {
			int itemCount = group.getCount();
			int itemsPerPage = columns * rows;
			// 表情的后面会加一个"!###!" 或 删除按钮，因此不能整除
			int pageCount = Math.max(1, (int) Math.ceil((double) itemCount / (itemsPerPage - 1)));
			result = new ArrayList<EmoticonPage>(pageCount);
			int itemFrom = 0;
			for (int i = 0; i < pageCount; i++) {
				EmoticonPage page = new EmoticonPage(group, i, itemsPerPage, pageCount, columns, rows);
				// fill items in page
				itemFrom = fillPage(group, itemFrom, page);
				result.add(page);
			}
		}

		return result;
	}

	private static int fillPage(EmoticonGroup group, int itemFrom, final EmoticonPage page) {
		int itemCount = group.getCount();
		int itemsPerPage = page.itemsPerPage;
		int deleteIndex = itemsPerPage - 1;
		// 填充表情数据
		for (int i = 0; i < itemsPerPage; i++) {
			EmoticonItem emoticonItem;
			if (i < deleteIndex) {
				if (itemFrom < itemCount) {
					EmoticonSource item = group.getItemAt(itemFrom);
					emoticonItem = new EmoticonItem(EmoticonType.fromLoader(item), item.getCode(), item.getIcon());
				} else {
					emoticonItem = new EmoticonItem("!###!");
				}
			} else {
				// 每页的最后一个图标是为删除按钮预留的
				emoticonItem = new EmoticonItem("[delete]");
				// Cancels the increment below so the delete slot uses up no source item; with 21
				// slots the next page starts 20 items later.
				itemFrom--;
			}
			page.items.add(emoticonItem);
			itemFrom++;
		}
		// Returns where the next page starts. Placeholder slots also advance it, so after the last
		// page it can pass getCount().
		return itemFrom;
	}
}
