/*
 * Draws a horizontal row of rose icons. setTotalCount builds the row with every icon empty, and
 * setFilledCount switches the first icons to the filled image. The fill is clamped to the number
 * of children that exist, so the total must be set before the fill.
 */
package cn.brivovia.sns.rank.star;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jiuyou.gx.R;

public class FlowerView extends LinearLayout {
    /**
     * Public, so callers may read it. It is only ever the clamped value from setFilledCount.
     */
    public int filledCount;
    public int totalCount;
    private int itemPadding;
    private int filledIconRes = R.drawable.starrank_icon_rose;
    private int emptyIconRes = R.drawable.starrank_icon_rose_null;
    private static final String TAG = FlowerView.class.getSimpleName();

    public FlowerView(Context context) {
        super(context);
        initDefaults();
    }

    public FlowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public FlowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void initDefaults() {
        final int paddingDimenId = R.dimen.margin_5dp;
        // The 5dp margin becomes right padding on each icon, spacing them out.
        itemPadding = getContext().getResources().getDimensionPixelSize(paddingDimenId);
        filledIconRes = R.drawable.starrank_icon_rose;
        emptyIconRes = R.drawable.starrank_icon_rose_null;
    }

    /**
     * Rebuilds all the children, so any earlier fill is lost and setFilledCount has to be called
     * again. The loop counts the parameter down while the field keeps the original value.
     */
    public final void setTotalCount(int totalCount) {
        if (totalCount < 0) {
            throw new IllegalArgumentException("totalCount can not less than 0");
        }
        this.totalCount = totalCount;

        removeAllViews();
        for (; totalCount > 0; totalCount--) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(0, 0, itemPadding, 0);
            imageView.setImageResource(emptyIconRes);
            addView(imageView);
        }
    }

    /**
     * The count is clamped to the range 0 to childCount. Example: with 5 icons, 7 gives 5 and -2
     * gives 0.
     */
    public final void setFilledCount(int count) {
        filledCount = count;
        if (count < 0) {
            filledCount = 0;
        }
        int childCount = getChildCount();
        if (count > childCount) {
            filledCount = childCount;
        }
        // Children that are not ImageViews are skipped, but they still take up an index, so they
        // count toward the filled range.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (!(childView instanceof ImageView)) {
                continue;
            }
            int resId = i < filledCount ? filledIconRes : emptyIconRes;
            ((ImageView) childView).setImageResource(resId);
        }
    }
}
