/*
 * Queued by FollowListResponseHandler; it overwrites the follow file with the follow set of the
 * handler's cache.
 */
package unnamed;

final class FollowPersistTask implements Runnable
{
	final FollowListResponseHandler handler;

	FollowPersistTask( final FollowListResponseHandler handler )
	{
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		FollowCache.persistFollowList( handler.cache );
	}
}
