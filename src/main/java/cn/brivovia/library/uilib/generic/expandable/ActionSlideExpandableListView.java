/*
 * Expands tapped rows by showing the child with id expandable, and keeps one open row as a list
 * position that includes headers. Taps arrive through onItemClick, which toggles the row or, when
 * expanding is off, forwards the adapter position. layoutChildren reapplies visibility after every
 * layout, because rows are recycled views.
 */
package cn.brivovia.library.uilib.generic.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import jiuyou.gx.R;

import unnamed.ExpandableItemActionListener;

/**
 * A list whose rows open an action area (the row's child with id {@code expandable}) when tapped;
 * one row is open at a time. With expanding turned off, a tap goes to the item action listener
 * instead, with the adapter position (header rows not counted).
 */
public class ActionSlideExpandableListView extends ListView implements AdapterView.OnItemClickListener {
    private boolean itemExpandable = true;
    /**
     * A list position with headers counted; -1 means no row is open.
     */
    private int expandedPosition = -1;
    private ExpandableItemActionListener itemActionListener;

    public ActionSlideExpandableListView(Context context) {
        super(context);
        // Every constructor registers the list as its own item-click listener. A caller replacing
        // it would cut off expansion.
        super.setOnItemClickListener(this);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemClickListener(this);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnItemClickListener(this);
    }

    public final void setItemExpandable(boolean expandable) {
        itemExpandable = expandable;
        if (!expandable) {
            collapseAll();
        }
    }

    public final void setItemActionListener(ExpandableItemActionListener listener) {
        itemActionListener = listener;
    }

    /**
     * Redraws the rows after the data changed; the open row is closed, as positions may have moved.
     */
    public final void refresh() {
        collapseAll();
        invalidateViews();
    }

    /**
     * Closes the open row, if any.
     */
    public final void collapseAll() {
        if (expandedPosition >= 0) {
            // Converts the list position to a child index. A row scrolled out of view gives null
            // and is only forgotten; layoutChildren hides its area when it comes back.
            View row = getChildAt(expandedPosition - getFirstVisiblePosition());
            if (row != null) {
                setExpanded(row, false);
            }
            expandedPosition = -1;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with one header, tapping list position 3 gives adapter position 2. Header taps
        // give a negative value and are ignored.
        int adapterPosition = position - getHeaderViewsCount();
        if (adapterPosition < 0) {
            return;
        }
        if (!itemExpandable) {
            if (itemActionListener != null) {
                itemActionListener.onItemClick(adapterPosition);
            }
            return;
        }
        if (expandedPosition == position) {
            setExpanded(view, false);
            expandedPosition = -1;
        } else {
            collapseAll();
            // A row without an expandable area is not recorded as open.
            if (setExpanded(view, true)) {
                expandedPosition = position;
            }
        }
    }

    /**
     * Rows scrolled back into view show the open area only on the open row.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // A recycled row would otherwise keep the visibility of the item it last showed.
            setExpanded(getChildAt(i), itemExpandable && first + i == expandedPosition);
        }
    }

    private static boolean setExpanded(View row, boolean expanded) {
        View area = row.findViewById(R.id.expandable);
        if (area == null) {
            return false;
        }
        area.setVisibility(expanded ? View.VISIBLE : View.GONE);
        return true;
    }
}
