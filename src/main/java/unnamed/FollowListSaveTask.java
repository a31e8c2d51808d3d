/*
 * Appends the given lines to the follow file while holding the follow lock; existing lines are
 * kept.
 */
package unnamed;

import java.util.List;

public final class FollowListSaveTask implements Runnable
{
	final FollowCache cache;
	final List list;

	public FollowListSaveTask( final FollowCache cache, final List list )
	{
		this.cache = cache;
		this.list = list;
	}

	@Override
	public final void run()
	{
		synchronized( cache.followLock )
		{
			LockedFileUtils.writeLines( FollowCache.getFollowFilePath(), list, true );
		}
	}
}
