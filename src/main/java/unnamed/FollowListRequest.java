/*
 * User-list request that differs from its base only by targeting the follow-list API path.
 */
package unnamed;

public final class FollowListRequest extends BaseUserListRequest
{
	public FollowListRequest( final long ucid, final int pageNumber, final int pageSize )
	{
		super( ucid, pageNumber, pageSize );
	}

	@Override
	protected final String getApiPath()
	{
		return "/api/relation.follow.followList";
	}
}
