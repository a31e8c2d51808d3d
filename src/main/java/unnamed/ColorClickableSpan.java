/*
 * Clickable text span that paints its text in one fixed colour, underlined while the public
 * underline flag stays true, and runs an optional callback when clicked.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ColorClickableSpan extends ClickableSpan {
	/**
	 * 下划线
	 */
	public boolean underline;

	/**
	 * 颜色
	 */
	private int color;

	private final String label;

	/**
	 * 回调
	 */
	private ClickCallback callback;

	/**
	 * 上下文
	 */
	private Context context;

	public ColorClickableSpan(Context context, String displayText, int color, ClickCallback callback) {
		this.underline = true;
		this.callback = callback;
		this.label = displayText;
		this.color = color;
		this.context = context;
	}

	public interface ClickCallback {
		void onSpanClick();
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		ds.setColor(color);
		ds.setUnderlineText(underline);
	}

	@Override
	public final void onClick(View widget) {
		// Clears the parent's pressed state before the callback so the containing view does not
		// stay highlighted after the tap. The parent must be a View for the cast.
		final View parent = (View) widget.getParent();
		if (parent != null)
			parent.setPressed(false);
		if (callback != null)
			callback.onSpanClick();
	}
}
