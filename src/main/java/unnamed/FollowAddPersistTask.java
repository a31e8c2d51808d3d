/*
 * Background task queued by FollowCache.addFollow; it appends one followed ucid as a line to the
 * follow file while holding the follow lock.
 */
package unnamed;

import java.util.Collections;

final class FollowAddPersistTask implements Runnable
{
	final FollowCache cache;

	final long ucid;

	FollowAddPersistTask( final FollowCache cache, final long ucid )
	{
		this.cache = cache;
		this.ucid = ucid;
	}

	@Override
	public final void run()
	{
		synchronized( cache.followLock )
		{
			LockedFileUtils.writeLines( FollowCache.getFollowFilePath(), Collections.singletonList( String.valueOf( this.ucid ) ), true );
		}
	}
}
