/*
 * Rejects input that is null, empty or only whitespace: "  " trims to empty and fails, while " a "
 * passes. The error message is an empty string.
 */
package unnamed;

import android.text.TextUtils;

final class NotBlankChecker extends InputChecker {

    NotBlankChecker(Callback callback) {
        super(callback);
    }

    @Override
    public boolean isInvalid(CharSequence input) {
        if (input != null) {
            input = input.toString().trim();
        }
        return TextUtils.isEmpty(input);
    }

    @Override
    public CharSequence getErrorMessage() {
        return "";
    }

}
