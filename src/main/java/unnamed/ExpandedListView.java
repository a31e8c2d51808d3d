/*
 * A ListView preset with a transparent cache hint, a white background, a vertical scroll bar and a
 * rank button selector, which takes its height from all of its rows rather than from the height
 * its parent offers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import jiuyou.gx.R;

public final class ExpandedListView extends ListView {

	public ExpandedListView(Context context) {
		super(context);
		setCacheColorHint(Color.TRANSPARENT);
		setBackgroundColor(Color.WHITE);
		setVerticalScrollBarEnabled(true);
		setSelector(R.drawable.main_category_rank_button_corner_selector);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with an unbounded AT_MOST height so every row is laid out
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
	}
}
