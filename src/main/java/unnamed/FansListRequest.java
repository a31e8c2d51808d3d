/*
 * User-list request that differs from its base only by targeting the fans-list API path.
 */
package unnamed;

public final class FansListRequest extends BaseUserListRequest
{
	public FansListRequest( final long ucid, final int pageNumber, final int pageSize )
	{
		super( ucid, pageNumber, pageSize );
	}

	@Override
	protected final String getApiPath()
	{
		return "/api/relation.follow.fansList";
	}
}
