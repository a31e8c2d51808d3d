/*
 * Spacer that keeps its slot at a fixed height: each measure pass swaps the parent's height spec
 * for an exact one.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * 描述：用于占坑的View
 */
public final class FixedHeightView extends View {

    /**
     * Fixes the height at 92 dp. The width spec passes through unchanged.
     */
    private final static int BETWEEN_FLAG_HEIGHT = 92;
    /**
     * Kept so onMeasure can convert dp to pixels.
     */
    private Context context;

    public FixedHeightView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY overrides whatever height the parent asked for, so MATCH_PARENT and WRAP_CONTENT
        // both end at the pixel value dpToPx returns.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, BETWEEN_FLAG_HEIGHT), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
