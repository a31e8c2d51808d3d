/*
 * Reloads the follow set from the follow file and then sends the follow-list-inited notification;
 * unlike FollowListInitTask, it never contacts the server.
 */
package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

public final class FollowListLoadTask implements Runnable
{
	final FollowCache cache;

	public FollowListLoadTask( final FollowCache cache )
	{
		this.cache = cache;
	}

	@Override
	public final void run()
	{
		FollowCache.reloadFollowList( cache );

		// 最后发通知
		FrameworkFacade.getInstance().getEnvironment().sendNotification( Notification.obtain( "sns_relationship_follow_list_inited" ) );
	}
}
