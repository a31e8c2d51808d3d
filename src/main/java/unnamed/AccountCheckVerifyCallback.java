/*
 * Handles the two buttons of the account-check message box. The confirm result builds a signed
 * appeal URL from the current user id, opens it in a forum web page fragment, records a stat key
 * and dismisses the box. The positive click only dismisses the box.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.pages.dialog.AccountCheckDialogPage;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

public final class AccountCheckVerifyCallback implements MessageBoxDialog.MessageBoxCallback {
    final AccountCheckDialogPage page;
    final MessageBoxDialog callback;

    public AccountCheckVerifyCallback(final AccountCheckDialogPage page, final MessageBoxDialog callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public final void onResult(final boolean confirmed) {
        // The confirmed flag is never read, so every result takes this path.
        String loginId = null;
        AccountState.getInstance().getAccountInfo();
        final String accountId = String.valueOf(UserSession.getUcid());
        if (accountId != null) {
            // The encoded id becomes identity_id in the query and is also the input to the sign.
            loginId = XorHexEncoder.encode(accountId);
        }
        String sign = null;
        if (loginId != null) {
            // sign is the lowercased hex digest of the encoded id joined with a fixed suffix, and
            // it is sent next to identity_id.
            sign = DigestUtils.digestToHex(loginId + "YOUR_SIGN_SALT").toLowerCase();
        }
        final StringBuffer sb = new StringBuffer();
        // If either part is missing, the buffer stays empty and the fragment opens with an empty
        // url.
        if (loginId != null && sign != null) {
            sb.append(HostProviderFactory.getProvider(7).getHost());
            sb.append("/upsmscode/appealSpamAccount?");
            sb.append("client_id=");
            sb.append(112);
            sb.append("&display=");
            sb.append("mobile");
            sb.append("&browser_type=");
            sb.append("html5");
            sb.append("&identity_id=");
            sb.append(loginId);
            sb.append("&sign=");
            sb.append(sign);
        }
        String url = sb.toString();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        page.startFragment(ForumWebPageFragment.class, bundle);
        final StatManager statManager = StatManager.getInstance();
        AccountState.getInstance().getAccountInfo();
        // The stat key holds backtick-separated fields with the raw user id, not the encoded one.
        statManager.recordStatKey("btn_goverify`all_all`" + UserSession.getUcid() + "`");
        // The box is dismissed only after the web fragment has been started.
        callback.dismissIfShowing();
    }

    @Override
    public final void onPositiveClick() {
        callback.dismissIfShowing();
    }
}
