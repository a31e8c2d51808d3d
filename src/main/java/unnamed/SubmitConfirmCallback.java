/*
 * Dialog callback created by onConfirmBtnClicked that keeps the delegate, the listener, the view
 * and the adapter. On any result it runs executeSubmitRequest with them.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class SubmitConfirmCallback implements MessageBoxDialog.MessageBoxCallback
{
	final BasePickGameDelegate delegate;
    final RequestManager.RequestListener callback;
    final View view;
    final BaseSelectAdapter adapter;
    
    SubmitConfirmCallback(BasePickGameDelegate delegate, RequestManager.RequestListener callback, View view, BaseSelectAdapter adapter)
    {
    	this.delegate = delegate;
        this.callback = callback;
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public final void onResult(boolean result)
    {
        // The result flag is not checked, so any outcome reported through onResult submits the
        // selection.
        delegate.executeSubmitRequest(callback, view, adapter);
    }

    @Override
    public final void onPositiveClick()
    {
    }
}
