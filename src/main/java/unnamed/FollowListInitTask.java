/*
 * Loads the follow set from its file and announces that the follow list is ready. It then calls
 * initFollowList to add the defaults and refresh from the server.
 */
package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

public final class FollowListInitTask implements Runnable
{
	final FollowCache cache;

	public FollowListInitTask( final FollowCache cache )
	{
		this.cache = cache;
	}

	@Override
	public final void run()
	{
		FollowCache.reloadFollowList( cache );

		FrameworkFacade.getInstance().getEnvironment().sendNotification( Notification.obtain( "sns_relationship_follow_list_inited" ) );

		cache.initFollowList();
	}
}
