/*
 * Draws a row of at most ten dot images, each a copy of a TransitionDrawable taken from the XML
 * attributes. The current page's dot runs the transition and the previous one is reset.
 * setPageCount adds or removes cached dot views and highlights the first, setCurrentPage moves the
 * highlight, and onLayout centres the dots horizontally using the drawable's intrinsic size.
 * Without that drawable the view measures zero high and the other methods do nothing.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.AppResources;
import unnamed.DensityUtils;

public class PageIndicator extends ViewGroup {
    /**
     * Transition length in milliseconds.
     */
    private final static int SWITCH_DURATION = 200;
    private final static int INITIAL_CAPACITY = 10;
    private int dotSpacing;
    /**
     * Dots are kept here after removal so a later setPageCount can reuse them; the array's length
     * caps the page count.
     */
    private ImageView[] dots = new ImageView[INITIAL_CAPACITY];
    private TransitionDrawable dotDrawable;
    private ImageView currentDot;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default gap is 8dp, which setIndicatorSpacing can replace.
        dotSpacing = DensityUtils.dpToPx(context, 8.0F);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.BubbleImageStyleable.PageIndicator);
        if (typedArray.hasValue(0)) {
            // The cast requires the attribute to be a transition drawable.
            dotDrawable = (TransitionDrawable) typedArray.getDrawable(0);
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dotDrawable != null) {
            // The caller's exact height wins; otherwise the dot's intrinsic height is used. The
            // width spec passes through unchanged, and children are never measured because
            // onLayout uses intrinsic sizes.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(dotDrawable.getIntrinsicHeight(), MeasureSpec.EXACTLY);
            }
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dotDrawable != null) {
            int childCount = getChildCount();
            int childWidth = dotDrawable.getIntrinsicWidth();
            int childHeight = dotDrawable.getIntrinsicHeight();
            // Centres the row, whose total width is count dots plus count minus one gaps. For
            // example, width 200, three dots 10 wide and spacing 8 give (200 - 30 - 16) / 2 = 77,
            // so the dots start at 77, 95 and 113.
            left = (right - left - childWidth * childCount - (childCount * dotSpacing - dotSpacing)) / 2;
            for (int childIdx = 0; childIdx < childCount; childIdx++) {
                getChildAt(childIdx).layout(left, 0, left + childWidth, childHeight);
                left += childWidth + dotSpacing;
            }
        }
    }

    /**
     * Sets the gap between two dots in pixels.
     */
    public final void setIndicatorSpacing(int spacing) {
        dotSpacing = spacing;
        requestLayout();
    }

    /**
     * Counts above ten are clamped. New dots get their own drawable from the constant state so
     * each can run its transition on its own.
     */
    public final void setPageCount(int numPages) {
        if (dotDrawable != null) {
            ImageView dot;
            if (numPages > INITIAL_CAPACITY) {
                numPages = INITIAL_CAPACITY;
            }
            if (numPages != getChildCount()) {
                int minCount = getChildCount();
                if (numPages > getChildCount()) {
                    for (int i = minCount; i < numPages; i++) {
                        if (dots[i] == null) {
                            dot = new ImageView(getContext());
                            dot.setImageDrawable(dotDrawable.getConstantState().newDrawable());
                            dots[i] = dot;
                        }
                        // addViewInLayout skips a layout request per dot, and the single
                        // requestLayout below covers them all.
                        addViewInLayout(dots[i], i, null, true);
                    }
                } else {
                    for (int i = minCount - 1; i >= numPages; i--) {
                        removeViewAt(i);
                    }
                }
                requestLayout();
                invalidate();
            }
            // The highlight always restarts on the first dot after this call.
            if (currentDot != null) {
                ((TransitionDrawable) currentDot.getDrawable()).resetTransition();
            }
            if (dots[0] != null) {
                currentDot = dots[0];
                ((TransitionDrawable) currentDot.getDrawable()).startTransition(SWITCH_DURATION);
            }
        }
    }

    /**
     * Expects setPageCount to have run so that currentDot is set. Page numbers at or beyond the
     * child count are ignored, and selecting the current page again does not restart its
     * transition.
     */
    public final void setCurrentPage(int pageNumber) {
        if (dotDrawable != null) {
            if (pageNumber < getChildCount()) {
                if (currentDot != dots[pageNumber]) {
                    ((TransitionDrawable) currentDot.getDrawable()).resetTransition();
                    currentDot = dots[pageNumber];
                    ((TransitionDrawable) currentDot.getDrawable()).startTransition(SWITCH_DURATION);
                }
            }
        }
    }
}
