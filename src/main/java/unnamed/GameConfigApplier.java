/*
 * A Runnable that GameConfigLoader posts to the main thread, so that the parsed window info and
 * its stored config are shown by FloatWindowService there.
 */
package unnamed;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.fragment.im.FloatWindowConfig;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;

final class GameConfigApplier implements Runnable {
	final GameConfigLoader outer;
	final FloatWindowInfo info;
	final FloatWindowConfig config;

	GameConfigApplier(GameConfigLoader loader, FloatWindowInfo floatWindowInfo, FloatWindowConfig config) {
		this.outer = loader;
		this.info = floatWindowInfo;
		this.config = config;
	}

	@Override
	public final void run() {
		FloatWindowService.showFloatWindow(outer.service, info, config);
	}
}
