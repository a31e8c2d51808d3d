/*
 * Grid of user cells that measures itself to the full height of its content instead of scrolling.
 * setGridAdapter records the adapter's full count as the expanded count, applies the column count,
 * and cuts the adapter down to maxItemCount when that limit is set and smaller. Item clicks go to
 * a GridItemClickListener built with this grid, which can read itemClickListener through the
 * static accessor.
 */
package cn.brivovia.sns.feed.detail.widget.expandablegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import unnamed.GridItemClickListener;
import unnamed.GuildUserAdapter;
import unnamed.LinkSpan;

/**
 * 头像网格：收起时最多显示 maxItemCount 格（最后一格是"更多"），点"更多"展开到全部；
 * 网格按内容撑开高度，不自己滚动。
 */
public class ExpandableGridView extends GridView {

    public interface OnItemClickListener {
        void onItemClick(Object data);
    }

    /**
     * Read only in setGridAdapter, so it must be set before the adapter.
     */
    public int columnCount = 4;
    /** 收起时最多显示的格数；小于0不限 */
    public int maxItemCount = -1;
    public GuildUserAdapter gridAdapter;
    public OnItemClickListener itemClickListener;
    /** 展开完成后被告知（true） */
    public LinkSpan.Callback<Boolean> expandListener;
    /**
     * Taken from the adapter before any cut, so it keeps the full count after setCount shrinks the
     * adapter.
     */
    private int expandedCount;

    public ExpandableGridView(Context context) {
        super(context);
        init();
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemClickListener(new GridItemClickListener(this));
    }

    public static OnItemClickListener getItemClickListener(ExpandableGridView grid) {
        return grid.itemClickListener;
    }

    /**
     * 展开后的格数：全部用户
     */
    public final int getExpandedCount() {
        return expandedCount;
    }

    public final void setGridAdapter(GuildUserAdapter adapter) {
        this.gridAdapter = adapter;
        // A new adapter starts showing every user.
        this.expandedCount = adapter.getCount();
        setNumColumns(columnCount);
        setAdapter(adapter);
        // Collapsed to maxItemCount cells when there are more users than that.
        if (maxItemCount >= 0 && getExpandedCount() > maxItemCount) {
            // E.g. 10 users with maxItemCount 8: expandedCount stays 10 and the adapter shows 8.
            // With 6 users nothing is cut.
            adapter.setCount(maxItemCount);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As tall as all rows, so the grid can sit inside a scrolling list.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits, so this is the largest AT_MOST bound it can hold.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
