/*
 * Handles actions on the login-history list of PhoneBindDialogFragment, with the action code in
 * input and the list position in data. Action 0 asks for confirmation before deleting an entry,
 * reusing one MessageBoxDialog that the fragment keeps. Action 1 copies the chosen account into
 * the phone field and collapses the list. Other action values are ignored.
 */
package unnamed;

import android.view.View;
import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.gx.R;

public final class PhoneBindDialogHandler implements LoginHistoryActionCallback {
    final PhoneBindDialogFragment fragment;
    /**
     * List of maps; the account text shown in the delete prompt sits under the Integer key 1 of
     * the map at the tapped position.
     */
    final ArrayList accounts;
    /**
     * Read as AccountTicket by position when an entry is picked; on delete, both lists are handed
     * to removeHistoryItem.
     */
    final List items;

    public PhoneBindDialogHandler(PhoneBindDialogFragment fragment, ArrayList accounts, List items) {
        this.fragment = fragment;
        this.accounts = accounts;
        this.items = items;
    }

    @Override
    public final void onResult(Object input, Object data) {
        switch ((Integer) input) {
            case 0: {
                int position = (Integer) data;
                String account = (String) ((HashMap) accounts.get(position)).get(1);
                String deleteText = String.format(PhoneBindDialogFragment.getApplication(fragment).getString(R.string.confirm_del_account), account);
                // The dialog is created once and kept on the fragment; each delete resets its
                // title, button texts, message and callback, so nothing from an earlier entry
                // carries over.
                if (PhoneBindDialogFragment.getDeleteDialog(fragment) == null) {
                    PhoneBindDialogFragment.setDeleteDialog(fragment, new MessageBoxDialog(fragment.getActivity()));
                }
                PhoneBindDialogFragment.getDeleteDialog(fragment).setTitle(PhoneBindDialogFragment.getApplication(fragment).getString(R.string.friendly_tips));
                PhoneBindDialogFragment.getDeleteDialog(fragment).setPositiveText(PhoneBindDialogFragment.getApplication(fragment).getString(R.string.crop_cancel));
                PhoneBindDialogFragment.getDeleteDialog(fragment).setNegativeText(PhoneBindDialogFragment.getApplication(fragment).getString(R.string.confirms));
                PhoneBindDialogFragment.getDeleteDialog(fragment).setMessageColorSpan(deleteText, deleteText.length(), PhoneBindDialogFragment.getApplication(fragment).getResources().getColor(R.color.light_gray6));
                // A new ConfirmDialogCallback carries this position, so confirming deletes the
                // entry tapped this time, even when the dialog object was made earlier.
                PhoneBindDialogFragment.getDeleteDialog(fragment).callback = new ConfirmDialogCallback(this, position);
                PhoneBindDialogFragment.getDeleteDialog(fragment).showWithOptions(true, false);
                break;
            }
            case 1: {
                int position = (Integer) data;
                AccountTicket ticket = (AccountTicket) items.get(position);
                PhoneBindDialogFragment.getPhoneEdit(fragment).setText(ticket.account);
                // The expanded flag is flipped, while the list view, its items and the arrow icon
                // are always reset to the collapsed look.
                PhoneBindDialogFragment.setHistoryExpanded(fragment, !PhoneBindDialogFragment.isHistoryExpanded(fragment));
                // This collapses the history list.
                PhoneBindDialogFragment.getAccountListView(fragment).setVisibility(View.GONE);
                PhoneBindDialogFragment.clearHistoryItems(fragment);
                PhoneBindDialogFragment.getArrowView(fragment).setImageDrawable(PhoneBindDialogFragment.getApplication(fragment).getResources().getDrawable(R.drawable.account_img_arrow_down));
                break;
            }
        }
    }
}
