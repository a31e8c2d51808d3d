/*
 * Lays out children in rows from right to left, wrapping to a new row when the next child would
 * not fit between the paddings. onMeasure and onLayout walk the visible children in the same order
 * with the same wrap test, so the rows counted while measuring match the rows placed in layout.
 * GONE children take no space in either pass. The static spacing is both the gap between children
 * in a row and the gap between rows.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.DensityUtils;

public class LineBreakLayoutFromRight extends ViewGroup {
    /**
     * The horizontal and vertical spacing between child views.
     */
    protected static int spacing = 20;

    public LineBreakLayoutFromRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = DensityUtils.dpToPx(context, 5.0F);
    }

    public LineBreakLayoutFromRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtils.dpToPx(context, 5.0F);
    }

    public LineBreakLayoutFromRight(Context context) {
        super(context);
        spacing = DensityUtils.dpToPx(context, 5.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int totalHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured before the loop because the wrap test reads their measured sizes.
        measureChildren(widthMeasureSpec,heightMeasureSpec);

        int sumOfLineHeights = 0;
        int numberOfLines = 0;
        int currentTotalSpans = 0;
        int currentMaxHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            if (child.getVisibility() != View.GONE) {
                // A first child wider than the space still wraps here, leaving an empty row of
                // height spacing above it, and onLayout reproduces the same empty row.
                if (currentTotalSpans + cWidth > totalWidth - getPaddingLeft() - getPaddingRight()) {
                    // Sums the heights of finished lines, each plus one vertical spacing.
                    sumOfLineHeights += currentMaxHeight + spacing;
                    currentTotalSpans = cWidth;

                    numberOfLines++;
                    currentMaxHeight = cHeight;
                } else {
                    currentMaxHeight = Math.max(currentMaxHeight, cHeight);
                    currentTotalSpans += cWidth;
                }

                // Spacing is added after every visible child, so a single row's width carries one
                // trailing gap.
                currentTotalSpans += spacing;
            }
        }

        // Example: rows 40 and 30 high with spacing 10 and no padding give 40 + 10 + 30 = 80.
        int totalActualHeight = sumOfLineHeights + currentMaxHeight + (getPaddingTop() + getPaddingBottom());
        int finalWidth = 0;
        int finalHeight = 0;

        // With no wrap the view is as wide as its one row: children 50 and 60 wide with spacing 5
        // and no padding give 50 + 5 + 60 + 5 = 120. Once it wraps it takes the full offered
        // width.
        if (numberOfLines == 0) {
            finalWidth = currentTotalSpans + (getPaddingLeft() + getPaddingRight());
        } else {
            finalWidth = totalWidth;
        }

        if (widthMode == MeasureSpec.EXACTLY) {
            finalWidth = totalWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            finalHeight = totalHeight;
        } else {
            finalHeight = totalActualHeight;
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int totalRight = r - l;
        // Only the left padding is subtracted because posX already starts at the right padding,
        // which makes this test equal to the one in onMeasure.
        int actualWidth = totalRight - getPaddingLeft();

        int paddingRight = getPaddingRight();
        int posX = paddingRight;
        int maxHeight = 0;
        int posY = getPaddingTop();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            if (child.getVisibility() != View.GONE) {
                // posX is an offset from the right. With width 300 and 10px padding on each side,
                // the first child's right edge is at 290.
                if (posX + cWidth > actualWidth) {
                    posX = paddingRight;
                    // The new row starts below the tallest child of the finished row plus one
                    // spacing.
                    posY += maxHeight + spacing;
                    maxHeight = cHeight;
                } else {
                    maxHeight = Math.max(maxHeight, cHeight);
                }
                // children are placed from the right edge towards the left
                child.layout(totalRight - posX - cWidth, posY, totalRight - posX, posY + cHeight);
                posX += spacing + cWidth;
            }
        }
    }
}
