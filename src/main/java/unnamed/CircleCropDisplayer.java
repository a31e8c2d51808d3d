/*
 * Draws a bitmap as a circle into an ImageView-backed ImageAware. It allocates an ARGB_8888 bitmap
 * the size of the view and paints a filled circle on it. It then draws the centre square of the
 * source over that circle with SRC_IN, optionally strokes a border ring, and hands the result to
 * the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class CircleCropDisplayer implements ImageViewDisplayer {

  private float radius;

  private float borderWidth = 0;
  private int borderColor = Color.BLACK;

  private boolean oval = false;

  /*
   * if true the center (and the oval radius) are derived from the view size
   */
  private boolean fullBitmap = true;
  /**
   * display writes these from the view size while fullBitmap is true, and nothing in this class
   * sets fullBitmap to false.
   */
  private float centerX, centerY;

  public CircleCropDisplayer(float radius, float borderWidth, int borderColor) {
    this(radius);
    this.borderWidth = borderWidth;
    this.borderColor = borderColor;
  }

  /**
   * In oval mode the radius is not taken from the caller; display recomputes it on each call as
   * half the smaller view side.
   */
  public CircleCropDisplayer() {
    oval = true;
  }

  private CircleCropDisplayer(float radius) {
    this.radius = radius;
  }

  @Override
  public final void display(Bitmap bitmap, ImageAware imageAware) {
    // Any other wrapper is rejected with IllegalArgumentException.
    if (imageAware instanceof ImageViewAware) {
      int viewWidth = imageAware.getWidth();
      int viewHeight = imageAware.getHeight();

      final int bitmapWidth = bitmap.getWidth();
      final int bitmapHeight = bitmap.getHeight();

      if (fullBitmap) {
        centerX = viewWidth / 2f;
        centerY = viewHeight / 2f;
      }

      if (oval) {
        // Example: a 300x200 view gives centre (150,100) and radius 100.
        if (fullBitmap) radius = viewWidth < viewHeight ? viewWidth / 2f : viewHeight / 2f;
        else radius = Math.min(centerX < viewWidth - centerX ? centerX : viewWidth - centerX, centerY < viewHeight - centerY ? centerX : viewHeight - centerY);
      }

      // Crops the central square of the source, so a 400x200 bitmap gives src (100,0,300,200);
      // that square is then scaled onto the whole view rectangle.
      Rect src = bitmapWidth < bitmapHeight ? new Rect(0, (bitmapHeight - bitmapWidth) / 2, bitmapWidth, (bitmapHeight - bitmapWidth) / 2
          + bitmapWidth) : new Rect((bitmapWidth - bitmapHeight) / 2, 0, (bitmapWidth - bitmapHeight) / 2
          + bitmapHeight, bitmapHeight);
      RectF dest = new RectF(0, 0, viewWidth, viewHeight);

      float x = centerX;
      float y = centerY;
      float pxRoundRadius = radius;
      float pxBorderWidth = borderWidth;
      int borderColor = this.borderColor;
      int width = viewWidth;
      int height = viewHeight;

      final Bitmap target = Bitmap.createBitmap(width,
          height,
          Bitmap.Config.ARGB_8888);

      final Canvas canvas = new Canvas(target);
      final Paint paint = new Paint();

      paint.setAntiAlias(true);

      // round for full bitmap
      canvas.drawCircle(x, y, pxRoundRadius - pxBorderWidth, paint);

      // SRC_IN keeps bitmap pixels only where the circle drawn just before already has alpha, so
      // the circle must be painted first.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

      canvas.drawBitmap(bitmap, src, dest, paint);

      // draw border
      if (0 < pxBorderWidth) {
        // Clears SRC_IN so the ring paints normally. With border 4 and radius 100, the image
        // circle ends at 96 and the stroke centred at 98 covers 96 to 100.
        paint.setXfermode(null);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(pxBorderWidth);

        canvas.drawCircle(x, y, pxRoundRadius - pxBorderWidth / 2, paint);
      }

      imageAware.setImageBitmap(target);

    } else throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
  }
}
