/*
 * Adapts a HomeFragment startup callback to HomeView.GuideCallback. When the guide is dismissed,
 * it removes that callback from the TaskQueue singleton.
 */
package unnamed;

import cn.brivovia.gamemanager.home.HomeFragment;

public final class HomeListenerAdapter
        implements HomeView.GuideCallback
{

    public HomeListenerAdapter(HomeFragment.StartupTaskCallback startuptaskcallback)
    {
        listener = startuptaskcallback;
    }

    @Override
    public final void onDismiss()
    {
        TaskQueue.getInstance().removeTask(listener);
    }

    final HomeFragment.StartupTaskCallback listener;
}
