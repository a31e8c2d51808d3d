package unnamed;

import android.os.Build;
import android.view.MotionEvent;

/**
 * Helper for accessing features in {@link MotionEvent} introduced
 * after API level 4 in a backwards compatible fashion.
 */
public final class MotionEventCompat {
	/**
	 * @see MotionEvent#ACTION_POINTER_INDEX_MASK
	 */
	private static final int ACTION_POINTER_INDEX_MASK = 0xff00;

	/**
	 * @see MotionEvent#ACTION_POINTER_INDEX_SHIFT
	 */
	private static final int ACTION_POINTER_INDEX_SHIFT = 8;

	/**
	 * Interface for the full API.
	 */
	interface MotionEventImpl {
		/**
		 * Every method takes the event explicitly so one stateless implementation, chosen once in
		 * the static block, serves all events.
		 */
		int findPointerIndex(MotionEvent event, int pointerId);
		int getPointerId(MotionEvent event, int pointerIndex);
		float getX(MotionEvent event, int pointerIndex);
		float getY(MotionEvent event, int pointerIndex);
		int getPointerCount(MotionEvent event);
		int getSource(MotionEvent event);
		float getAxisValue(MotionEvent event, int axis);
	}

	/**
	 * Interface implementation that doesn't use anything about v5 APIs.
	 */
	static class BaseImpl implements MotionEventImpl {
		@Override
		public int findPointerIndex(MotionEvent event, int pointerId) {
			// Before API 5 only one pointer exists and its id is always 0, so any other id reports
			// -1 as "not found".
			return pointerId == 0 ? 0 : -1;
		}

		@Override
		public int getPointerId(MotionEvent event, int pointerIndex) {
			// Index 0 is the only valid index here; other values throw rather than silently
			// returning the single pointer's data.
			if (pointerIndex != 0) {
				throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
			}
			return 0;
		}

		@Override
		public float getX(MotionEvent event, int pointerIndex) {
			if (pointerIndex != 0) {
				throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
			}
			return event.getX();
		}

		@Override
		public float getY(MotionEvent event, int pointerIndex) {
			if (pointerIndex != 0) {
				throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
			}
			return event.getY();
		}

		@Override
		public int getPointerCount(MotionEvent event) {
			return 1;
		}

		@Override
		public int getSource(MotionEvent event) {
			// Zero stands for "source unknown" on platforms without getSource.
			return 0;
		}

		@Override
		public float getAxisValue(MotionEvent event, int axis) {
			// Axis values are unavailable here, so every axis reads as 0 rather than throwing.
			return 0;
		}
	};

	/**
	 * Interface implementation for devices with at least v5 APIs.
	 */
	static class EclairImpl extends BaseImpl {
		/**
		 * Each level adds only the calls new at that API level and inherits the rest, so the chain
		 * order matters.
		 */
		@Override
		public final int findPointerIndex(MotionEvent event, int pointerId) {
			return event.findPointerIndex(pointerId);
		}

		@Override
		public final int getPointerId(MotionEvent event, int pointerIndex) {
			return event.getPointerId(pointerIndex);
		}

		@Override
		public final float getX(MotionEvent event, int pointerIndex) {
			return event.getX(pointerIndex);
		}

		@Override
		public final float getY(MotionEvent event, int pointerIndex) {
			return event.getY(pointerIndex);
		}

		@Override
		public final int getPointerCount(MotionEvent event) {
			return event.getPointerCount();
		}
	}

	static class GingerbreadImpl extends EclairImpl {
		@Override
		public final int getSource(MotionEvent event) {
			return event.getSource();
		}
	}

	static final class HoneycombMr1Impl extends GingerbreadImpl {
		@Override
		public final float getAxisValue(MotionEvent event, int axis) {
			return event.getAxisValue(axis);
		}
	}

	/**
	 * Select the correct implementation to use for the current platform.
	 */
	static MotionEventImpl IMPL;
	static {
		final int version = Build.VERSION.SDK_INT;
		// Checks run from newest to oldest so the most capable implementation wins; reordering
		// them would pick an older, weaker one.
		if (version >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			IMPL = new HoneycombMr1Impl();
		} else if (version >= Build.VERSION_CODES.GINGERBREAD) {
			IMPL = new GingerbreadImpl();
		} else if (version >= Build.VERSION_CODES.ECLAIR) {
			IMPL = new EclairImpl();
		} else {
			IMPL = new BaseImpl();
		}
	}

	/**
	 * Returns the action of the event without the pointer index bits.
	 */
	public static int getActionMasked(MotionEvent event) {
		// The low byte holds the action; for example 0x0105 masks to 0x05, dropping pointer index
		// 1.
		return event.getAction() & MotionEvent.ACTION_MASK;
	}

	/**
	 * Returns the pointer index encoded in the action of the event.
	 */
	public static int getActionIndex(MotionEvent event) {
		// The index sits in bits 8 to 15; for example action 0x0105 gives (0x0100) >> 8 = 1.
		return (event.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
	}

	/**
	 * Returns the index in {@link MotionEvent} data associated with the given
	 * pointerId.  This will either return its associated index, or -1 if that
	 * pointer id is no longer being reported by the system.
	 *
	 * <p>This can be used with other APIs such as {@link #getX(MotionEvent, int)}
	 * {@link #getY(MotionEvent, int)} to retrieve the data for that pointer.
	 *
	 * @param event The {@link MotionEvent} being examined.
	 * @param pointerId The identifier of the pointer to be found.
	 * @return Returns the associated index, or -1 if that
	 * pointer id is no longer being reported by the system.
	 */
	public static int findPointerIndex(MotionEvent event, int pointerId) {
		return IMPL.findPointerIndex(event, pointerId);
	}

	/**
	 * Returns the pointer identifier associated with a particular pointer
	 * data index is this event.  The identifier tells you the actual pointer
	 * number associated with the data, accounting for individual pointers
	 * going up and down since the start of the current gesture.
	 * @param event The {@link MotionEvent} being examined.
	 * @param pointerIndex Raw index of pointer to retrieve.  Value may be from
	 * 0 (the first pointer that is down) to {@link #getPointerCount(MotionEvent)}-1.
	 * @return Returns the pointer identifier of selected pointer.
	 */
	public static int getPointerId(MotionEvent event, int pointerIndex) {
		return IMPL.getPointerId(event, pointerIndex);
	}

	/**
	 * Return the current x coordinate of a particular pointer in the event.  This
	 * value is relative to the coordinates of the containing window and
	 * represents the position of the pointer at the time it triggered the
	 * event.
	 *
	 * @see MotionEvent#getX(int)
	 */
	public static float getX(MotionEvent event, int pointerIndex) {
		return IMPL.getX(event, pointerIndex);
	}

	/**
	 * Return the current y coordinate of a particular pointer in the event.  This
	 * value is relative to the coordinates of the containing window and
	 * represents the position of the pointer at the time it triggered the
	 * event.
	 *
	 * @see MotionEvent#getY(int)
	 */
	public static float getY(MotionEvent event, int pointerIndex) {
		return IMPL.getY(event, pointerIndex);
	}

	/**
	 * Return the number of pointers of data contained in this event.  Always
	 * >= 1.
	 *
	 * @see MotionEvent#getPointerCount()
	 */
	public static int getPointerCount(MotionEvent event) {
		return IMPL.getPointerCount(event);
	}

	/**
	 * Get the source of the event, or 0 before API level 9.
	 *
	 * @see MotionEvent#getSource()
	 */
	public static int getSource(MotionEvent event) {
		return IMPL.getSource(event);
	}

	/**
	 * Returns the value of the requested axis, or 0 before API level 12.
	 *
	 * @param event The MotionEvent being examined
	 * @param axis The axis identifier for the axis value to retrieve
	 * @return The value of the axis, or 0 if the axis is not available.
	 */
	public static float getAxisValue(MotionEvent event, int axis) {
		return IMPL.getAxisValue(event, axis);
	}
}
