/*
 * List view that lays out left to right and, like the grid variants, measures its full height so
 * every item shows inside a scrolling parent.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 定制的ListView
 *
 */
public class CustomListView extends ListView {

    public CustomListView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	
    	// setLayoutDirection exists from API 17; left-to-right is forced whatever the locale.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
    		setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    	}
    }

    @Override
    public void onMeasure(int h, int w) {
        // Only the second spec changes, becoming AT_MOST with the largest size that MeasureSpec's
        // 30 size bits can hold.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(h, expandSpec);
    }

    public static void noOp() {}
}
