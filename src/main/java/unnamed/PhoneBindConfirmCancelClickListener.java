/*
 * Handles clicks on the cancel button of the phone-bind confirm dialog. While the fragment is
 * attached, a click reports an abort through the BindStatsTracker singleton and then finishes the
 * hosting activity. When the fragment is detached, the click does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindConfirmDialogFragment;

/**
 * Cancelling binding reports the abort and closes the activity.
 */
public final class PhoneBindConfirmCancelClickListener implements View.OnClickListener{

	final PhoneBindConfirmDialogFragment fragment;

	public PhoneBindConfirmCancelClickListener(PhoneBindConfirmDialogFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		
		  // Skipped when the fragment is detached, because getActivity() would be null.
		  if (fragment.isAdded() && fragment.getActivity() != null) {
	            // This bundle is built but never handed on.
	            Bundle data = new Bundle();
	            data.putBoolean("result", false);
	            // The abort is reported before finish() runs, while the activity still exists.
	            BindStatsTracker.getInstance().reportAbort();
	            fragment.getActivity().finish();
	        }
	}

}
