/*
 * Shows a bitmap with rounded corners by wrapping it in a RoundedDrawable and setting that
 * drawable on an ImageView-backed ImageAware. On each bounds change the drawable builds a shader
 * matrix that scales the bitmap to cover the bounds, centred. draw fills a rounded-rectangle path
 * with that clamped shader. The displayer uses one radius for all four corners.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.alralix.NGBitmapChecker;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class RoundedDrawableDisplayer implements ImageViewDisplayer {

  protected final int cornerRadius;
  protected final int borderWidth;
  protected final int borderColor;
  protected final int borderPadding;
  protected final int drawableBorderWidth;

  public RoundedDrawableDisplayer(int cornerRadiusPixels, int borderWidthPixels) {
    this(cornerRadiusPixels, borderWidthPixels, (byte) 0);
  }

  /**
   * The byte parameter only gives this constructor a distinct signature. Border colour, padding
   * and drawable border width are fixed at zero, so their getters always return 0.
   */
  private RoundedDrawableDisplayer(int cornerRadiusPixels, int borderWidthPixels, byte ignored) {
    this.cornerRadius = cornerRadiusPixels;
    this.borderWidth = borderWidthPixels;
    this.borderColor = 0;
    this.borderPadding = 0;
    this.drawableBorderWidth = 0;
  }

  @Override
  public final void display(Bitmap bitmap, ImageAware imageAware) {
    if (imageAware instanceof ImageViewAware) {
      // the corner radius is used for all four corners, and the border width is handed to the drawable
      RoundedDrawable roundedDrawable = new RoundedDrawable(bitmap, cornerRadius, cornerRadius, cornerRadius, cornerRadius, borderWidth);
      imageAware.setImageDrawable(roundedDrawable);
    } else throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
  }

  public final int getCornerRadius() {
    return cornerRadius;
  }

  public final int getBorderWidth() {
    return borderWidth;
  }

  public final int getBorderColor() {
    return borderColor;
  }

  public final int getBorderPadding() {
    return borderPadding;
  }

  /**
   * drawRect and mappedRect are refilled on each bounds change, and draw and the shader matrix
   * read them.
   */
  public static final class RoundedDrawable extends Drawable implements NGBitmapChecker {

    protected final RectF drawRect = new RectF();
    protected final RectF mappedRect = new RectF();
    protected final float topLeftRadius;
    protected final float topRightRadius;
    protected final float bottomRightRadius;
    protected final float bottomLeftRadius;
    protected final int borderWidth;

    protected final BitmapShader shader;

    protected final Paint paint;
    protected final RectF bitmapRect;
    private final Bitmap bitmap;

    public RoundedDrawable(Bitmap bitmap, int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius, int borderWidthPixels) {
      this.topLeftRadius = topLeftRadius;
      this.topRightRadius = topRightRadius;
      this.bottomRightRadius = bottomRightRadius;
      this.bottomLeftRadius = bottomLeftRadius;
      this.borderWidth = borderWidthPixels;
      this.bitmap = bitmap;
      shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      // Source area of the bitmap, with borderWidth trimmed from every side.
      bitmapRect = new RectF(borderWidthPixels, borderWidthPixels, bitmap.getWidth() - borderWidthPixels, bitmap.getHeight() - borderWidthPixels);
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setShader(shader);
    }

    @Override
    public final boolean isRecycledBitmap() {
      // A null bitmap counts as not recycled.
      return bitmap != null ? bitmap.isRecycled() : false;
    }

    @Override
    public final Bitmap getBitmap() {
      return bitmap;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
      super.onBoundsChange(bounds);
      // The area the rounded path fills: the bounds inset by borderWidth on each side.
      drawRect.set(borderWidth, borderWidth, bounds.width() - borderWidth, bounds.height() - borderWidth);
      // Compares aspect ratios to find the limiting side, so the bitmap covers the bounds and the
      // overflow is split evenly on both ends. Zero-height bounds yield a float Infinity or NaN
      // here, not an exception.
      if (bounds.width() * 1f / bounds.height() > bitmapRect.width() * 1f / bitmapRect.height()) {
        // The height the bitmap reaches once its width matches the bounds. Bounds 200x100 with a
        // 100x100 bitmap and no border give 200, so mappedRect is (0,-50,200,150).
        float scaledWidth = bitmapRect.height() * bounds.width() * 1.0f / bitmapRect.width();
        mappedRect.set(borderWidth, borderWidth - (scaledWidth - bounds.height()) / 2f, bounds.width() - borderWidth, (scaledWidth + bounds.height()) / 2f - borderWidth);
      } else {
        // Mirror case: bounds 100x200 with a 100x100 bitmap give 200, so mappedRect is
        // (-50,0,150,200).
        float scaledHeight = bitmapRect.width() * bounds.height() * 1.0f / bitmapRect.height();
        mappedRect.set(borderWidth - (scaledHeight - bounds.width()) / 2f, borderWidth, (scaledHeight + bounds.width()) / 2f - borderWidth, bounds.height() - borderWidth);
      }

      // FILL maps bitmapRect exactly onto mappedRect, so draw needs no transform of its own.
      Matrix mShaderMatrix = new Matrix();
      mShaderMatrix.setRectToRect(bitmapRect, mappedRect, Matrix.ScaleToFit.FILL);
      shader.setLocalMatrix(mShaderMatrix);
    }

    @Override
    public final void draw(Canvas canvas) {
      // Rebuilt on every draw. The path runs clockwise from the top-left corner, with a 90 degree
      // arc at each corner starting at -90, 0, 90 and 180 degrees, each inside a box twice that
      // corner's radius.
      Path path = new Path();
      path.moveTo(drawRect.left + topLeftRadius, drawRect.top);
      path.lineTo(drawRect.right - topRightRadius, drawRect.top);
      path.arcTo(new RectF(drawRect.right - topRightRadius * 2, drawRect.top, drawRect.right, drawRect.top + topRightRadius * 2), -90, 90);
      path.lineTo(drawRect.right, drawRect.bottom - bottomRightRadius);
      path.arcTo(new RectF(drawRect.right - bottomRightRadius * 2, drawRect.bottom - bottomRightRadius * 2, drawRect.right, drawRect.bottom), 0, 90);
      path.lineTo(drawRect.left + bottomLeftRadius, drawRect.bottom);
      path.arcTo(new RectF(drawRect.left, drawRect.bottom - bottomLeftRadius * 2, drawRect.left + bottomLeftRadius * 2, drawRect.bottom), 90, 90);
      path.lineTo(drawRect.left, drawRect.top - topLeftRadius);
      path.arcTo(new RectF(drawRect.left, drawRect.top, drawRect.left + topLeftRadius * 2, drawRect.top + topLeftRadius * 2), 180, 90);
      path.close();
      canvas.drawPath(path, paint);

    }

    @Override
    public final int getOpacity() {
      // Translucent, because the area outside the rounded path stays transparent.
      return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
      // Alpha and colour filter go to the shared paint and take effect on the next draw.
      paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
      paint.setColorFilter(cf);
    }
  }

}
