/*
 * Asks the server whether the current user follows a target. execute sends the target ucid as
 * JSON. parseResponse turns a successful reply into a Bundle holding the code, the message and a
 * FollowUserResult built from followStatus. A failed reply becomes a NetworkException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class FollowStatusRequest extends BaseRequestTask
{
	private long ucid;

	public FollowStatusRequest( final long ucid )
	{
		this.ucid = ucid;
	}

	@Override
	protected final void fillRequest( final Request request )
	{
		request.setRequestPath( "/api/relation.follow.status" );
		// Both caches are off, so each status check reaches the server instead of reusing an
		// earlier answer.
		request.setDataCacheEnabled( false );
		request.setMemoryCacheEnabled( false );
	}

	@Override
	public final Bundle execute( final Context context, final Request request ) throws RequestException, NetworkException, ResponseException
	{
		final JSONObject params = new JSONObject();

		try
		{
			params.put( "targetUcid", ucid );
		}
		catch( final JSONException e )
		{
			Logger.error( e );
		}

		return this.sendRequest( context, request, 5, params );
	}

	@Override
	protected final Bundle parseResponse( final ApiResponse response ) throws NetworkException
	{
		if( !response.isSuccess() )
		{
			throw new NetworkException( response.getMessage(), response.getCode() );
		}

		final Bundle extra = new Bundle();
		final JSONObject data = (JSONObject) response.data;
		// optInt yields 0 when followStatus is missing or not numeric, so such a reply still
		// produces a result.
		final FollowUserResult followUserResult = new FollowUserResult(response.getCode(), response.getMessage(), data.optInt("followStatus"));

		extra.putLong( "code", response.getCode() );
		extra.putString( "msg", response.getMessage() );
		extra.putParcelable( "key_bundle_result", followUserResult );

		return extra;
	}
}
