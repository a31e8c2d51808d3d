package unnamed;

import cn.brivovia.account.pages.ChangePasswordFragment;

/**
 * Collapses the holder's layout to zero width.
 */
public final class HideLayoutRunnable implements Runnable{

	final ChangePasswordFragment.ViewHolder holder;
	
	public HideLayoutRunnable(ChangePasswordFragment.ViewHolder holder) {
		
		this.holder = holder;
	}
	
	@Override
	public final void run() {

		 ChangePasswordFragment.ViewHolder.getLayout(holder).getLayoutParams().width = 0;
         // Changing the layout params needs requestLayout before the new width takes effect.
         ChangePasswordFragment.ViewHolder.getLayout(holder).requestLayout();
	}
}
