/*
 * Backs the rank menu list from the public items list and remembers one selectedPosition, which
 * starts at 0. getView binds each RankInfo name and colors the selected row. A tap on a row reads
 * its position tag, moves the highlight, redraws the list and passes that row's tag to the
 * listener. Callers that change items must call notifyDataSetChanged themselves.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.category.RankInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * Lists rank tabs and tracks one highlighted row; a click moves the highlight and reports the
 * row's tag.
 */
public final class CategoryRankMenuAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private CategoryRankFragment.TagTabListener listener;
	LayoutInflater inflater;
	/**
	 * Public so that callers can fill it; getCount, getItem and getView read it live.
	 */
	public List<RankInfo> items;
	/**
	 * Public so that a caller can preselect a row; a value outside 0 to size-1 highlights nothing.
	 */
	public int selectedPosition;
	private int normalTextColor;
	private int selectedTextColor;

	public CategoryRankMenuAdapter(Context context, CategoryRankFragment.TagTabListener listener) {
		// The fields are nulled and then reassigned below, so the stored values are always the
		// constructor arguments.
		this.context = null;
		this.listener = null;
		this.items = new ArrayList();
		this.selectedPosition = 0;
		// These hold color resource ids, not colors; getView resolves them through the context's
		// resources.
		this.normalTextColor = R.color.main_category_rank_text_category_normal;
		this.selectedTextColor = R.color.main_category_rank_text_category_selected;

		this.context = context;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they change whenever items are reordered.
		return (long) position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			// Only new rows get the click listener; recycled rows already carry it from inflation.
			view = this.inflater.inflate(R.layout.category_page__items_rank, null);
			view.setOnClickListener(this);
		} else {
			view = convertView;
		}
		RankInfo rankInfo = (RankInfo) getItem(position);
		TextView rankTextView = (TextView) view.findViewById(R.id.tvRank);
		rankTextView.setText(rankInfo.name);
		// The position is re-tagged on every bind because recycled rows move to new positions, and
		// onClick reads it back.
		view.setTag(Integer.valueOf(position));
		if (this.selectedPosition == position) {
			rankTextView.setTextColor(this.context.getResources().getColor(this.selectedTextColor));
		} else {
			rankTextView.setTextColor(this.context.getResources().getColor(this.normalTextColor));
		}
		return view;
	}

	@Override
	public final void onClick(View view) {
		// Relies on getView having tagged the row with an Integer position.
		this.selectedPosition = ((Integer) view.getTag()).intValue();
		// notifyDataSetChanged rebinds every visible row, which recolors both the old and the new
		// selection.
		notifyDataSetChanged();
		// The highlight changes even with no listener; setTag runs before onClick.
		if (this.listener != null) {
			// The listener receives the row's RankInfo.tag, not its name.
			RankInfo rankInfo = (RankInfo) getItem(this.selectedPosition);
			this.listener.setTag(rankInfo.tag);
			this.listener.onClick(view);
		}
	}
}
