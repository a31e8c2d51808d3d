/*
 * Switches the register dialog to its captcha step. It hides the password row, relabels the
 * register button as submit, shows the captcha layout, then asks the CaptchaGarnisher to refresh
 * with the stored tag.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountUcidRegisterDialogPage;

import jiuyou.gx.R;

final class registerFormSwitchTask implements Runnable {
    CaptchaGarnisher request;
    /**
     * Its page field is the dialog whose views are changed.
     */
    RegisterDialogResultCallback owner;
    String tag;

    registerFormSwitchTask(RegisterDialogResultCallback owner, CaptchaGarnisher request, String tag) {
        this.owner = owner;
        this.request = request;
        this.tag = tag;
    }

    @Override
    public void run() {
        owner.page.findViewSafe(R.id.account_ucidregister_password_linearlayout).setVisibility(View.GONE);
        ((Button) owner.page.findViewSafe(R.id.account_ucidregister_register_button)).setText(R.string.submit);
        // 显示验证码
        AccountUcidRegisterDialogPage.getCaptchaLayout(owner.page).setVisibility(View.VISIBLE);
        request.refresh(tag);
    }
}
