/*
 * A vertical index strip that draws 28 labels (an up arrow, A to Z, and #) in equal rows and maps
 * the finger's y position to one of them. While touched, it shows a pressed background, reports
 * each newly entered label to the listener once, and shows that label in an optional hint
 * TextView. Lifting or cancelling clears the selection and hides the hint.
 */
package cn.brivovia.im.biz.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jiuyou.gx.R;

public class SideBar extends View
{
	public static final String[] letters = new String[] { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	public OnLetterChangedListener listener;
	public TextView letterHint;

	public SideBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SideBar(Context context)
	{
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int width = getWidth();
		// Integer row height; pixels left over from the division stay below the last label.
		int singleHeight = height / letters.length;

		for (int i = 0; i < letters.length; i ++)
		{
			paint.setColor(getResources().getColor(R.color.color_66));
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDimension(R.dimen.text_size_12dp));
			//选中的字母加粗显示
			if (i == selectedIndex)
			{
				paint.setFakeBoldText(true);
			}
			float posX = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of row i, shifted down by the top padding.
			float poxY = singleHeight * i + singleHeight + getPaddingTop();
			canvas.drawText(letters[i], posX, poxY, paint);
			// reset clears the bold flag so only the selected row is bold, which is why the colour
			// and size are set again on every pass.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelected = selectedIndex;
		final OnLetterChangedListener listener = this.listener;
		// Uses the full height including padding, unlike onDraw; e.g. height 560 and y 100 give
		// 100/560*28 = 5, which is "E". A y above or below the view gives an index out of range,
		// which the bounds check ignores.
		final int c = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(new ColorDrawable(0x00));
			selectedIndex = -1;
			invalidate();
			if (letterHint != null) {
				letterHint.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundResource(R.drawable.locate_bar_press);
			if (oldSelected != c) {
				if (c >= 0 && c < letters.length) {
					if (listener != null) {
						listener.onLetterChanged(letters[c]);
					}

					//更新提示字母
					if (letterHint != null) {
						letterHint.setText(letters[c]);
						letterHint.setVisibility(View.VISIBLE);
					}
					selectedIndex = c;
					invalidate();
				}
			}
			break;
		}
		// Consuming every event keeps MOVE and UP arriving for the whole gesture.
		return true;
	}

	public interface OnLetterChangedListener
	{
		public void onLetterChanged(String s);
	}
}
