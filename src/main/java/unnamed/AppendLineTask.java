/*
 * Appends one line to a file on a background thread, holding the cache's fans lock so the write
 * cannot interleave with the other new-fans file tasks.
 */
package unnamed;

import java.util.Collections;

public final class AppendLineTask implements Runnable
{
	final FollowCache cache;
	final String path;
	final String line;

	public AppendLineTask( final FollowCache cache, final String path, final String line )
	{
		this.cache = cache;
		this.path = path;
		this.line = line;
	}

	@Override
	public final void run()
	{
		synchronized( cache.fansLock )
		{
			LockedFileUtils.writeLines( path, Collections.singletonList( line ), true );
		}
	}
}
