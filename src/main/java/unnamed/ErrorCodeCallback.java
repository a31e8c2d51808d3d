/*
 * Handles the result of an account request by reading the integer "code" field, defaulting to -1,
 * from the JSON of a successful call; failed or null results are ignored.
 */
package unnamed;

import org.json.JSONObject;

final class ErrorCodeCallback 
extends 
ViewCallbackBase 
{
    
    
    final AccountManager delegate;

    
    
    ErrorCodeCallback(
            AccountManager accountManager, 
            LoginInfo accountInfo)
    {
        super(accountInfo);
        delegate = accountManager;
    }
    
    
    
    @Override
    public final void 
    onResult(
            boolean success, 
            String errorMsg, 
            JSONObject jsonObj)
    {
        if (success && jsonObj != null)
        {
            ToastUtil.getInt(jsonObj, "code", -1);
        }
    }
}
