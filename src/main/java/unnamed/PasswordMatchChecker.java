/*
 * Compares the input with the sibling field's current text and rejects only when both are
 * non-empty and they differ. So "abc123" against "abc124" fails, while an empty side on either end
 * passes.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.sns.user.homepage.widget.ClearEditText;

final class PasswordMatchChecker extends InputChecker {

    final ClearEditText editText;

    PasswordMatchChecker(Callback callback, ClearEditText editText) {
        super(callback);
        this.editText = editText;
    }

    @Override
    public boolean isInvalid(CharSequence input) {
        String originText = this.editText.getText().toString();
        // input is dereferenced through toString, so a null input throws.
        return !TextUtils.isEmpty(originText) && !TextUtils.isEmpty(input.toString()) && !originText.equals(input.toString());
    }

    @Override
    public CharSequence getErrorMessage() {
        return "两次输入密码不一致！";
    }

}
