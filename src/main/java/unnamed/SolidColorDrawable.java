/*
 * Drawable with a fixed color and an intrinsic size taken from its constructor. Given to
 * DividerItemDecoration as its divider, that width or height sets the gap size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * A simple drawable that fills its bounds with one color.
 */
public final class SolidColorDrawable extends Drawable {

	private int width = -1;
	private int height = -1;

	private Paint paint;

	public SolidColorDrawable(int color, int width, int height) {
		paint = new Paint();
		paint.setColor(color);
		this.width = width;
		this.height = height;
	}

	@Override
	public void draw(Canvas canvas) {
		// Fills exactly the bounds last passed to setBounds, such as the divider rectangles set by
		// DividerItemDecoration.
		canvas.drawRect(this.getBounds().left, this.getBounds().top, this.getBounds().right, this.getBounds().bottom, paint);
	}

	/**
	 * Alpha and color filter are ignored, so the paint keeps its constructor color.
	 */
	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		// 0 is PixelFormat.UNKNOWN.
		return 0;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

}
