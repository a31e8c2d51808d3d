/*
 * Passes mask actions from the guide layout back to HomeView: action 65537 navigates to the main
 * tab, then a stat is chosen from the action, the guide type and HomeView.currentPage, and the
 * guide callback is dismissed.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.MaskFrameLayout;

final class MaskActionListener implements MaskFrameLayout.OnMaskListener {

    final HomeView outer;
    final HomeView.GuideCallback callback;

    MaskActionListener(HomeView outer, HomeView.GuideCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onMaskAction(int action) {
        // 65537 is what MaskClickListener sends for the end dialog's confirm button, so confirming
        // switches to the home tab before the stat is recorded.
        if(action == 65537){
            outer.navigateTo("main", null, false, false);
        }
        if (action == 2) {
        	GuideStateManager manager = GuideStateManager.getInstance();
        	// For guide type 1 the close label follows the page the guide had reached, so
        	// currentPage "rank" records "fx"; other guide types only record a close on the main
        	// page.
        	if (manager.getGuideType() == 1) {
        		if ("main".equals(outer.currentPage)) {
        			StatManager.getInstance().recordEventFull("btn_close", "xsyd_all", "bd", "");
        		} else if ("rank".equals(outer.currentPage)) {
        			StatManager.getInstance().recordEventFull("btn_close", "xsyd_all", "fx", "");
        		} else if ("discovery".equals(outer.currentPage)) {
        			StatManager.getInstance().recordEventFull("btn_close", "xsyd_all", "wd", "");
        		} else if ("mygame".equals(outer.currentPage)) {
        			StatManager.getInstance().recordEventFull("btn_close", "xsyd_all", "ks", "");
        		}
        	} else {
        		if ("main".equals(outer.currentPage)) {
        			StatManager.getInstance().recordEventFull("btn_closeguild", "qdapp_sjyh", "", "");
        		}
        	}
		} else if (action == 65537) {
			StatManager.getInstance().recordEventFull("btn_nextpage", "xsyd_all", "ks", "");
		} else if (action == 1) {
			StatManager.getInstance().recordEventFull("btn_discoveryguild", "qdapp_sjyh", "", "");
		}
        // Runs for every action, including values that matched no stat branch.
        callback.onDismiss();
    }
}
