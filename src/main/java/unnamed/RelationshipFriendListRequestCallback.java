/*
 * Forwards the outcome of a friend-list request to a LoadCallback. A successful list goes through
 * unchanged, with no filtering or copying. A failure is logged with its request code, error code
 * and message before the callback's onError runs.
 */
package unnamed;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

import java.util.ArrayList;

/**
 * Passes a friend list result to a LoadCallback, logging failures first.
 */
public final class RelationshipFriendListRequestCallback implements BaseRequestTask.ListCallback<BaseUserInfo>
{
	final FollowCache cache;
	final LoadCallback callback;

	public RelationshipFriendListRequestCallback( final FollowCache cache, final LoadCallback callback )
	{
		this.cache = cache;
		this.callback = callback;
	}

	@Override
	public final void onSuccess( final ArrayList<BaseUserInfo> result )
	{
		this.callback.onSuccess( result );
	}

	@Override
	public final void onError( final long requestCode, final int errorCode, final String message )
	{
		// The three %d and %s placeholders line up with a long, an int and a String, so the
		// message formats without a conversion error.
		Logger.warn( "error on loadFriendList(): code=%d, type=%d, msg=%s", requestCode, errorCode, message );

		// The request code is logged but not passed on.
		this.callback.onError( errorCode, message );
	}

}
