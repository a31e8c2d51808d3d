/*
 * Turns the bundle produced by a follow-list request into a PageResult for a LoadCallback.
 * onSuccess reads the user list under key_bundle_result and the page info under key_page_info.
 * onError logs the failure, shows a toast and then forwards the error code and message unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

import java.util.ArrayList;

import jiuyou.gx.R;

final class FollowListLoadCallback implements BaseRequestTask.BundleCallback
{
	final FollowCache cache;

	final LoadCallback<PageResult<BaseUserInfo>> callback;

	FollowListLoadCallback( final FollowCache cache, final LoadCallback<PageResult<BaseUserInfo>> callback )
	{
		this.cache = cache;
		this.callback = callback;
	}

	@Override
	public final void onSuccess( final Bundle extra )
	{
		final ArrayList<BaseUserInfo> list = extra.getParcelableArrayList( "key_bundle_result" );
		final PageInfo pageInfo = extra.getParcelable( "key_page_info" );
		final PageResult<BaseUserInfo> result = new PageResult<>( list, pageInfo );

		this.callback.onSuccess( result );
	}

	@Override
	public final void onError( final long requestCode, final int errorCode, final String message )
	{
		Logger.warn( "error on loadFollowList(): code=%d, type=%d, msg=%s", requestCode, errorCode, message );

		// Picks the toast text: an errorCode of 1 shows the network-failure string; otherwise the
		// server message is shown if it is non-empty, else the server-busy string.
		ToastUtil.show( ( 1 == errorCode ) ? BrivoViaClientApplication.getInstance().getString( R.string.network_fail ) : !TextUtils.isEmpty( message ) ? message : BrivoViaClientApplication.getInstance().getString( R.string.text_server_busy ) );

		this.callback.onError( errorCode, message );
	}
}
