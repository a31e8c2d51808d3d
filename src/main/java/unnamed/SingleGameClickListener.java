package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * Handles a click on the single-game entrance. It opens SingleGameFragment through the framework
 * environment with no arguments bundle, then logs business event "dj" in slot "1".
 */
final class SingleGameClickListener implements View.OnClickListener {

    final NavigateHolder owner;

    SingleGameClickListener(NavigateHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The environment is fetched at click time.
        Environment environment = FrameworkFacade.getInstance().getEnvironment();
        environment.startFragment(SingleGameFragment.class.getName(), null);
        StatReporter.reportBusinessLog("index", "dj", null, null, "1");
    }

}
