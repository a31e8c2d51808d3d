/*
 * Deletes the new-fans file at the given path while holding fansLock; clearNewFans queues this
 * task after emptying the list.
 */
package unnamed;

final class NewFansSaveTask implements Runnable
{
	final FollowCache cache;
	final String path;

	NewFansSaveTask( final FollowCache cache, final String path )
	{
		this.cache = cache;
		this.path = path;
	}

	@Override
	public final void run()
	{
		synchronized( cache.fansLock )
		{
			LockedFileUtils.deleteSilently( path );
		}
	}
}
