/*
 * Shows the one-key login dialog. The content view is inflated once and reused, the page listens
 * to the close icon and to the OneKeyLoginView, and a stat event is logged each time the view is
 * built.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.account.pages.view.OneKeyLoginView;

import jiuyou.gx.R;

import unnamed.PageCallbacks;
import unnamed.StatManager;

public class AccountOneKeyLoginDialogPage extends BaseAccountDialogFragment implements PageCallbacks.DialogCallbacks {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.account_onekey_login_dialog_page, container, false);
            cachedLayoutParams = contentView.getLayoutParams();
        } else if (cachedLayoutParams != null) {
            contentView.setLayoutParams(cachedLayoutParams);
        }
        ((TextView) findViewSafe(R.id.account_dialog_title)).setText(R.string.onekey_login);
        findViewSafe(R.id.account_dialog_close).setOnClickListener(this);
        ((OneKeyLoginView) findViewSafe(R.id.rl_onekey_login)).listener = this;
        ((AccountBottomLayout) findViewSafe(R.id.account_bottom_layout)).setLoginMode(3, 2, true);
        StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "zc");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void onConfirm() {
        // A confirm from the login view ends the whole host activity, not just this dialog.
        // Nothing happens when the page is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
