/*
 * Applies a fetched follow-list page to the cache. The set is replaced by the ucids of the page's
 * non-null users, listeners are told the list is ready, and a full rewrite of the follow file is
 * queued.
 */
package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

final class FollowListResponseHandler implements LoadCallback<PageResult<BaseUserInfo>>
{
	final FollowCache cache;

	FollowListResponseHandler( final FollowCache cache )
	{
		this.cache = cache;
	}

	@Override
	public final void onSuccess( final PageResult pageResult )
	{
		// Clearing first makes the server page authoritative, dropping default and file entries
		// that the page lacks.
		cache.followUcids.clear();

		for( final BaseUserInfo item : (Iterable<BaseUserInfo>) pageResult.list )
		{
			if( item != null )
			{
				cache.followUcids.add( item.getUcid() );
			}
		}

		Logger.debug( "Request follow list success, count=%d", cache.followUcids.size() );

		FrameworkFacade.getInstance().getEnvironment().sendNotification( Notification.obtain( "sns_relationship_follow_list_inited" ) );

		RelationshipTaskQueue.getInstance().enqueue( new FollowPersistTask( this ) );
	}

	/**
	 * On failure the set and the file stay as they were; FollowListLoadCallback has already shown
	 * the toast.
	 */
	@Override
	public final void onError( final int errorCode, final String message )
	{
	}
}
