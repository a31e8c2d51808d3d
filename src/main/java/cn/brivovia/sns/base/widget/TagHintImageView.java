/*
 * Network image view that, while the public showTagHint flag is true, draws a badge drawable over
 * its bottom-right corner on top of the normal image.
 */
package cn.brivovia.sns.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

/**
 * The SNS pages' network image view (avatars, nine-grid photos); with showTagHint it draws a badge
 * at its bottom right corner (e.g. on a biggie user's avatar).
 */
public class TagHintImageView extends NGImageView {

    public boolean showTagHint;
    /**
     * Loaded on the first draw with the hint on and reused afterwards.
     */
    private Drawable hintDrawable;

    public TagHintImageView(Context context) {
        super(context);
    }

    public TagHintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagHintImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first, so the badge is painted above it.
        super.onDraw(canvas);
        if (showTagHint) {
            if (hintDrawable == null) {
                hintDrawable = getResources().getDrawable(R.drawable.sns_tag_hint);
            }
            int w = hintDrawable.getIntrinsicWidth();
            int h = hintDrawable.getIntrinsicHeight();
            // Bounds are recomputed on every draw from the current size and the badge's intrinsic
            // size, e.g. a 100x100 view with a 20x16 badge gives (80,84)-(100,100).
            hintDrawable.setBounds(getWidth() - w, getHeight() - h, getWidth(), getHeight());
            hintDrawable.draw(canvas);
        }
    }
}
