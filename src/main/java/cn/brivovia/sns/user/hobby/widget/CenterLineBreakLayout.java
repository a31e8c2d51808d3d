/*
 * Places children in rows from left to right, wrapping when the next child plus spacing would pass
 * the content width, and centres each row. onMeasure and onLayout apply the same wrapping rule on
 * their own. onMeasure adds up line heights to size the view and stops counting at maxLines.
 * onLayout rebuilds the lines from the measured child sizes and gives every child after the last
 * allowed line an empty rectangle.
 */
package cn.brivovia.sns.user.hobby.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行、每行居中的布局：子视图从左到右排列，放不下时换行，每行在宽度内居中；
 * maxLines 大于0时只显示前 maxLines 行，其余子视图不摆放。
 */
public class CenterLineBreakLayout extends ViewGroup {

    /** 最多显示的行数，0 表示不限 */
    public int maxLines;

    /**
     * Both gaps are 5dp converted to pixels and truncated, for example 10 px at a density of 2.
     */
    private final int horizontalSpace;
    private final int verticalSpace;

    public CenterLineBreakLayout(Context context) {
        this(context, null);
    }

    public CenterLineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterLineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        horizontalSpace = space;
        verticalSpace = space;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every child fits on a single line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int lines = 1;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured even after the line limit is reached, so every child still has
            // a measured size when onLayout reaches it.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (full) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + horizontalSpace + childWidth > contentWidth) {
                if (maxLines > 0 && lines >= maxLines) {
                    // The lines after maxLines are not shown and take no height.
                    full = true;
                    continue;
                }
                lines++;
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + verticalSpace;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // An exact width is kept. Otherwise the width is the widest line plus padding, capped at
        // the available width.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), maxWidth);
        setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        int lines = 0;
        int start = 0;
        int count = getChildCount();
        while (start < count) {
            // Collect one line: the children that fit side by side.
            int lineWidth = 0;
            int lineHeight = 0;
            int end = start;
            // Each pass takes at least one child, because the first visible child never breaks the
            // line, so the outer loop always ends.
            while (end < count) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    int childWidth = child.getMeasuredWidth();
                    if (lineWidth > 0 && lineWidth + horizontalSpace + childWidth > contentWidth) {
                        break;
                    }
                    lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + childWidth;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                }
                end++;
            }
            boolean shown = maxLines <= 0 || lines < maxLines;
            // With content width 300 and a 210 px line, the line starts 45 px in. A line wider
            // than the content starts at the left padding.
            int x = getPaddingLeft() + Math.max(0, (contentWidth - lineWidth) / 2);
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                if (shown) {
                    child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                    x += child.getMeasuredWidth() + horizontalSpace;
                } else {
                    child.layout(0, 0, 0, 0);
                }
            }
            lines++;
            y += lineHeight + verticalSpace;
            start = end;
        }
    }
}
