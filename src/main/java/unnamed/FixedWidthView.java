package unnamed;

import android.content.Context;
import android.view.View;

/**
 * 描述：用于占坑的View
 */
public final class FixedWidthView extends View {

    /**
     * Despite the name, this fixes the height, not the width, at 92 dp. The width spec passes
     * through unchanged.
     */
    private final static int BETWEEN_FLAG_WIDTH = 92;
    private Context context;

    public FixedWidthView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, BETWEEN_FLAG_WIDTH), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
