/*
 * Dialog action that logs the close and then opens GiftStorageManagementFragment through the
 * framework environment.
 */
package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;

public final class OpenStorageOnCloseCallback implements MessageDialog.ActionCallback {

	/**
	 * The public constructor sets this to true, so each action opens the fragment.
	 */
	final boolean openStorageOnClose;

	public OpenStorageOnCloseCallback() {
		this.openStorageOnClose = true;
	}

	@Override
	public void onAction() {
		Logger.log("Close dialog", new Object[0]);
		if (openStorageOnClose) {
			FrameworkFacade.getInstance().getEnvironment().startFragment(GiftStorageManagementFragment.class.getName(), null);
		}
	}
}
