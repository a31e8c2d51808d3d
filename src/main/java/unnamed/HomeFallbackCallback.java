/*
 * Forwards the result of a quick-download pass to the controller. When the pass reports false, the
 * home fragment is opened in its place.
 */
package unnamed;

import cn.brivovia.gamemanager.home.HomeFragment;

final class HomeFallbackCallback
    implements QuickDownloadManager.QuickDownloadCallback
{

    final MainIntentController controller;

    HomeFallbackCallback(MainIntentController mainintentcontroller)
    {
        super();
        controller = mainintentcontroller;
    }

    @Override
    public final void onFinished(boolean flag)
    {
        if (!flag)
        {
            controller.getEnvironment().startFragment(HomeFragment.class.getName(), null, false, 2);
        }
    }
}
