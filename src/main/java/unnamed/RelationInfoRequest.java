/*
 * Fetches the account's follow and fans counts. execute builds a cacheable request for the
 * relationInfo path, posts the client params as the body and passes the raw reply to
 * handleRequest. parseResponse copies the code, the message and both counts into a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class RelationInfoRequest extends BaseRequestTask
{

	@Override
	protected final void fillRequest( final Request request )
	{
		request.setRequestPath( "/api/relation.basic.relationInfo" );
	}

	@Override
	public final Bundle execute( final Context context, final Request request ) throws RequestException, NetworkException, ResponseException
	{
		String url = RequestHelper.buildUrlForService( 5, request.getRequestPath() );
		CacheableRequest cacheableRequest = new CacheableRequest( context, url, request );
		cacheableRequest.prepare();
		cacheableRequest.configure();
		cacheableRequest.setBody( RequestHelper.getClientParams( context ).toString() );

		return this.handleRequest( request, cacheableRequest.fetch().body );
	}

	@Override
	protected final Bundle parseResponse( final ApiResponse response )
	{
		final Bundle extra = new Bundle();

		extra.putLong( "code", response.getCode() );
		extra.putString( "msg", response.getMessage() );

		final JSONObject data = (JSONObject) response.data;
		// Without a data object only code and message are set, so readers find no count keys;
		// missing fields inside the data become 0.
		if( data != null )
		{
			extra.putInt( "bundle_follow_count", data.optInt( "followCount", 0 ) );
			extra.putInt( "bundle_fans_count", data.optInt( "fansCount", 0 ) );
		}

		return extra;
	}
}
