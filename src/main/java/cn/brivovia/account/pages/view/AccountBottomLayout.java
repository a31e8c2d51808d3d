/*
 * Sets up the two actions at the bottom of an account page, the smart-login text and the sign-up
 * button, from a layout type, a login type and a tab flag. onFinishInflate caches both child
 * views, so setLoginMode must only be called after inflation. Each call wraps the views in fresh
 * holder objects and sets new text, icon and click listeners on them. A layout type other than 1,
 * 2 or 3 leaves both views as they were.
 */
package cn.brivovia.account.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jiuyou.gx.R;

import unnamed.AccountHistoryManager;
import unnamed.ClickableActionListener;
import unnamed.ClickableLoginListener;
import unnamed.GetAccountClickListener;
import unnamed.GetAccountHolder;
import unnamed.GetAccountSmsListener;
import unnamed.LoginFacade;
import unnamed.SmsDisableClickListener;
import unnamed.UcLoginBinder;

public class AccountBottomLayout extends RelativeLayout {
    public AccountBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AccountBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView signUpButton;

    private TextView smartLoginTextView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        smartLoginTextView = (TextView) findViewById(R.id.account_smarticonlogin_textview);

        signUpButton = (TextView) findViewById(R.id.btn_signup);
    }

    /**
     * Two independent switches on layoutType: the first configures smartLoginTextView and the
     * second signUpButton. loginType only matters for layout 1 (value 2) and layout 2 (value 1).
     */
    public final void setLoginMode(int layoutType, int loginType, boolean hasTab) {
        UcLoginBinder loginHolder = new UcLoginBinder(smartLoginTextView);
        switch (layoutType) {
            case 1:
                if (loginType == 2) {
                    loginHolder.setup(hasTab);
                } else {
                    // login style depends on saved account history and one-key availability
                    int loginStyle;
                    // Example: no saved UCID records with one-key available gives style 8, no
                    // records without one-key gives 9, and one or more records gives 3. The style
                    // only reaches the click listener; the label and icon are the same phone-login
                    // ones in all three cases.
                    if (AccountHistoryManager.getUcidHistoryDao().getRecordCount() <= 0L) {
                        if (LoginFacade.isOneKeyAvailable()) {
                            loginStyle = 8;
                        } else {
                            loginStyle = 9;
                        }
                    } else {
                        loginStyle = 3;
                    }
                    loginHolder.view.setText(R.string.account_phone_login);
                    loginHolder.view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_img_smarticon_phone, 0, 0, 0);
                    loginHolder.view.setOnClickListener(new ClickableActionListener(loginHolder, loginStyle, hasTab));
                }
                break;
            case 2:
            case 3:
                // Layouts 2 and 3 pick their click handling from the last login type: 3 gets the
                // phone-login listener, and any other value goes through setup.
                int lastLoginType = LoginFacade.getLastLoginType();
                if (lastLoginType == 3) {
                    loginHolder.view.setText(R.string.account_phone_login);
                    loginHolder.view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_img_smarticon_phone, 0, 0, 0);
                    loginHolder.view.setOnClickListener(new ClickableLoginListener(loginHolder, hasTab));
                } else {
                    loginHolder.setup(hasTab);
                }
                // These two lines run after either branch and overwrite its label and icon, so
                // layouts 2 and 3 show the existing-account label here; only the click handling
                // set above differs.
                loginHolder.view.setText(R.string.already_exist_account_login);
                loginHolder.view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_img_exists, 0, 0, 0);
                break;
            default:
                break;
        }

        GetAccountHolder getAccountHolder = new GetAccountHolder(signUpButton);
        switch (layoutType) {
            case 1:
            case 3:
                getAccountHolder.view.setText(R.string.fast_sign_up);
                getAccountHolder.view.setOnClickListener(new SmsDisableClickListener(getAccountHolder, hasTab));
                break;
            case 2:
                // In layout 2, a loginType of 1 offers phone (SMS) registration, and every other
                // value offers password registration.
                if (loginType == 1) {
                    getAccountHolder.view.setText(R.string.phone_register);
                    getAccountHolder.view.setOnClickListener(new GetAccountSmsListener(getAccountHolder, hasTab));
                } else {
                    getAccountHolder.view.setText(R.string.account_password_register);
                    getAccountHolder.view.setOnClickListener(new GetAccountClickListener(getAccountHolder, hasTab));
                }
                break;
            default:
                break;
        }
    }
}
