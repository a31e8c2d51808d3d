/*
 * Handles clicks on the confirm button: records the tracking value where = 5, builds a bundle with
 * result true, stores it on the fragment and passes it to the fragment's result listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindConfirmDialogFragment;

/**
 * Confirming binding sends result true to the result listener.
 */
public final class PhoneBindConfirmClickListener implements View.OnClickListener{

	final PhoneBindConfirmDialogFragment fragment;

	public PhoneBindConfirmClickListener(PhoneBindConfirmDialogFragment fragment) {
		
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		
		BindStatsTracker.getInstance().trackInt("where", 5);
        Bundle data = new Bundle();
        data.putBoolean("result", true);
        // The bundle is also set on the fragment, which keeps it as its result.
        fragment.setResultBundle(data);
        // Assumes the fragment has a result listener; the call is not guarded.
        fragment.getResultListener().onResult(data);
	}
}
