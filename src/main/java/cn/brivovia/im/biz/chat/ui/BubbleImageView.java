/*
 * Shows a chat image scaled into a min/max box and masked by a bubble-shaped frame. onMeasure
 * takes a size from either the fixed size or the current bitmap, fits it into the limits, and
 * stores the result in bounds and a centre-crop target in dstRect. onDraw reads those rects, so
 * drawing depends on a measure pass having run first. With a fixed size, the view paints only the
 * clip drawable. Otherwise it paints the image into dstRect and composites the frame over it with
 * DST_IN. A touch sets a pressed flag that swaps in a darkened copy of the bitmap, which is cached
 * weakly and recycled on invalidate or when a new image is set.
 */
package cn.brivovia.im.biz.chat.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.lang.ref.WeakReference;

import jiuyou.gx.R;

import unnamed.AppResources;
import unnamed.ImageLoaderSingleton;

/**
 * 聊天气泡中的图片ImageView
 *
 */
public class BubbleImageView extends NGImageView {

    /**
     * When non-null, onMeasure uses this size instead of the bitmap's size, and onDraw paints only
     * the clip drawable; setImageDrawable clears it for any non-null drawable.
     */
    private Rect fixedSize;
    /**
     * Filled from styled attribute index 4 as either a bitmap or a nine-patch, never both; onDraw
     * uses the nine-patch first.
     */
    private Bitmap frameBitmap;
    /**
     * Set by setClipResource and painted only in fixed-size mode.
     */
    private Bitmap clipBitmap;
    private NinePatchDrawable clipNinePatch;
    private NinePatchDrawable frameNinePatch;

    /**
     * Reused on every draw so that onDraw does not allocate; it is always set to the whole source
     * bitmap.
     */
    private Rect srcRect;
    /**
     * Where the image lands inside bounds, in view pixels; it stays empty when no scaling was
     * needed, and then onDraw falls back to the base ImageView.
     */
    private Rect dstRect;
    /**
     * The measured view area, also used as the offscreen layer's bounds.
     */
    private RectF bounds;

    /**
     * Pixel fallbacks used when the given attrs lack the matching styled attribute.
     */
    private final int defaultMinHeight = 200;
    private final int defaultMinWidth = 200;
    private final int defaultMaxWidth = 300;
    private final int defaultMaxHeight = 300;

    private int minHeight;
    private int minWidth;
    private int maxHeight;
    private int maxWidth;

    /**
     * Colour blended in with DARKEN to build the pressed copy of the image.
     */
    private final int shadeColor;
    private boolean pressed;
    private final PorterDuffXfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private final PorterDuffXfermode srcOverMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

    /**
     * Held weakly so the darkened copy can be collected; it is rebuilt on demand by tintBitmap.
     */
    private WeakReference<Bitmap> tintedBitmapRef;

    /**
     * Shared by image, clip and frame drawing; each helper resets the xfermode after use so later
     * draws are not affected.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pressed = false;
        srcRect = new Rect(0, 0, 0, 0);
        dstRect = new Rect(0, 0, 0, 0);
        bounds = new RectF(0, 0, 0, 0);

        if (attrs != null) {
            // Styled indices 0 to 4 map to max height, max width, min height, min width and the
            // frame drawable.
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.BubbleImageStyleable.attrs);
            if (a != null) {
                minWidth = a.getDimensionPixelSize(3, defaultMinWidth);
                minHeight = a.getDimensionPixelSize(2, defaultMinHeight);
                maxHeight = a.getDimensionPixelSize(0, defaultMaxHeight);
                maxWidth = a.getDimensionPixelSize(1, defaultMaxWidth);

                // If loading the frame runs out of memory, the view simply draws with no frame.
                try {
                    Drawable frameDrawable = a.getDrawable(4);
                    if (frameDrawable instanceof BitmapDrawable) {
                        frameBitmap = ((BitmapDrawable) frameDrawable).getBitmap();
                    } else if (frameDrawable instanceof NinePatchDrawable) {
                        frameNinePatch = (NinePatchDrawable) frameDrawable;
                    }
                } catch (OutOfMemoryError e) {
                }
                // Recycled once the five values are read, as TypedArray requires.
                a.recycle();
            }
        }
        // 重要
        setMaxWidth(maxWidth);
        setMaxHeight(maxHeight);
        shadeColor = getResources().getColor(R.color.transfer_black);
        paint.setAntiAlias(true);
    }

    /**
     * 设置固定的大小
     *
     * @param width
     * @param height
     */
    public final void setFixedSize(int width, int height) {
        // A zero or negative side clears the fixed size, so setFixedSize(0, 100) makes measuring
        // fall back to the image's own size.
        if (width > 0 && height > 0) {
            fixedSize = new Rect(0, 0, width, height);
        } else {
            fixedSize = null;
        }
    }

    /**
     * 设置用于裁剪ImageView的图片资源
     *
     * @param resId
     */
    public final void setClipResource(int resId) {
        // Passing 0 removes both clip drawables; any other id replaces only the field matching the
        // drawable's type.
        if (resId == 0) {
            clipBitmap = null;
            clipNinePatch = null;
        } else {
            Drawable drawble = getResources().getDrawable(resId);
            if (drawble instanceof BitmapDrawable) {
                clipBitmap = ((BitmapDrawable) drawble).getBitmap();
            } else if (drawble instanceof NinePatchDrawable) {
                clipNinePatch = (NinePatchDrawable) drawble;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        // A fixed size takes priority over the image.
        if (fixedSize != null) {
            width = (int) Math.ceil(fixedSize.width());
            height = (int) Math.ceil(fixedSize.height());
        } else {
            // Only a BitmapDrawable yields a size; any other drawable leaves 0x0, which hands
            // measuring to the superclass.
            Drawable drawable = getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
        }
        // Cleared first so that a fallback to super leaves onDraw on the superclass path too.
        dstRect.setEmpty();
        bounds.setEmpty();
        if (width <= 0 || height <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        float sourceRatio = 1; // 缩放比例
        int measuredWidth = width;
        int measuredHeight = height;
        RectF bounds = this.bounds;
        // 宽度小于高度的图片处理
        if (width < height && width < minWidth) {
            // 宽度小于最小宽度
            sourceRatio = minWidth * 1f / width;
            // Worked case with minWidth 200 and maxHeight 300: a 100x400 image gives ratio 2 and
            // height 800, which is capped to 300, giving 200x300.
            measuredHeight = (int) (height * sourceRatio);
            measuredWidth = minWidth;
            // 计算图片原始比例后计算出的measuredHeight大于最大高度
            if (measuredHeight > maxHeight) {
                measuredHeight = maxHeight;
            } else {
                // When the widened height still fits, scale again to fill maxHeight: 100x120
                // becomes 200x240, then ratio 1.25 gives 250x300.
                sourceRatio = maxHeight * 1f / measuredHeight;
                measuredWidth = (int) (measuredWidth * sourceRatio);
                measuredHeight = maxHeight;
            }
        } else if (height < minHeight) {
            // 高度小于最小高度
            sourceRatio = minHeight * 1f / height;
            // Mirror case with minHeight 200 and maxWidth 300: a 400x100 image gives ratio 2 and
            // width 800, which is capped to 300, giving 300x200.
            measuredWidth = (int) (width * sourceRatio);
            measuredHeight = minHeight;
            // 计算图片原始比例后计算出的measuredWidth大于最大宽度
            if (measuredWidth > maxWidth) {
                measuredWidth = maxWidth;
            } else {
                sourceRatio = maxWidth * 1f / measuredWidth;
                measuredHeight = (int) (measuredHeight * sourceRatio);
                measuredWidth = maxWidth;
            }
        } else if (width > height) {
            // measuredWidth大于最大宽度
            if (measuredWidth > maxWidth) {
                // Only oversized landscape images shrink here: 600x400 with maxWidth 300 gives
                // ratio 0.5, so 300x200.
                sourceRatio = maxWidth * 1f / width;
                measuredHeight = (int) (height * sourceRatio);
                measuredWidth = maxWidth;
            }
        } else if (measuredHeight > maxHeight) {
            // Portrait or square images taller than maxHeight shrink here: 400x600 with maxHeight
            // 300 gives 200x300.
            sourceRatio = maxHeight * 1f / height;
            measuredWidth = (int) (width * sourceRatio);
            measuredHeight = maxHeight;
        }
        bounds.set(0, 0, measuredWidth, measuredHeight);

        // Rounding up the float bounds yields the same integers just stored.
        measuredWidth = (int) Math.ceil(this.bounds.width());
        measuredHeight = (int) Math.ceil(this.bounds.height());

        // 如果图片不是原始尺寸，计算缩放和位移
        if (Float.compare(sourceRatio, 1) != 0) {
            Rect dstRect = this.dstRect;
            // 获取图片缩放后的宽和高
            float ratio = Math.max(measuredWidth * 1f / width, measuredHeight * 1f / height);
            int scaledWidth = Math.round(width * ratio);
            int scaledHeight = Math.round(height * ratio);
            // 居中的偏移量
            int dx = Math.round((measuredWidth - scaledWidth) / 2);
            int dy = Math.round((measuredHeight - scaledHeight) / 2);

            // Negative offsets clamp to 0, so an oversized image is anchored at the top-left and
            // its overflow is cut off by the layer's clip.
            dx = dx < 0 ? 0 : dx;
            dy = dy < 0 ? 0 : dy;
            dstRect.set(dx, dy, dx + scaledWidth, dy + scaledHeight);
        }
        // 设置大小
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Empty bounds or dstRect means no custom scaling was computed, so the base ImageView
        // draws as usual.
        if (bounds.isEmpty() || dstRect.isEmpty()) {
            super.onDraw(canvas);
            return;
        }

        Drawable drawble = null;
        final RectF bounds = this.bounds;
        final PorterDuffXfermode srcOverMode = this.srcOverMode;
        Paint paint = this.paint;
        // An offscreen layer limited to bounds lets DST_IN mask only this view's pixels, not
        // whatever lies beneath it.
        final int layerCount = canvas.saveLayer(bounds, null,
                Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // 设置了fixedSize，表示此类用作遮罩和裁剪层
        if (fixedSize != null) {
            // The nine-patch is stretched to the view; the bitmap clip is drawn unscaled at the
            // origin.
            if (clipNinePatch != null) {
                drawNinePatch(canvas, bounds, clipNinePatch, srcOverMode);
            } else if (clipBitmap != null && clipBitmap.isRecycled() == false) {
                drawBitmapWithMode(canvas, clipBitmap, paint, srcOverMode);
            }
        } else {
            drawble = getDrawable();
            Bitmap image = null;
            if (drawble instanceof BitmapDrawable) {
                image = ((BitmapDrawable) drawble).getBitmap();
            }
            // While pressed, the darkened copy replaces the image for this draw.
            if (pressed && image != null && image.isRecycled() == false) {
                // 返回值未使用，仅保留调用
                ImageLoaderSingleton.getInstance().isDisplaying(this);

                // tintBitmap returns null when it cannot copy the image, and then no image is
                // drawn.
                image = tintBitmap(image);
            }

            if (image != null && image.isRecycled() == false) {
                final int width = image.getWidth();
                final int height = image.getHeight();

                Rect srcRect = this.srcRect;
                Rect dstRect = this.dstRect;

                srcRect.set(0, 0, width, height);
                // The whole bitmap is stretched into dstRect, so its scale comes from onMeasure,
                // not from the bitmap's size.
                canvas.drawBitmap(image, srcRect, dstRect, paint);
            }
            // Drawn after the image, so DST_IN keeps image pixels only where the frame is opaque.
            if (frameNinePatch != null) {
                drawNinePatch(canvas, bounds, frameNinePatch, dstInMode);
            } else if (frameBitmap != null && frameBitmap.isRecycled() == false) {
                drawBitmapWithMode(canvas, frameBitmap, paint, dstInMode);
            }
        }
        // Restoring the layer composites the masked result onto the canvas.
        canvas.restoreToCount(layerCount);
    }

    private static void drawNinePatch(Canvas canvas, RectF bounds, NinePatchDrawable ninePatch, PorterDuffXfermode mode) {
        // The mode is set on the nine-patch's own paint and cleared afterwards, because that
        // drawable may be drawn elsewhere.
        Paint paint = ninePatch.getPaint();
        paint.setXfermode(mode);
        ninePatch.setBounds(0, 0, (int) Math.ceil(bounds.width()), (int) Math.ceil(bounds.height()));
        ninePatch.draw(canvas);
        paint.setXfermode(null);
    }

    private static void drawBitmapWithMode(Canvas canvas, Bitmap bitmap, Paint paint, PorterDuffXfermode mode) {
        // The bitmap is drawn at its native size from the top-left corner; the mode is cleared
        // because the paint is shared with image drawing.
        paint.setXfermode(mode);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(null);
    }

    // 处理图片的filter颜色覆层
    private Bitmap tintBitmap(Bitmap source) {
        // Reuses the cached copy while it is still alive and not recycled.
        Bitmap bitmap = null;
        if (tintedBitmapRef != null) {
            bitmap = tintedBitmapRef.get();
            if (bitmap != null && bitmap.isRecycled() == false) {
                return bitmap;
            }
        }

        bitmap = null;
        try {
            // A mutable ARGB_8888 copy is needed to draw onto; if memory runs out the copy stays
            // null and null is returned.
            bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
        }

        if (bitmap != null) {
            tintedBitmapRef = new WeakReference<Bitmap>(bitmap);
            Canvas canvas = new Canvas(bitmap);
            // 为Bitmap添加filter层
            canvas.drawColor(shadeColor, PorterDuff.Mode.DARKEN);
        }

        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a state change triggers a redraw: a second DOWN while already pressed does nothing.
        final int action = event.getAction();
        boolean doInvalidate = false;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                doInvalidate = pressed == false;
                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                doInvalidate = pressed;
                pressed = false;
                break;
            default:
                break;
        }
        if (doInvalidate) {
            invalidate();
        }
        // Defers to super so the normal click and long-press handling still happens.
        return super.onTouchEvent(event);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Every invalidation throws away the darkened copy, so the next pressed draw builds a
        // fresh one from the current bitmap.
        recycleRef(tintedBitmapRef);
    }

    private static void recycleRef(WeakReference<Bitmap> ref) {
        if (ref != null) {
            Bitmap bitmap = ref.get();
            if (bitmap != null && bitmap.isRecycled() == false) {
                bitmap.recycle();
            }
            // Clears the reference even when the bitmap was already gone, so tintBitmap always
            // makes a new copy afterwards.
            ref.clear();
        }
    }

    /**
     * 设置了Image的情况下不再启用fixedSize限制了。
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only a non-null image cancels the fixed size; passing null keeps the view in clip-only
        // mode.
        if (drawable != null) {
            fixedSize = null;
        }
        // The press state and darkened copy belong to the old image, so both are reset before
        // swapping.
        pressed = false;
        recycleRef(tintedBitmapRef);
        super.setImageDrawable(drawable);
    }
}
