/*
 * Grid view that ignores the height limit from its parent and measures tall enough for every row,
 * so an enclosing scroll view does the scrolling.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 定制的GridView
 */
public class CustomGridView extends GridView {
	
	 public CustomGridView(Context context, AttributeSet attrs) {
		 super(context, attrs);
	 }
	
	 @Override
	 public void onMeasure(int h, int w) {
	 	int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	 	super.onMeasure(h, expandSpec);
	 }
    
}
