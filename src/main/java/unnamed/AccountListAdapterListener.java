/*
 * Handles the two actions raised by the login fragment's saved-account dropdown: picking a row and
 * asking to delete one. Picking a row copies that row's saved account and password into the
 * fragment, fills the account field, collapses the dropdown and sets `useSavedPassword`.
 * `PasswordWatcher` and `LoginKeyListener` both read that flag. Deleting a row opens a
 * confirmation dialog stored on the fragment. The dialog's result goes to
 * `UcidLoginAccountDeleteConfirmListener`, together with this listener and the row position.
 * `itemList` and `accountList` are both indexed by that same position.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.gx.R;

public final class AccountListAdapterListener implements LoginHistoryActionCallback {

    final AccountUcidLoginFragment fragment;
    final ArrayList accountList;
    final List itemList;
    final ImageView arrowView;

    public AccountListAdapterListener(AccountUcidLoginFragment fragment, ArrayList accountList, List itemList, ImageView arrowView) {

        this.fragment = fragment;
        this.accountList = accountList;
        this.itemList = itemList;
        this.arrowView = arrowView;
    }

    @Override
    public final void onResult(Object action, Object position) {
        // Action 1 selects a row and action 0 asks to delete one; any other action value does
        // nothing.
        switch ((Integer) action) {
            case 1:
                int pos = (Integer) position;
                UcAccount info = (UcAccount)itemList.get(pos);
                fragment.setAccount(info.account);
                fragment.setPassword(info.plainPassword);
                AccountUcidLoginFragment.getAccountEdit(fragment).setText(info.account);
                // This flips the shown flag rather than setting it, and hiding the list view plus
                // turning the arrow down completes the collapse after a pick.
                AccountUcidLoginFragment.setHistoryShown(fragment, !AccountUcidLoginFragment.isHistoryShown(fragment));
                AccountUcidLoginFragment.getHistoryListView(fragment).setVisibility(View.GONE);
                arrowView.setImageDrawable(AccountUcidLoginFragment.getClientApplication(fragment).getResources().getDrawable(R.drawable.account_img_arrow_down));
                
                boolean passwordEmpty = TextUtils.isEmpty(info.plainPassword);
                // The flag is set only when the row has a saved password. For example, a row saved
                // with an empty password leaves the flag false, so the user's typing is stored as
                // the real password.
                fragment.useSavedPassword = !passwordEmpty;
                break;
                
            case 0:
                final int position2 = (Integer) position;
                // The account name is read from the map at the same row position, under the boxed
                // `Integer` key 1.
                final String account = (String) ((HashMap) this.accountList.get(position2)).get(1);
                if (AccountUcidLoginFragment.getLoginInfo(fragment) == null) {
                	// The dialog is created on the first deletion request and reused afterwards,
                	// so every setter below overwrites what an earlier request left.
                	AccountUcidLoginFragment.setLoginInfo(fragment,new MessageBoxDialog(fragment.getActivity()));
                }
                AccountUcidLoginFragment.getLoginInfo(fragment).setTitle("温馨提示");
                // The positive button reads as cancel and the negative one as confirm;
                // UcidLoginAccountDeleteConfirmListener relies on this layout.
                AccountUcidLoginFragment.getLoginInfo(fragment).setPositiveText("取消");
                AccountUcidLoginFragment.getLoginInfo(fragment).setNegativeText("确认");
                String message = String.format("确定要删除账号%s?", account);
                // The gray color span covers the whole message, from 0 to its length.
                AccountUcidLoginFragment.getLoginInfo(fragment).setMessageColorSpan(message, message.length(), AccountUcidLoginFragment.getGameApplication(fragment).getResources().getColor(R.color.light_gray6));
                AccountUcidLoginFragment.getLoginInfo(fragment).callback = new UcidLoginAccountDeleteConfirmListener(this, position2);
                AccountUcidLoginFragment.getLoginInfo(fragment).showWithOptions(true, false);
                break;
                
                default:
        }
    }
}
