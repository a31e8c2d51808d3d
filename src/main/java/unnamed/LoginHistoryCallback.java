/*
 * This class handles the two actions of LoginWindow's saved-account list. A delete request opens
 * the window's shared MessageBoxDialog for confirmation, with an AccountDeleteCallback that holds
 * this object and the row position. A selection copies the saved account and password into the
 * window, hides the list and resets the arrow icon. Case 0 reads the account name from the HashMap
 * at the position in accountList. Case 1 reads a UcAccount at the same kind of position in
 * infoList.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.gx.R;

final class LoginHistoryCallback implements LoginHistoryActionCallback {
	
	final LoginWindow owner;
	final ArrayList accountList;
	final List infoList;
	final ImageView arrowIcon;
	
	LoginHistoryCallback(LoginWindow owner, ArrayList accountList, List infoList, ImageView arrowIcon) { // constructor
		this.owner = owner;
		this.accountList = accountList;
		this.infoList = infoList;
		this.arrowIcon = arrowIcon;
	}
	
	/**
	 * Result 0 asks before deleting the account at the given position; result 1 fills the form
	 * from the saved entry; other codes are ignored.
	 */
	@Override
	public final void onResult(Object resultCode, Object data) {
		// resultCode must be a non-null Integer; any other type fails the cast and a null throws a
		// NullPointerException. data must also be an Integer position in both handled cases.
		switch(((Integer)resultCode).intValue())
		{
			case 0:  //delete request: ask for confirmation
			{
				int position = ((Integer)data).intValue();
				// A position outside accountList throws IndexOutOfBoundsException before any
				// dialog is shown.
				HashMap hashmap = (HashMap)accountList.get(position);
				// The name is stored under the Integer key 1. If that key is missing, the value is
				// null and the prompt shows "null" in place of the name.
				String account = (String)hashmap.get(Integer.valueOf(1));
				// The dialog is made once and reused; its title, buttons, message and callback are
				// overwritten on each request.
				if(owner.loginHelper == null)
				{
					owner.loginHelper = new MessageBoxDialog(owner.context); //initialize
				}
				owner.loginHelper.setTitle("\u6e29\u99a8\u63d0\u793a");
				owner.loginHelper.setPositiveText("\u53D6\u6D88"); //cancel
				owner.loginHelper.setNegativeText("\u786E\u8BA4"); //ok
				
				String promptText = String.format("\u786E\u5B9A\u8981\u5220\u9664\u8D26\u53F7%s?", account);
				owner.loginHelper.setMessageColorSpan(promptText, promptText.length(), owner.context.getResources().getColor(R.color.light_gray6));
				// The callback keeps the position, so the list must not shift before the user
				// confirms.
				owner.loginHelper.callback = new AccountDeleteCallback(this, position);
				owner.loginHelper.showWithOptions(true, false);
				break;
			}
			case 1: //an account from the history was selected
			{
				int pos = ((Integer)data).intValue();
				// infoList must hold UcAccount objects; the raw list type lets anything in, and a
				// wrong element fails here.
				UcAccount ui = (UcAccount)infoList.get(pos);
				// The cached-password flag follows whether the saved entry has a password, so the
				// key listeners know whether to clear it on the next delete.
				if(TextUtils.isEmpty(ui.plainPassword))
				{
					owner.useCachedPassword = false;
				} else
				{
					owner.useCachedPassword = true;
				}
				owner.setAccount(ui.account);
				owner.setPassword(ui.plainPassword);
				owner.accountInput.setText(ui.account);
				// Toggles the flag rather than setting it false, so it must be true here for the
				// hidden list and the flag to stay in step.
				owner.historyShown = !owner.historyShown;
				owner.historyList.setVisibility(View.GONE);
				arrowIcon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.login_icon_arrow_down)); //reset the arrow icon after the list is hidden
				break;
			}
			default:
			{
				break;
			}
		}
	}
}
