/*
 * Names the server path for one page of a user's friend list, while the user id, page number and
 * page size go to the base class through the constructor.
 */
package unnamed;

/**
 * Pages through a user's friend list.
 */
public final class RelationFriendListRequest extends BaseUserListRequest
{
	public RelationFriendListRequest( final long ucid, final int pageNumber, final int pageSize )
	{
		super( ucid, pageNumber, pageSize );
	}

	@Override
	protected final String getApiPath()
	{
		return "/api/relation.friend.list";
	}
}
