/*
 * Enter key handler for the phone-bind dialog.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

public final class PhoneSendCodeKeyListener implements View.OnKeyListener {

	final PhoneBindDialogFragment fragment;

	public PhoneSendCodeKeyListener(PhoneBindDialogFragment fragment) {
		
		this.fragment = fragment;
	}

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        
    	boolean isKeyEaten = false;
    	
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            
        	// Only the first key-down of Enter triggers sending the code and logs the
        	// "btn_sendcode" event, with the source plus "_sdbd". The key is then consumed; every
        	// other key passes through.
        	if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                
        		PhoneBindDialogFragment.triggerSendCode(fragment);
                StatManager.getInstance().recordEvent("btn_sendcode", PhoneBindHelper.getSource() + "_sdbd");
                isKeyEaten = true;
            }
        }
        
        return isKeyEaten;
    }
}
