/*
 * Text view that draws a left compound drawable and its text as one group centred across its
 * width, by shifting the canvas before the normal draw.
 */
package cn.brivovia.library.uilib.generic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterButton extends TextView {
    public DrawableCenterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterButton(Context context) {
        super(context);
    }

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
    	final Drawable[] dr = getCompoundDrawables();
    	
    	// only left
    	if (dr != null) {
    		final Drawable leftDrawable = dr[0];
    		if (leftDrawable != null) {
	    		// Group width is measured text width plus drawable width plus padding; a 200 px
	    		// view with 80 px text, a 24 px icon and 8 px padding gives 112, so the canvas
	    		// shifts right by 44.
	    		final float textSize = getPaint().measureText(getText().toString());
	    		final int drawablePadding = getCompoundDrawablePadding();
	    		final int drawableWidth = leftDrawable.getIntrinsicWidth();
	    		
	    		float bodyWidth = textSize + drawableWidth + drawablePadding;
	    		
	    		canvas.translate((getWidth() - bodyWidth)/2, 0);
    		}
    	}
    	
        super.onDraw(canvas);
    }
    
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
    	if (left != null) {
    		// setCompoundDrawables draws a drawable only within bounds already set on it, so the
    		// left one gets its intrinsic size here; the others pass through as given.
    		left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
    	}
    	super.setCompoundDrawables(left, top, right, bottom);
    }
    
}
