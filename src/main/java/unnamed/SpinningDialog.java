/*
 * Loading dialog that shows a message and, when the layout has an img view, a spinning animation.
 * The constructors differ in theme, background and layout. showWithAnimation shows the dialog and
 * starts the animation, and dismissWithAnimation stops it and dismisses. Each returns false when
 * the dialog is already in the wanted state.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import jiuyou.gx.R;

/**
 * 加载弹窗
 */
public final class SpinningDialog extends Dialog {
	private TextView messageView;

	public SpinningDialog(Context context) {
		// Only sets the account_loading_dialog style; no content view or message view is set here.
		super(context, R.style.account_loading_dialog);
	}

	/**
	 * Delegates with null text and smallSize false, so the full-size spinning_dialog layout is
	 * used.
	 */
	private SpinningDialog(Context context, byte b) {
		this(context, null, false);
	}

	public SpinningDialog(Context context, int i) {
		super(context, R.style.no_title_bar);
		getWindow().setBackgroundDrawableResource(R.color.transparent_00);
		setContentView(R.layout.toast_dialog);
		messageView = (TextView) findViewById(R.id.tvMsg);
		// setText(int) treats i as a string resource id.
		messageView.setText(i);
	}

	/**
	 * 根据参数选择布局
	 */
	public SpinningDialog(Context context, String text, boolean smallSize) {
		super(context, R.style.no_title_bar);
		// This variant uses the dialog_page_background colour, where the other layout constructors
		// use transparent_00.
		getWindow().setBackgroundDrawableResource(R.color.dialog_page_background);
		setContentView(smallSize ? R.layout.small_spinning_dialog: R.layout.spinning_dialog);
		messageView = (TextView) findViewById(R.id.tvMsg);
		messageView.setText(text);
	}

	public SpinningDialog(Context context, String text) {
		super(context, R.style.no_title_bar);
		getWindow().setBackgroundDrawableResource(R.color.transparent_00);
		setContentView(R.layout.small_spinning_dialog);
		messageView = (TextView) findViewById(R.id.tvMsg);
		messageView.setText(text);
	}

    /**
     * Goes through the private byte constructor, so an Activity gets the full-size layout with no
     * text.
     */
    public SpinningDialog(Activity activity) {
        this(activity, (byte) 0);
    }

	/**
	 * 设置提示文字
	 */
	public final void setMessage(String text) {
		messageView.setText(text);
	}

	public final void setMessageRes(int i) {
		messageView.setText(i);
	}

	/**
	 * 显示加载弹窗
	 */
	public final boolean showWithAnimation() {
		boolean z = false;
		if (!isShowing()) {
			try {
				show();
				// The img view is looked up after show; the null check covers layouts that lack
				// one.
				ImageView imageView = (ImageView) getWindow().findViewById(R.id.img);
				if (imageView != null) {
					imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.account_progress_round));
				}
			} catch (Exception e) {
				Logger.error(e);
			}
			// true means a show was attempted; exceptions from show or from starting the animation
			// are only logged.
			z = true;
		}
		return z;
	}

	/**
	 * 取消加载弹窗
	 */
	public final boolean dismissWithAnimation() {
		boolean z = false;
		if (isShowing()) {
			try {
				// The animation is cleared before dismiss, so the view stops animating first.
				ImageView imageView = (ImageView) getWindow().findViewById(R.id.img);
				if (imageView != null) {
					imageView.clearAnimation();
				}
				dismiss();
			} catch (Exception e) {
				Logger.error(e);
			}
			z = true;
		}
		return z;
	}
}
