/*
 * Holds a fragment name and bundle and, when run, asks the framework environment to start that
 * fragment, so the call can be posted to run later or on another thread.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

final class StartFragmentTask implements Runnable {
    final Bundle toFragmentBundle;
    final String toFragmentName;

    StartFragmentTask(String str, Bundle bundle) {
        this.toFragmentName = str;
        this.toFragmentBundle = bundle;
    }

    @Override
    public final void run() {
        FrameworkFacade.getInstance().getEnvironment().startFragment(this.toFragmentName, this.toFragmentBundle);
    }
}
