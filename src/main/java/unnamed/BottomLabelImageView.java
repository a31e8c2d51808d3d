/*
 * NGImageView that can paint a label band with centered text along its bottom edge. The band's
 * colors, sizes, corner radius and text are read once from styled attributes at construction. The
 * band is drawn over the image only while showLabel is true. labelText and cornerRadius are
 * public, so callers can change them before the next draw.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

public final class BottomLabelImageView extends NGImageView {
    public boolean showLabel = false;
    private Paint paint = new Paint();
    private int textColor;

    private float textSize;
    private float labelHeight;
    private int labelColor;

    public String labelText;

    public float cornerRadius;

    private BottomLabelImageView(Context context, byte ignored) {
        super(context, null, 0);
        // Attributes are read with a null AttributeSet, so only theme values or the fallbacks
        // given below apply.
        TypedArray array = context.obtainStyledAttributes(null, AppResources.BubbleImageStyleable.bottomLabelAttrs);
        this.labelColor = array.getColor(2, context.getResources().getColor(R.color.transparent_70));
        this.textColor = array.getColor(0, -1);
        // The 4.0 fallback is in raw pixels, unlike the text size and label height fallbacks,
        // which are converted from dp.
        this.cornerRadius = array.getDimension(3, 4.0F);
        this.textSize = array.getDimensionPixelSize(1, ToastUtil.dpToPx(context, 12.0F));
        this.labelHeight = array.getDimension(4, ToastUtil.dpToPx(context, 16.0F));
        this.labelText = array.getString(5);
        array.recycle();
    }

    public BottomLabelImageView(Context context)
    {
        this(context, (byte) 0);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showLabel) {
            // label band along the bottom edge with rounded bottom corners
            Path path = new Path();
            // The path starts across the band's top and runs down the right side. It then takes a
            // quarter arc into the bottom-right corner, runs along the bottom, and takes a quarter
            // arc up the bottom-left corner before closing back to the start.
            path.moveTo(0.0F, getHeight() - labelHeight);
            path.lineTo(getWidth(), getHeight() - labelHeight);
            path.lineTo(getWidth(), getHeight() - cornerRadius);
            path.arcTo(new RectF(getWidth() - 2.0F * cornerRadius, getHeight() - 2.0F * cornerRadius, getWidth(), getHeight()), 0.0F, 90.0F);
            path.lineTo(cornerRadius, getHeight());
            path.arcTo(new RectF(0.0F, getHeight() - 2.0F * cornerRadius, 2.0F * cornerRadius, getHeight()), 90.0F, 90.0F);
            path.close();
            paint.setAntiAlias(true);
            paint.setColor(labelColor);
            canvas.drawPath(path, paint);
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            float textWidth = paint.measureText(labelText);
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            // This centers the baseline vertically in the band. For example, with height 100,
            // labelHeight 16, top -11 and bottom 3, the inner term is (16 - 3 - 11 - 2) / 2 = 0,
            // so the baseline is 84 + 0 + 11 - 1 = 94.
            float y = getHeight() - labelHeight +
                    (getHeight() - (getHeight() - labelHeight) - metrics.bottom + metrics.top - 2.0F) / 2.0F - metrics.top
                    - 1.0F;
            // getWidth() / 2 is integer division, so an odd width puts the center half a pixel
            // left.
            canvas.drawText(labelText, getWidth() / 2 - textWidth / 2.0F, y, paint);
        }
    }
}
