/*
 * Collapses the change-password page's progress bar by setting its layout width to zero.
 */
package unnamed;

import cn.brivovia.account.pages.ChangePasswordFragment;

public final class HideLayoutRunnable implements Runnable{

	final ChangePasswordFragment.ProgressChromeClient holder;
	
	public HideLayoutRunnable(ChangePasswordFragment.ProgressChromeClient holder) {
		
		this.holder = holder;
	}
	
	@Override
	public final void run() {

		 ChangePasswordFragment.ProgressChromeClient.getProgressBar(holder).getLayoutParams().width = 0;
         // Changing the `LayoutParams` width alone does not re-measure the view; `requestLayout`
         // makes the new width take effect.
         ChangePasswordFragment.ProgressChromeClient.getProgressBar(holder).requestLayout();
	}
}
