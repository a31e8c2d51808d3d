/*
 * Queued by removeFollow; it overwrites the follow file with the whole current follow set.
 */
package unnamed;

final class FollowCachePersistTask implements Runnable
{
	final FollowCache cache;

	FollowCachePersistTask( final FollowCache cache )
	{
		this.cache = cache;
	}

	@Override
	public final void run()
	{
		FollowCache.persistFollowList( cache );
	}
}
