/*
 * Grid of four columns that measures tall enough for every row, so a scrolling parent does the
 * scrolling, and logs rather than throws a detach error.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.GridView;

import unnamed.Logger;

/**
 * 定制的GridView
 */
public class CategoryRankGridView extends GridView {

    public CategoryRankGridView(Context context) {
        super(context);
        configure();
    }

    public CategoryRankGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public CategoryRankGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    private void configure() {
        // A transparent cache hint makes scrolling draw rows over the real white background; the
        // spacings below are raw pixels.
        setCacheColorHint(Color.TRANSPARENT);
        setNumColumns(4);
        setBackgroundColor(Color.WHITE);
        setVerticalScrollBarEnabled(true);
        setVerticalSpacing(5);
        setHorizontalSpacing(3);

    }

    @Override
    protected void onMeasure(int h, int w) {
        // The first spec passes through unchanged, while height becomes AT_MOST a size shifted
        // right by two, because MeasureSpec keeps its mode in the top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(h, expandSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            Logger.error(e);
        }
    }
}
