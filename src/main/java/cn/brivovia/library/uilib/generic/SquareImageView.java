/*
 * Lets the parent measure as usual, then replaces the measured height with the measured width, so
 * a 300x120 measurement becomes 300x300.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

/**
 * 根据ImageView的宽度生成一个宽高相等的正方形。
 */
public class SquareImageView extends NGImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

}
