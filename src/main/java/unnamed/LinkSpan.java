/*
 * Clickable span with a pressed look. While pressed it uses pressedColor, which the constructor
 * sets equal to the normal colour, on a light gray background; otherwise it draws on a transparent
 * background. SpanClickMovement drives setPressed from touch events and calls onClick, which hands
 * the attached data to the callback. The no-argument constructor uses the app's link colour with
 * no data and no callback, and underline starts false.
 */
package unnamed;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

public class LinkSpan extends ClickableSpan {
	/**
	 * 下划线
	 */
	public boolean underline;

	/**
	 * 添加附件
	 */
	private Object data;

	/**
	 * 正常的颜色
	 */
	private int normalColor;
	/**
	 * 按下的颜色
	 */
	private int pressedColor;
	/**
	 * 按下的背景颜色
	 */
	private int pressedBgColor;
	/**
	 * 是否按下
	 */
	private boolean pressed;
	/**
	 * 点击时回调
	 */
	private Callback callback;

	public LinkSpan() {
		this(null, BrivoViaClientApplication.getInstance().getResources().getColor(R.color.link_text_color), null);
	}

	/**
	 * @param data
	 *            附带的数据
	 * @param normalColor
	 *            正常状态颜色
	 * @param callback
	 *            回调监听
	 */
	public LinkSpan(Object data, int normalColor, Callback callback) {
		this.callback = callback;
		this.data = data;
		this.normalColor = normalColor;
		Resources res = BrivoViaClientApplication.getInstance().getResources();
		pressedColor = normalColor;
		pressedBgColor = res.getColor(R.color.light_gray);
	}

	/**
	 * 设置按下状态
	 * 
	 * @param pressed 是否按下
	 * @param widget 依赖的View
	 */
	public final void setPressed(boolean pressed, View widget) {
		this.pressed = pressed;
		// invalidate makes the widget redraw so that updateDrawState picks up the new state.
		widget.invalidate();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(pressed ? pressedColor : normalColor);
		// bgColor is set on every draw, so a released span does not keep the gray background.
		ds.bgColor = pressed ? pressedBgColor : BrivoViaClientApplication.getInstance().getResources()
				.getColor(android.R.color.transparent);
		ds.setUnderlineText(underline);
	}

	@Override
	public void onClick(View widget) {
		// Clears the parent's pressed state. The parent must be a View for the cast.
		final View parent = (View) widget.getParent();
		if (parent != null) {
			parent.setPressed(false);
		}
		if (callback != null) {
			callback.onLinkClick(data);
			// After the callback, a task delayed by 100 ms clears the spanPressed flag of
			// SpanClickMovement. Without a callback, neither step happens.
			widget.postDelayed(new ResetPressRunnable(this), 100L);
		}
	}

	public void onLongClick(View view) {

	}

	/**
	 * 点击链接文本时回调
	 */
	public interface Callback<T> {
		/**
		 * 文本被点击时执行
		 * 
		 * @param data 数据
		 */
		void onLinkClick(T data);
	}
}
