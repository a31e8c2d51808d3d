/*
 * Back-press listener that forwards each onBackClick from its BaseBackListener base to the
 * GameStrategyFragment it was built with.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.fragment.GameStrategyFragment;

public final class BackPressAction extends BaseBackListener {

	final GameStrategyFragment fragment;

	public BackPressAction(GameStrategyFragment strategyFragment) {
		super();
		this.fragment = strategyFragment;
	}

	@Override
	public void onBackClick() {
		fragment.onBackPressed();
	}

}
