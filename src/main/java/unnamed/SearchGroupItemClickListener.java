/*
 * One listener is made per bound row; on click it forwards the captured group to the adapter's
 * current item click listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;

/**
 * Item click for a search row; it keeps the group and position captured at bind time.
 */
final class SearchGroupItemClickListener implements View.OnClickListener {

	/**
	 * The listener is read from the adapter at click time, so one set after binding still takes
	 * effect.
	 */
	final SearchGroupRecyclerAdapter owner;
	final int position;
	final SearchGroupInfo info;

	SearchGroupItemClickListener(SearchGroupRecyclerAdapter owner, int position,
			SearchGroupInfo info) {
		this.owner = owner;
		this.position = position;
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		// Does nothing until the adapter has an item click listener.
		if (null != owner.itemClickListener)
			owner.itemClickListener.onItemClick(info);
	}

}
