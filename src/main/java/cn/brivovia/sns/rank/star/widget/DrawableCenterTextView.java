/*
 * Draws a text view whose text and left or right compound drawables are shifted together toward
 * the middle of the view's width. Before normal drawing, onDraw measures the text plus its
 * compound padding and translates the canvas by half the free space, and the base TextView then
 * paints everything at that offset.
 */
package cn.brivovia.sns.rank.star.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {


    public DrawableCenterTextView(Context context) {
        super(context);

    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DrawableCenterTextView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (null != drawables) {
            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];
            if (drawableLeft != null || drawableRight != null) {
                // Compound padding includes the drawable width and gap on each side. For a 300 px
                // view with 100 px of text and 40 px of padding, the canvas moves (300 - 140) / 2
                // = 80 px right.
                float textWidth = getPaint()
                        .measureText(getText().toString()) + getCompoundPaddingLeft() + getCompoundPaddingRight();
                float bodyWidth = textWidth;
                // When the content is as wide as the view or wider, no shift is applied.
                if (getWidth() - bodyWidth > 0) {
                    canvas.translate((getWidth() - bodyWidth) / 2, 0);
                }
            }
        }
        super.onDraw(canvas);
    }


}
