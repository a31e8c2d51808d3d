/*
 * Touch handling for TextViews that contain LinkSpans, shared as a lazily created singleton. A
 * down event on a link marks it pressed and selects its range. An up event on a link clears the
 * press and clicks it. Moving off the pressed link, or any other action, clears the press, the
 * selection and spanPressed. spanPressed is public so that ResetPressRunnable can reset it.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class SpanClickMovement extends LinkMovementMethod {
	private static SpanClickMovement instance;
	public boolean spanPressed;

	private LinkSpan pressedSpan;

	@Override
	public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		// On up, the span under the finger is looked up again rather than reusing the one pressed
		// on down, so releasing over a different link clicks that link.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			pressedSpan = findClickableSpan(widget, buffer, event);
			if (pressedSpan != null) {
				pressedSpan.setPressed(false, widget);
				pressedSpan.onClick(widget);
				spanPressed = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pressedSpan = findClickableSpan(widget, buffer, event);
			if (pressedSpan != null) {
				pressedSpan.setPressed(true, widget);
				Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
				spanPressed = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			LinkSpan touchSpan = findClickableSpan(widget, buffer, event);
			if (pressedSpan != null && touchSpan != pressedSpan) {
				pressedSpan.setPressed(false, widget);
				pressedSpan = null;
				Selection.removeSelection(buffer);
				spanPressed = false;
			}
		} else {
			// Other actions, such as cancel, are passed to LinkMovementMethod only when a span was
			// pressed.
			if (pressedSpan != null) {
				pressedSpan.setPressed(false, widget);
				super.onTouchEvent(widget, buffer, event);
			}
			pressedSpan = null;
			Selection.removeSelection(buffer);
			spanPressed = false;
		}

		// Every event is reported as handled, whether or not it hit a link.
		return true;
	}

	public static SpanClickMovement getInstance() {
		if (instance == null) {
			instance = new SpanClickMovement();
		}
		return instance;
	}

	/**
	 * Converts the touch point to layout coordinates by removing padding and adding scroll, finds
	 * the character offset there, and returns the first LinkSpan covering it, or null. It needs a
	 * laid-out view, since getLayout is used without a check.
	 */
	private static LinkSpan findClickableSpan(TextView widget, Spannable buffer, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int actualX = x - widget.getTotalPaddingLeft();
		int actualY = y - widget.getTotalPaddingTop();
		actualX += widget.getScrollX();
		actualY += widget.getScrollY();
		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(actualY);
		int off = layout.getOffsetForHorizontal(line, actualX);
		LinkSpan[] links = buffer.getSpans(off, off, LinkSpan.class);
		return links.length > 0 ? links[0] : null;
	}
}
