/*
 * Gives the message framework a controller that accepts any msg, param and listener and drops
 * them, so nothing runs in response.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;

/**
 * Controller whose handleMessage ignores every message and never calls the listener.
 */
public class EmptySnsController extends BaseController
{
	@Override
	public void handleMessage( final String msg, final Bundle param, final IResultListener listener )
	{
	}
}
