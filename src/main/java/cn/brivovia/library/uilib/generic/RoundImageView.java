/*
 * Draws the view's bitmap clipped to a rectangle with rounded corners. The radius comes from the
 * first styleable attribute and falls back to 6 pixels when that is missing or negative. Each
 * image setter clears the cached bounds, so the next onDraw rebuilds the paint and a shader scaled
 * onto the padded area. When no bitmap can be found, normal ImageView drawing is used.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import unnamed.AppResources;

/**
 * 圆角图片
 */
public class RoundImageView extends NGImageView {

    /**
     * 画笔 *
     */
    private Paint paint;
    /**
     * 圆角大小 *
     */
    private float cornerRadius = -1.0f;

    //绘制区域
    private RectF bounds;

    private BitmapShader shader;

    private boolean hasBitmapShader;


    public RoundImageView(Context context) {
        super(context);

        // COMPLEX_UNIT_PX returns the value unchanged, so this default is 6 raw pixels with no
        // density scaling.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 6, context.getResources().getDisplayMetrics());
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.attrs, defStyle, 0);
        if (a != null) {
            // Index 0 of the styleable array is the radius; -1 marks it as unset so the check
            // below can fall back to 6 pixels.
            cornerRadius = a.getDimensionPixelSize(0, -1);
            a.recycle();
        }

        if (cornerRadius < 0) {
            cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 6, context.getResources().getDisplayMetrics());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        // Clearing bounds makes onDraw rebuild the shader for the new image; without this the old
        // bitmap would keep being drawn.
        bounds = null;
        hasBitmapShader = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bounds = null;
        hasBitmapShader = false;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        bounds = null;
        hasBitmapShader = false;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds == null) {
            // The content area inside the padding, taken from the size at the first draw; it is
            // only recomputed after an image setter clears bounds.
            bounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            //取得Bitmap对象，TransitionDrawable时取其最后一层
            Bitmap b = null;
            Drawable mDrawable = getDrawable();
            if (mDrawable instanceof BitmapDrawable) {
                b = ((BitmapDrawable) mDrawable).getBitmap();
            } else if (mDrawable instanceof TransitionDrawable) {
                TransitionDrawable td = (TransitionDrawable) mDrawable;
                // The top layer is the image being faded to, and it must be a BitmapDrawable for
                // this cast.
                BitmapDrawable bd = (BitmapDrawable) td.getDrawable(td.getNumberOfLayers() - 1);
                b = bd.getBitmap();
            }

            if (b != null) {
                final Matrix m = new Matrix();
                // The scale uses the right and bottom edges of bounds, e.g. a 100x100 bitmap in a
                // 200x200 view with 10px padding gets right 190 and a scale of 1.9 on each axis.
                m.postScale(bounds.right / b.getWidth(), bounds.bottom / b.getHeight());

                shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(m);

                paint.setShader(shader);

                hasBitmapShader = true;
            } else {
                hasBitmapShader = false;
            }
        }

        if (hasBitmapShader) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        } else {
            // With no bitmap, drawables such as colors are drawn by ImageView without rounding.
            super.onDraw(canvas);
        }
    }

}
