/*
 * Rejects non-empty input shorter than 6 or longer than 12 characters: "abc" fails, "abcdef"
 * passes, and empty or null input is not rejected.
 */
package unnamed;

import android.text.TextUtils;

final class PasswordLengthChecker extends InputChecker {

    PasswordLengthChecker(Callback callback) {
        super(callback);
    }

    @Override
    public boolean isInvalid(CharSequence input) {
        return !TextUtils.isEmpty(input) && (input.length() < 6 || input.length() > 12);
    }

    @Override
    public CharSequence getErrorMessage() {
        return "密码由6-12位字母、数字、符号组合";
    }

}
