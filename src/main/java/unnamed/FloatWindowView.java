/*
 * Base for floating views of the service that have no show, hide or close animation. When command
 * 23 arrives while the window is shown, the view re-applies its layout params, and every command
 * then goes on to WindowBase.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.brivovia.floating.FloatWindowService;

public abstract class FloatWindowView extends WindowBase {
	public FloatWindowService service;
	public ViewGroup contentView;
	protected final int margin;

	@Override
	public Animation getCloseAnimation() {
		return null;
	}

	@Override
	public Animation getHideAnimation() {
		return null;
	}

	@Override
	public Animation getShowAnimation() {
		return null;
	}

	@Override
	public boolean onReceiveCommand(int command, Bundle bundle) {
		switch (command) {
		case 23: {
			FloatDialogHost dialogWindow = getWindowManager().getWindow(windowId);
			if ((dialogWindow != null) && dialogWindow.isShown()) {
				getWindowManager().updateViewLayout(windowId, onRequestLayoutParams());
			}
			break;
		}
		default: {
		}
		}

		return super.onReceiveCommand(command, bundle);
	}

	public FloatWindowView(FloatWindowManager manager, int windowId) {
		super(manager, windowId);
		service = (FloatWindowService) manager.service;
		// The margin is 5 dp converted to pixels for the service's display and is fixed at
		// construction.
		margin = StandOutUtils.dpToPx(service, 5.0F);
	}
}
