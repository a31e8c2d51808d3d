package standout;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import unnamed.StandOutUtils;
import unnamed.WindowFlags;

/**
 * A customized version of {@link WindowManager.LayoutParams} with additional
 * parameters for floating windows: a move threshold and minimum and maximum
 * sizes.
 */
public class StandOutLayoutParams extends WindowManager.LayoutParams {

	/**
	 * Value for use with {@link #x} and {@link #y} to position window to the
	 * left and top.
	 */
	public static final int LEFT = 0, TOP = 0;

	/**
	 * Value for use with {@link #x} and {@link #y} to position window to the
	 * center.
	 */
	public static final int CENTER = Integer.MIN_VALUE;

	/**
	 * Value for use with {@link #x} and {@link #y} to position window to the
	 * right and bottom.
	 */
	public static final int RIGHT = Integer.MAX_VALUE,
			BOTTOM = Integer.MAX_VALUE;

	/**
	 * Constant for default x and y value. A coordinate with this value is left
	 * unchanged.
	 */
	public static final int AUTO_POSITION = -2147483647;

	/**
	 * The threshold for moving the window - the smaller this is, the easier it
	 * will be to move the window.
	 */
	public int threshold;

	/**
	 * The minimum width the window can be resized to.
	 */
	public int minWidth;

	/**
	 * The minimum height the window can be resized to.
	 */
	public int minHeight;

	/**
	 * The maximum width the window can be resized to.
	 */
	public int maxWidth;

	/**
	 * The maximum height the window can be resized to.
	 */
	public int maxHeight;

	/**
	 * Constructor for StandOutLayoutParams. Constructs using
	 * {@link WindowManager.LayoutParams#TYPE_PHONE} and
	 * {@link PixelFormat#TRANSLUCENT} by default.
	 */
	public StandOutLayoutParams(int hwAccelerationFlag) {
		// window flags
		super(200, 200, TYPE_PHONE,
				FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH | FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSLUCENT);
		
		// Windows start unfocusable so key input keeps going to the app behind them; call
		// setFocusFlag(true) to take input.
		setFocusFlag(false);
		// With the hardware-accelerated flag, the window is laid out inside the screen and resizes
		// for the soft keyboard. Without it, and unless the decor-view-injector flag is set, it
		// may extend past the screen edges. With only the injector flag, no layout flags are added
		// here.
		if (StandOutUtils.hasFlags(hwAccelerationFlag,
				WindowFlags.FLAG_HARDWARE_ACCELERATED)) {
			flags |= FLAG_LAYOUT_INSET_DECOR | FLAG_LAYOUT_IN_SCREEN | FLAG_NOT_FOCUSABLE;

			softInputMode = SOFT_INPUT_ADJUST_RESIZE;
		} else if (!StandOutUtils.hasFlags(hwAccelerationFlag,
				WindowFlags.FLAG_DECOR_VIEW_INJECTOR)) {
			flags |= FLAG_LAYOUT_IN_SCREEN | FLAG_LAYOUT_NO_LIMITS;
		}
		// x and y count from the top-left corner, which LEFT and TOP = 0 and the RIGHT/CENTER
		// arithmetic below rely on.
		gravity = Gravity.TOP | Gravity.LEFT;
		// Default move threshold; constructors taking a threshold replace it after positioning.
		threshold = 10;
		minWidth = minHeight = 0;
		// 0 and Integer.MAX_VALUE leave resizing unbounded until a constructor narrows them.
		maxWidth = maxHeight = Integer.MAX_VALUE;
	}

	/**
	 * Constructor for StandOutLayoutParams where you can manually set the width
	 * and height of the window.
	 */
	public StandOutLayoutParams(int hwAccelerationFlag, int width, int height) {
		this(hwAccelerationFlag);
		// Replaces the 200 x 200 size passed to the base constructor.
		this.width = width;
		this.height = height;
	}

	/**
	 * Convenience constructor for StandOutLayoutParams.
	 */
	public StandOutLayoutParams(Context context, int hwAccelerationFlag,
			int width, int height, int defaultX, int defaultY) {
		this(hwAccelerationFlag, width, height);

		// arrange default position
		if (defaultX != AUTO_POSITION) {
			x = defaultX;
		}
		if (defaultY != AUTO_POSITION) {
			y = defaultY;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// RIGHT, BOTTOM and CENTER are sentinels resolved here against the default display. Any
		// other value is used as a pixel offset. For a 1080-pixel-wide screen and width 300, RIGHT
		// gives 780 and CENTER gives (1080 - 300) / 2 = 390; an odd difference rounds toward zero.
		// CENTER and AUTO_POSITION differ by one, so they never match each other.
		if (x == RIGHT) {
			// right align
			x = screenWidth - width;
		} else if (x == CENTER) {
			// center align
			x = (screenWidth - width) / 2;
		}
		if (y == BOTTOM) {
			y = screenHeight - height;
		} else if (y == CENTER) {
			y = (screenHeight - height) / 2;
		}
	}

	/**
	 * Convenience constructor for StandOutLayoutParams.
	 */
	public StandOutLayoutParams(Context context, int hwAccelerationFlag, int w, int h,
			int defaultX, int defaultY, int threshold) {
		// Set after the chained constructor so it replaces the default of 10.
		this(context, hwAccelerationFlag, w, h, defaultX, defaultY);
		this.threshold = threshold;
	}

	/**
	 * Convenience constructor for StandOutLayoutParams.
	 */
	public StandOutLayoutParams(Context context, int hwAccelerationFlag, int w, int h,
			int defaultX, int defaultY, int minWidth, int minHeight) {
		this(context, hwAccelerationFlag, w, h, defaultX, defaultY);
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}

	/**
	 * Convenience constructor for StandOutLayoutParams.
	 */
	public StandOutLayoutParams(Context context, int hwAccelerationFlag, int w, int h,
			int defaultX, int defaultY, int minWidth, int minHeight, int threshold) {
		this(context, hwAccelerationFlag, w, h, defaultX, defaultY, minWidth, minHeight);
		this.threshold = threshold;
	}

	/**
	 * Set whether the window allows external focus and input events or not. By
	 * default the flag is disabled (set to false).
	 */
	public void setFocusFlag(boolean enabled) {
		// Only FLAG_NOT_FOCUSABLE changes; every other flag is kept.
		if (enabled) {
			flags &= ~FLAG_NOT_FOCUSABLE;
		} else {
			flags |= FLAG_NOT_FOCUSABLE;
		}
	}
}
