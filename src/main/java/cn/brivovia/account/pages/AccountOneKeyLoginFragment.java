/*
 * One-key login page: it builds or reuses its view, titles the toolbar, registers itself as the
 * OneKeyLoginView's dialog callbacks and sets the bottom layout to login mode 3. Confirming the
 * dialog closes the host activity.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.account.pages.view.OneKeyLoginView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.PageCallbacks;
import unnamed.StatManager;

public class AccountOneKeyLoginFragment extends BaseAccountFragment implements PageCallbacks.DialogCallbacks {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // On first inflation the layout params are saved. When the cached view is reused they are
	    // reapplied, so it keeps the params from that first inflation.
	    if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.account_onekey_login_page, container, false);
            this.layoutParams = this.contentView.getLayoutParams();
        } else if (this.layoutParams != null) {
            this.contentView.setLayoutParams(this.layoutParams);
        }		
		
		final SubToolBar sub_toolbar = (SubToolBar) findViewSafe(R.id.header_bar);
		sub_toolbar.setTitle(app.getString(R.string.onekey_login));

		final OneKeyLoginView oneKeyLoginView = (OneKeyLoginView) findViewSafe(R.id.rl_onekey_login);
		oneKeyLoginView.listener = this;

		final AccountBottomLayout accountbottomlayout = (AccountBottomLayout) findViewSafe(R.id.account_bottom_layout);
		accountbottomlayout.setLoginMode(3, 2, false);

		StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "zc");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

    @Override
    public final void onConfirm() {
        getActivity().finish();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
