/*
 * Passes a network request's outcome back to an IResultListener. Success and failure both call
 * onResult with the request's result Bundle, so the listener must tell them apart from what the
 * Bundle contains.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Sends the result Bundle to the listener for both finish and error.
 */
public final class FollowCountRequestListener implements RequestManager.RequestListener
{
	final FollowCache cache;
	final IResultListener listener;

	public FollowCountRequestListener( final FollowCache cache, final IResultListener listener )
	{
		this.cache = cache;
		this.listener = listener;
	}

	@Override
	public final void onRequestFinished( final Request request, final Bundle resultData )
	{
		// A null listener is allowed; the result is then dropped.
		if( listener != null )
		{
			listener.onResult( resultData );
		}
	}

	@Override
	public final void onRequestError( final Request request, final Bundle resultData, final int errorCode, final int errorType, final String errorMsg )
	{
		if( listener != null )
		{
			// On error the code, type and message arguments are dropped; only the Bundle is
			// passed.
			listener.onResult( resultData );
		}
	}
}
