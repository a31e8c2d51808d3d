/*
 * Overwrites the new-fans file with the current newFansUcids, one decimal ucid per line, holding
 * fansLock while it copies the list and writes.
 */
package unnamed;

import java.util.ArrayList;

final class NewFansRewriteTask implements Runnable
{
	final FollowCache cache;
	final String path;

	NewFansRewriteTask( final FollowCache cache, final String path )
	{
		this.cache = cache;
		this.path = path;
	}

	@Override
	public final void run()
	{
		synchronized( cache.fansLock )
		{
			final ArrayList<String> ucids = new ArrayList<>( cache.newFansUcids.size() );
			for (Long ucid : cache.newFansUcids) {
				ucids.add( String.valueOf( ucid.longValue() ) );
			}
			// false replaces the file contents rather than appending to them.
			LockedFileUtils.writeLines(path, ucids, false);
		}
	}
}
