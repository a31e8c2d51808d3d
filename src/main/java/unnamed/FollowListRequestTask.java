/*
 * Runnable that initFollowList posts 5 seconds late on a first sync; it calls requestFollowList.
 */
package unnamed;

final class FollowListRequestTask implements Runnable
{
	final FollowCache cache;

	FollowListRequestTask( final FollowCache cache )
	{
		this.cache = cache;
	}

	@Override
	public final void run()
	{
		this.cache.requestFollowList();
	}
}
