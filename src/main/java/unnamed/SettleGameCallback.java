/*
 * Dialog action that logs the close and opens SettleGameFragment through the framework
 * environment; the gift tips dialog uses it for its right button.
 */
package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;

final class SettleGameCallback implements MessageDialog.ActionCallback {

	@Override
	public void onAction() {
		Logger.log("Close dialog", new Object[0]);
		FrameworkFacade.getInstance().getEnvironment().startFragment(SettleGameFragment.class.getName(), null);
	}
}
